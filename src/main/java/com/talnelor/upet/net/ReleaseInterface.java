/*
 * Retrofit call definitions for publishing: posting a topic, searching tags with query parameters,
 * fetching an upload token and uploading a video. Each method only builds a Call. Nothing is sent
 * until the caller executes or enqueues it, and the relative paths resolve against the Retrofit
 * base URL.
 */
package com.talnelor.upet.net;

import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.release.ReleaseTopicsRequestDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.dto.response.release.TagsSearchDTO;
import com.talnelor.upet.dto.response.release.UploadVideoDTO;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface ReleaseInterface {
    /**
     * 发布话题
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("topics")
    Call<BaseDTO> releaseTopics(@Header("Authorization") String authorization, @retrofit2.http.Body ReleaseTopicsRequestDTO requestDTO);


    /**
     * 搜索标签
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("tags/search")
    Call<BaseDTO<BasePageDTO<TagsSearchDTO>>> tagsSearch(@Header("Authorization") String authorization, @QueryMap Map<String, Object> options);


    /**
     * 上传图片获取token
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("upload/token")
    Call<BaseDTO<UploadTokenDTO >> uploadToken();

    /**
     * 上传视频
     */
    @Multipart
    @POST("upload/video")
    Call<BaseDTO<UploadVideoDTO>> uploadVideo(@Header("Auth") String auth, @Part MultipartBody.Part file);
}
