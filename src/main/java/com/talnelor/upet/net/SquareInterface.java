/*
 * Retrofit call definitions for the topic square: categories, paged topic lists, one topic's
 * detail, update and delete, replies, poster info, likes, favorites, pinning, tag follows, barrage
 * and per-tag topic lists. Every method takes the Authorization header value from the caller, and
 * returns an unexecuted Call whose body is parsed into the declared BaseDTO-wrapped type.
 * Endpoints that act on one topic use "topics/{id}" in CRUD methods but "topic/{id}" in the like,
 * favorite and top actions, so the two forms are not interchangeable.
 */
package com.talnelor.upet.net;

import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.base.BaseListDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.base.BasePageDTOTag;
import com.talnelor.upet.dto.base.BasePageDTOTagList;
import com.talnelor.upet.dto.request.circle.RequestUpdateTopics;
import com.talnelor.upet.dto.request.home.AddBreedsRepliesRequestDTO;
import com.talnelor.upet.dto.response.circle.BarrageDTO;
import com.talnelor.upet.dto.response.circle.FollowTopicDTO;
import com.talnelor.upet.dto.response.circle.TopicCategoryDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.dto.response.circle.TopicPosterDTO;
import com.talnelor.upet.dto.response.circle.TopicsRepliesDTONew;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SquareInterface {

    /**
     * 话题分类
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("topic/categorys")
    retrofit2.Call<BaseListDTO<TopicCategoryDTO>> topicCategory(@Header("Authorization") String Authorization);

    /**
     * 话题广场列表信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("topics")
    retrofit2.Call<BaseDTO<BasePageDTOTagList<TopicListDTO>>> topicList(@Header("Authorization") String Authorization, @QueryMap Map<String, Object> options);

    /**
     * 话题详情
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("topics/{id}")
    retrofit2.Call<BaseDTO<TopicListDTO>> topicInfo(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * 话题更新
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @PATCH("topics/{id}")
    retrofit2.Call<BaseDTO> updateTopic(@Header("Authorization") String Authorization, @Path("id") String id, @retrofit2.http.Body RequestUpdateTopics requestUpdateTopics);

    /**
     * 话题删除
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @DELETE("topics/{id}")
    retrofit2.Call<BaseDTO> deleteTopic(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * 话题评论列表
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("topics/{id}/replies")
    retrofit2.Call<BaseDTO<BasePageDTO<TopicsRepliesDTONew>>> topicsReplies(@Header("Authorization") String Authorization, @Path("id") String id, @QueryMap Map<String, Object> options);

    /**
     * 评论删除
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @DELETE("topics/{topic_id}/replies/{reply_id}")
    retrofit2.Call<BaseDTO> deleteTopicsReplies(@Header("Authorization") String Authorization, @Path("topic_id") String topic_id, @Path("reply_id") String reply_id);

    /**
     * 话题评论回复
     * @param addTopicsRepliesRequestDTO req
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("topics/{id}/replies")
    retrofit2.Call<BaseDTO<TopicsRepliesDTONew>> addTopicsRepliesParent(@Header("Authorization") String Authorization, @Path("id") String id, @retrofit2.http.Body AddBreedsRepliesRequestDTO addTopicsRepliesRequestDTO);

    /**
     * 话题回复人回复
     * @param addTopicsRepliesChildRequestDTO req
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("topics/{id}/replies")
    retrofit2.Call<BaseDTO<TopicsRepliesDTONew.ReplyListDTO.ListDTO>> addTopicsRepliesChild(@Header("Authorization") String Authorization, @Path("id") String id, @retrofit2.http.Body AddBreedsRepliesRequestDTO addTopicsRepliesChildRequestDTO);

    /**
     * 发布者信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("topic/poster")
    retrofit2.Call<BaseDTO<TopicPosterDTO>> topicPoster(@Header("Authorization") String Authorization, @QueryMap Map<String, Object> options);

    /**
     * 评论点赞
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("reply/{reply_id}/like")
    retrofit2.Call<BaseDTO<Object>> likeReply(@Header("Authorization") String Authorization, @Path("reply_id") String reply_id);


    /**
     * Posts to the singular "topic/{id}/like" path, not the "topics/{id}" form used by topicInfo.
     * The response payload is typed as Object, so callers get only the BaseDTO wrapper fields in
     * typed form.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("topic/{id}/like")
    retrofit2.Call<BaseDTO<Object>> likeTopic(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * Same shape as likeTopic but on the favorite action. The payload is again untyped Object, so
     * any favorite state must be read from the wrapper or refetched through topicInfo.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("topic/{id}/favorite")
    retrofit2.Call<BaseDTO<Object>> favoriteTopic(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * Uses the raw BaseDTO type, so no payload type is declared. The path is the singular
     * "topic/{id}/top" form like the other action endpoints.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("topic/{id}/top")
    retrofit2.Call<BaseDTO> topTopic(@Header("Authorization") String Authorization, @Path("id") String id);

    /**
     * Despite the method name, the path takes a tag_id and posts to "tag/{tag_id}/follow". The
     * result is parsed as FollowTopicDTO, and tag_id is the same identifier that topicsTag uses to
     * list that tag's topics.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("tag/{tag_id}/follow")
    retrofit2.Call<BaseDTO<FollowTopicDTO>> followTopic(@Header("Authorization") String Authorization, @Path("tag_id") String tag_id);

    /**
     * 弹幕列表
     */
    @GET("barrage/{topic_id}")
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    retrofit2.Call<BaseDTO<BarrageDTO>> barrage(@Header("Authorization") String authorization, @Path("topic_id") String topic_id);

    /**
     * 分类标签话题列表
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("tag/{tag_id}/topics")
    retrofit2.Call<BaseDTO<BasePageDTOTag<TopicListDTO>>> topicsTag(@Header("Authorization") String Authorization, @Path("tag_id") String tag_id, @QueryMap Map<String, Object> options);

    /**
     * 话题回复
     * @param addBreedsRepliesRequestDTO request
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("topics/{id}/replies")
    retrofit2.Call<BaseDTO> addTopicsReplies(@Header("Authorization") String Authorization, @Path("id") String topic_id, @retrofit2.http.Body AddBreedsRepliesRequestDTO addBreedsRepliesRequestDTO);
}
