package com.talnelor.upet.net;

import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.base.BaseListDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.home.AddAdoptsRequestDTO;
import com.talnelor.upet.dto.request.home.AddBreedsRepliesRequestDTO;
import com.talnelor.upet.dto.request.home.AddBreedsRequestDTO;
import com.talnelor.upet.dto.request.home.AddLooksRequestDTO;
import com.talnelor.upet.dto.request.home.AddQaRequestDTO;
import com.talnelor.upet.dto.request.home.AddRepliesRequestDTO;
import com.talnelor.upet.dto.request.home.AdoptsDetailDTO;
import com.talnelor.upet.dto.request.home.ApplyForAdoptRequestDTO;
import com.talnelor.upet.dto.request.home.MeetbellPayRequestDTO;
import com.talnelor.upet.dto.request.home.SelectRequestDTO;
import com.talnelor.upet.dto.request.home.StarmatchRequestDTO;
import com.talnelor.upet.dto.request.home.VoiceLikeRequestDTO;
import com.talnelor.upet.dto.response.DiypageDTONew;
import com.talnelor.upet.dto.response.UpgradeDTO;
import com.talnelor.upet.dto.response.circle.TopicsRepliesDTONew;
import com.talnelor.upet.dto.response.home.AdoptsFilterDTO;
import com.talnelor.upet.dto.response.home.AdoptsListDTO;
import com.talnelor.upet.dto.response.home.BreedsDTO;
import com.talnelor.upet.dto.response.home.BreedsDetailDTO;
import com.talnelor.upet.dto.response.home.BreedsFilterDTO;
import com.talnelor.upet.dto.response.home.LooksCreateDTO;
import com.talnelor.upet.dto.response.home.LooksDetailDTO;
import com.talnelor.upet.dto.response.home.LooksListDTO;
import com.talnelor.upet.dto.response.home.MatchFilterDTO;
import com.talnelor.upet.dto.response.home.MeetBellStatusDTO;
import com.talnelor.upet.dto.response.home.PetCategoriesDTO;
import com.talnelor.upet.dto.response.home.QaDetailDTO;
import com.talnelor.upet.dto.response.home.QasDTO;
import com.talnelor.upet.dto.response.home.StarmatchDTO;
import com.talnelor.upet.dto.response.home.VoiceInfoDTO;
import com.talnelor.upet.dto.response.home.deal.AdoptsRepliesDTONew;
import com.talnelor.upet.dto.response.home.deal.BreedsRepliesDTONew;
import com.talnelor.upet.dto.response.home.deal.LooksRepliesDTONew;
import com.talnelor.upet.dto.response.home.deal.RepliesDTONew;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the home tab and its areas: matching, adoption, looks (lost pets), pet
 * match (breeding) and Q&amp;A. Paths have no leading slash, so they resolve under the api/v1/
 * segment of the base URL. A parent comment and a reply to it share one POST path; the server
 * tells them apart by reply_id and answers the matching shape.
 */
public interface HomeInterface {

    /**
     * 首页数据: cards and nav of the home tab.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("home")
    Call<BaseDTO<DiypageDTONew>> homeData(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * 宠物分类
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("pet/categories")
    Call<BaseDTO<PetCategoriesDTO>> petCategories(@Header("Authorization") String token);

    /**
     * 匹配筛选项
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("match/filter")
    Call<BaseDTO<MatchFilterDTO>> matchFilter(@Header("Authorization") String token);

    /**
     * Starts a voice match with no options.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("starmatch")
    Call<BaseDTO<StarmatchDTO>> starmatch(@Header("Authorization") String token);

    /**
     * 星球匹配: starts a match with the chosen options.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("starmatch")
    Call<BaseDTO<StarmatchDTO>> starmatch(@Header("Authorization") String token, @Body StarmatchRequestDTO data);

    /**
     * Cancels the match with this log id.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("starmatch/{log_id}")
    Call<BaseDTO<Object>> deleteStarmatch(@Header("Authorization") String token, @Path("log_id") String log_id);

    /**
     * 遇见铃: switches the bell and answers its new status.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("meetbell/status")
    Call<BaseDTO<MeetBellStatusDTO>> meetBellStatus(@Header("Authorization") String token);

    /**
     * 遇见铃筛选条件
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("meetbell/filter")
    Call<BaseDTO<Object>> meetBellFilter(@Header("Authorization") String token, @Body SelectRequestDTO data);

    /**
     * 遇见铃付费
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("meetbell/pay")
    Call<BaseDTO> meetbellPay(@Header("Authorization") String token, @Body MeetbellPayRequestDTO data);

    /**
     * 语音通话结束信息
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("voice/{id}")
    Call<BaseDTO<VoiceInfoDTO>> voiceInfo(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 语音通话点赞
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("voice/like")
    Call<BaseDTO<Object>> voiceLike(@Header("Authorization") String token, @Body VoiceLikeRequestDTO data);

    /**
     * 搜索历史, e.g. type=city.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("search/history")
    Call<BaseListDTO<String>> searchHistory(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * 版本更新, asked with the installed version code.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("upgrade")
    Call<BaseDTO<UpgradeDTO>> upgrade(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * 领养筛选项
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("adopt/filter")
    Call<BaseDTO<AdoptsFilterDTO>> adoptsFilter(@Header("Authorization") String token);

    /**
     * 领养列表
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("adopts")
    Call<BaseDTO<BasePageDTO<AdoptsListDTO>>> adoptsList(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * 发布领养
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("adopts")
    Call<BaseDTO<Object>> addAdopts(@Header("Authorization") String token, @Body AddAdoptsRequestDTO data);

    /**
     * 领养详情
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("adopts/{id}")
    Call<BaseDTO<AdoptsDetailDTO>> adoptsDetail(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 删除领养
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("adopts/{id}")
    Call<BaseDTO<Object>> deleteAdopts(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 确认领养状态: marks the pet adopted.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("adopts/{id}/status")
    Call<BaseDTO<Object>> adoptStatus(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 申请领养
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("adopts/{id}/apply")
    Call<BaseDTO<Object>> addAdoptsApply(@Header("Authorization") String token, @Path("id") String id, @Body ApplyForAdoptRequestDTO data);

    /**
     * 收藏领养 (toggle)
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("adopts/{id}/favorite")
    Call<BaseDTO<Object>> favoriteAdopt(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 领养评论
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("adopts/{id}/replies")
    Call<BaseDTO<BasePageDTO<AdoptsRepliesDTONew>>> adoptsReplies(@Header("Authorization") String token, @Path("id") String id, @QueryMap Map<String, Object> param);

    /**
     * 评论领养 (no reply_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("adopts/{id}/replies")
    Call<BaseDTO<AdoptsRepliesDTONew>> addAdoptsRepliesParent(@Header("Authorization") String token, @Path("id") String id, @Body AddBreedsRepliesRequestDTO data);

    /**
     * 回复评论 (with reply_id and reply_user_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("adopts/{id}/replies")
    Call<BaseDTO<AdoptsRepliesDTONew.ReplyListDTO.ListDTO>> addAdoptsRepliesChild(@Header("Authorization") String token, @Path("id") String id, @Body AddBreedsRepliesRequestDTO data);

    /**
     * 删除领养评论
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("adopts/{id}/replies/{reply_id}")
    Call<BaseDTO<Object>> deleteAdoptsReplies(@Header("Authorization") String token, @Path("id") String id, @Path("reply_id") String reply_id);

    /**
     * A page of the replies under one adopt comment.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("adopts/replies/{reply_id}/replies")
    Call<BaseDTO<AdoptsRepliesDTONew.ReplyListDTO>> commentReply(@Header("Authorization") String token, @Path("reply_id") String reply_id, @QueryMap Map<String, Object> param);

    /**
     * 寻宠列表
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("looks")
    Call<BaseDTO<BasePageDTO<LooksListDTO>>> looksList(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * 发布寻宠前的配置 (smart search product).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("look/create")
    Call<BaseDTO<LooksCreateDTO>> looksCreate(@Header("Authorization") String token);

    /**
     * 发布寻宠
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("looks")
    Call<BaseDTO> addLooks(@Header("Authorization") String token, @Body AddLooksRequestDTO data);

    /**
     * 寻宠详情
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("looks/{id}")
    Call<BaseDTO<LooksDetailDTO>> looksDetail(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 删除寻宠
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("looks/{id}")
    Call<BaseDTO<Object>> looksAdopts(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 收藏寻宠 (toggle)
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("looks/{id}/favorite")
    Call<BaseDTO<Object>> favoriteLooks(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 寻宠评论
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("looks/{id}/replies")
    Call<BaseDTO<BasePageDTO<LooksRepliesDTONew>>> looksReplies(@Header("Authorization") String token, @Path("id") String id, @QueryMap Map<String, Object> param);

    /**
     * 评论寻宠 (no reply_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("looks/{id}/replies")
    Call<BaseDTO<LooksRepliesDTONew>> addLooksRepliesParent(@Header("Authorization") String token, @Path("id") String id, @Body AddBreedsRepliesRequestDTO data);

    /**
     * 回复评论 (with reply_id and reply_user_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("looks/{id}/replies")
    Call<BaseDTO<LooksRepliesDTONew.ReplyListDTO.ListDTO>> addLooksRepliesChild(@Header("Authorization") String token, @Path("id") String id, @Body AddBreedsRepliesRequestDTO data);

    /**
     * 删除寻宠评论
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("looks/{id}/replies/{reply_id}")
    Call<BaseDTO<Object>> deleteLooksReplies(@Header("Authorization") String token, @Path("id") String id, @Path("reply_id") String reply_id);

    /**
     * A page of the replies under one look comment.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("looks/replies/{reply_id}/replies")
    Call<BaseDTO<LooksRepliesDTONew.ReplyListDTO>> commentReplyLooks(@Header("Authorization") String token, @Path("reply_id") String reply_id, @QueryMap Map<String, Object> param);

    /**
     * 配种筛选项
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("breed/filter")
    Call<BaseDTO<BreedsFilterDTO>> breedsFilter(@Header("Authorization") String token);

    /**
     * 配种列表 (also the search)
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("breeds")
    Call<BaseDTO<BasePageDTO<BreedsDTO>>> breeds(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * 发布配种
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("breeds")
    Call<BaseDTO<Object>> addBreeds(@Header("Authorization") String token, @Body AddBreedsRequestDTO data);

    /**
     * 配种详情
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("breeds/{id}")
    Call<BaseDTO<BreedsDetailDTO>> breedsDetail(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 删除配种
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("breeds/{id}")
    Call<BaseDTO<Object>> deleteBreeds(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 收藏配种 (toggle)
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("breeds/{id}/favorite")
    Call<BaseDTO<Object>> favoriteBreed(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 配种评论
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("breeds/{id}/replies")
    Call<BaseDTO<BasePageDTO<BreedsRepliesDTONew>>> breedsReplies(@Header("Authorization") String token, @Path("id") String id, @QueryMap Map<String, Object> param);

    /**
     * 评论配种 (no reply_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("breeds/{id}/replies")
    Call<BaseDTO<BreedsRepliesDTONew>> addBreedsRepliesParent(@Header("Authorization") String token, @Path("id") String id, @Body AddBreedsRepliesRequestDTO data);

    /**
     * 回复评论 (with reply_id and reply_user_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("breeds/{id}/replies")
    Call<BaseDTO<BreedsRepliesDTONew.ReplyListDTO.ListDTO>> addBreedsRepliesChild(@Header("Authorization") String token, @Path("id") String id, @Body AddBreedsRepliesRequestDTO data);

    /**
     * 删除配种评论
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("breeds/{id}/replies/{reply_id}")
    Call<BaseDTO<Object>> deleteBreedsReplies(@Header("Authorization") String token, @Path("id") String id, @Path("reply_id") String reply_id);

    /**
     * A page of the replies under one pet-match comment.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("breeds/replies/{reply_id}/replies")
    Call<BaseDTO<BreedsRepliesDTONew.ReplyListDTO>> commentReplyPetMatch(@Header("Authorization") String token, @Path("reply_id") String reply_id, @QueryMap Map<String, Object> param);

    /**
     * 问答列表
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("qas")
    Call<BaseDTO<BasePageDTO<QasDTO>>> qas(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * 发布问答
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("qas")
    Call<BaseDTO<Object>> addQa(@Header("Authorization") String token, @Body AddQaRequestDTO data);

    /**
     * 问答详情
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("qas/{id}")
    Call<BaseDTO<QaDetailDTO>> qaDetail(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 删除问答
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("qas/{id}")
    Call<BaseDTO<Object>> deleteQa(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 关注问答 (toggle)
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("qas/{id}/follow")
    Call<BaseDTO<Object>> followQa(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 点赞问答 (toggle)
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("qas/{id}/like")
    Call<BaseDTO<Object>> likeReplies(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 问答回答
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("qas/{id}/replies")
    Call<BaseDTO<BasePageDTO<RepliesDTONew>>> qasReplies(@Header("Authorization") String token, @Path("id") String id, @QueryMap Map<String, Object> param);

    /**
     * 回答问题 (no reply_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("qas/{id}/replies")
    Call<BaseDTO<RepliesDTONew>> addRepliesParent(@Header("Authorization") String token, @Path("id") String id, @Body AddRepliesRequestDTO data);

    /**
     * 回复回答 (with reply_id and reply_user_id).
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("qas/{id}/replies")
    Call<BaseDTO<RepliesDTONew.ReplyListDTO.ListDTO>> addRepliesChild(@Header("Authorization") String token, @Path("id") String id, @Body AddRepliesRequestDTO data);

    /**
     * 删除回答
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @DELETE("qas/{id}/replies/{reply_id}")
    Call<BaseDTO<Object>> deleteReplies(@Header("Authorization") String token, @Path("id") String id, @Path("reply_id") String reply_id);

    /**
     * A page of the replies under one answer.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("qas/replies/{reply_id}/replies")
    Call<BaseDTO<RepliesDTONew.ReplyListDTO>> commentReplyQa(@Header("Authorization") String token, @Path("reply_id") String reply_id, @QueryMap Map<String, Object> param);

    /**
     * 点赞评论 (toggle) of an adopt, look, pet-match or Q&A comment; reply ids are unique across these.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("replies/{reply_id}/like")
    Call<BaseDTO<Object>> likeReply(@Header("Authorization") String token, @Path("reply_id") String reply_id);

    /**
     * A page of the replies under one topic comment.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET("topics/replies/{reply_id}/replies")
    Call<BaseDTO<TopicsRepliesDTONew.ReplyListDTO>> commentReplyTopic(@Header("Authorization") String token, @Path("reply_id") String reply_id, @QueryMap Map<String, Object> param);
}
