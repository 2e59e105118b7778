/*
 * Declares the Retrofit service for account, login, profile, pet, payment, wallet, invite and
 * follow/block calls; NetworkClient.getService turns it into a proxy whose methods each describe
 * one HTTP request against the configured base URL. Each method returns an unexecuted Call, so
 * nothing is sent until the caller runs execute or enqueue, and one Call can run only once unless
 * cloned. Most methods put the session token in an Authorization header, three use a header named
 * Auth, and six send no token. Replies are parsed by the Gson converter into BaseDTO, BaseListDTO
 * or nested BasePageDTO envelopes.
 */
package com.talnelor.upet.net;

import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.base.BaseListDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.RequestLoginDTO;
import com.talnelor.upet.dto.request.RequestReportDTO;
import com.talnelor.upet.dto.request.RequestSharesDTO;
import com.talnelor.upet.dto.request.RequestVerificationCodes;
import com.talnelor.upet.dto.request.me.RequestPaymentPayDTO;
import com.talnelor.upet.dto.request.me.RequestPetsBean;
import com.talnelor.upet.dto.request.me.RequestSetUserPasswordDTO;
import com.talnelor.upet.dto.request.me.RequestTagsBean;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.request.me.RequestUserIdentifyDTO;
import com.talnelor.upet.dto.request.me.RequestUserInviteDTO;
import com.talnelor.upet.dto.request.me.UserRemarkRequestDTO;
import com.talnelor.upet.dto.request.release.RequestFilesDTO;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.ResponseLoginDTO;
import com.talnelor.upet.dto.response.ResponseUploadImageDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.dto.response.me.AvatarsDTO;
import com.talnelor.upet.dto.response.me.DeactivateCreateDTO;
import com.talnelor.upet.dto.response.me.DeletePetDTO;
import com.talnelor.upet.dto.response.me.GetPetInfoBean;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.dto.response.me.GetUserTagDTO;
import com.talnelor.upet.dto.response.me.PaymentPayDTO;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.dto.response.me.RechargeParamDTO;
import com.talnelor.upet.dto.response.me.RequestDeactivateCancelDTO;
import com.talnelor.upet.dto.response.me.RequestDeactivateDTO;
import com.talnelor.upet.dto.response.me.TagCreateDTO;
import com.talnelor.upet.dto.response.me.TagsBean;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;
import com.talnelor.upet.dto.response.me.UserBrowseDTO;
import com.talnelor.upet.dto.response.me.UserFansDTO;
import com.talnelor.upet.dto.response.me.UserFollowsDTO;
import com.talnelor.upet.dto.response.me.UserIdentifyDTO;
import com.talnelor.upet.dto.response.me.UserInviteDTO;
import com.talnelor.upet.dto.response.me.UserInviteShareDTO;
import com.talnelor.upet.dto.response.me.UserPasswordDTO;
import com.talnelor.upet.dto.response.me.UserSigInDTO;
import com.talnelor.upet.dto.response.me.UserWalletDTO;
import com.talnelor.upet.dto.response.me.WalletLogDTO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths carry no leading slash, so Retrofit resolves them under the base URL's path; a leading
 * slash would resolve against the host root and drop that prefix.
 */
public interface MeInterface {

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("verificationCodes")
    Call<BaseDTO> verificationCodes(@Body RequestVerificationCodes data);


    // Log In----------------------------------------------

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("authorizations")
    Call<BaseDTO<ResponseLoginDTO>> login(@Body RequestLoginDTO dto);

    /**
     * Retrofit sends the token string as the Authorization header value exactly as passed, with no
     * prefix added; the other Authorization methods below work the same way.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("deactivate/cancel")
    Call<BaseDTO> deactivateCancel(@Header("Authorization") String token, @Body RequestDeactivateCancelDTO requestDeactivateCancelDTO);

    @GET("deactivate/create")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<DeactivateCreateDTO>> deactivateCreate(@Header("Authorization") String token);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("deactivate")
    Call<BaseDTO> deactivate(@Header("Authorization") String token, @Body RequestDeactivateDTO requestDeactivateDTO);

    /**
     * Takes no token and returns the same ResponseLoginDTO envelope as login; it POSTs to
     * user/password, the same path that userPassword reads with GET.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("user/password")
    Call<BaseDTO<ResponseLoginDTO>> setUserPassword(@Body RequestSetUserPasswordDTO data);

    /**
     * Same request DTO type as setUserPassword; only the path differs.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("forget/password")
    Call<BaseDTO<ResponseLoginDTO>> forgetPassword(@Body RequestSetUserPasswordDTO data);

    /**
     * Sends the token under the header name Auth rather than Authorization, as do uploadImage and
     * uploadFile; NetworkClient redacts both names from its logs.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("report")
    Call<BaseDTO<Object>> report(@Header("Auth") String token, @Body RequestReportDTO requestReportDTO);


    @POST("upload/image")
    @Multipart
    Call<BaseDTO<ResponseUploadImageDTO>> uploadImage(@Header("Auth") String token, @Part List<MultipartBody.Part> partList,
                                                      @Part MultipartBody.Part file);

    @POST("upload/file")
    Call<BaseDTO<UploadFileDTO>> uploadFile(@Header("Auth") String token, @Body RequestFilesDTO requestFilesDTO);

    /**
     * This overload reads GET user; the one below takes an id and reads users/{id}. Both are
     * parsed as GetUserDTO.
     */
    @GET("user")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<GetUserDTO>> getUser(@Header("Authorization") String token);

    /**
     * Retrofit URL-encodes the id into one path segment, so a slash in the value cannot add extra
     * segments.
     */
    @GET("users/{id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<GetUserDTO>> getUser(@Header("Authorization") String token, @Path("id") String user_id);

    @GET("user/tag/{id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<GetUserTagDTO>> getUserTag(@Header("Authorization") String token, @Path("id") String userId);

    @PATCH("user")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<GetUserDTO>> user(@Header("Authorization") String token, @Body RequestUserBean requestUserBean);

    /**
     * DELETE on authorizations/current, the counterpart of the POST to authorizations in login.
     */
    @DELETE("authorizations/current")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO> loginOut(@Header("Authorization") String token);

    /**
     * Two overloads share the name avatars: this GET returns a BaseListDTO envelope, while the
     * POST below takes an id.
     */
    @GET("avatars")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    public Call<BaseListDTO<AvatarsDTO>> avatars(@Header("Authorization") String token);

    @POST("avatars/{id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    public Call<BaseDTO> avatars(@Header("Authorization") String token, @Path("id") String id);

    @GET("user/tag/create")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<TagCreateDTO>> tagCreate(@Header("Authorization") String token);

    @POST("tags")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<TagsBean>> tags(@Header("Authorization") String token, @Body RequestTagsBean requestTagsBean);

    /**
     * The GET, DELETE and PATCH below share pets/{id}, each encoding pet_id into the path.
     */
    @GET("pets/{id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<GetPetInfoBean>> getPetInfo(@Header("Authorization") String token, @Path("id") String pet_id);

    @DELETE("pets/{id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<DeletePetDTO>> deletePet(@Header("Authorization") String token, @Path("id") String pet_id);

    /**
     * Three overloads are named pets: PATCH with an id and body, POST with only a body, and GET
     * with query parameters. Retrofit tells them apart by their parameter lists.
     */
    @PATCH("pets/{id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO> pets(@Header("Authorization") String token, @Path("id") String pet_id, @Body RequestPetsBean requestPetsBean);

    @POST("pets")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO> pets(@Header("Authorization") String token, @Body RequestPetsBean requestPetsBean);

    @GET("pets")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<PetsDTO>>> pets(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    @POST("payment/pay/{order_id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<PaymentPayDTO>> paymentPay(@Header("Authorization") String token, @Path("order_id") String order_id,
                                            @Body RequestPaymentPayDTO requestPaymentPayDTO);

    @POST("recharges/{recharge_id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<RechargeParamDTO>> recharges(@Header("Authorization") String token, @Path("recharge_id") String recharge_id);

    /**
     * Has no token parameter, so this request carries no auth header.
     */
    @GET("app/config")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<AppConfigDTO>> appConfig();

    @POST("shares")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<Object>> share(@Header("Authorization") String token, @Body RequestSharesDTO requestSharesDTO);


    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("user/care/{user_id}")
    Call<BaseDTO> userCare(@Header("Authorization") String token, @Path("user_id") String userId);

    /**
     * The path id and the map combine: user_id "7" with the map {k=2} yields user/browse/7?k=2.
     * The caller chooses every query key.
     */
    @GET("user/browse/{user_id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<UserBrowseDTO>>> userBrowse(@Header("Authorization") String token, @Path("user_id") String user_id,
                                                         @QueryMap Map<String, Object> param);

    /**
     * Uses the plural users/ prefix, unlike the user/ paths of the neighbouring paged lists.
     */
    @GET("users/{user_id}/topics")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<TopicListDTO>>> topics(@Header("Authorization") String token, @Path("user_id") String user_id,
                                                    @QueryMap Map<String, Object> param);

    /**
     * Takes no query map and returns a BaseListDTO rather than the paged envelope used by the fans
     * and follows lists.
     */
    @GET("user/blacks")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseListDTO<UserBlacksDTO>> userBlacks(@Header("Authorization") String token);

    @GET("user/fans/{user_id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<UserFansDTO>>> userFans(@Header("Authorization") String token, @Path("user_id") String user_id,
                                                     @QueryMap Map<String, Object> param);

    @GET("user/follows/{user_id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<UserFollowsDTO>>> userFollows(@Header("Authorization") String token, @Path("user_id") String user_id,
                                                           @QueryMap Map<String, Object> param);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("user/follow/{user_id}")
    Call<BaseDTO<Object>> userFollow(@Header("Authorization") String token, @Path("user_id") String userId);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("user/black/{user_id}")
    Call<BaseDTO> userBlack(@Header("Authorization") String token, @Path("user_id") String userId);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("user/remark")
    Call<BaseDTO<Object>> userRemark(@Header("Authorization") String token, @Body UserRemarkRequestDTO userRemarkRequestDTO);

    /**
     * GET with a query map, though the reply is a single UserWalletDTO rather than a page.
     */
    @GET("user/wallet")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<UserWalletDTO>> userWallet(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    @GET("user/wallet/log")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<WalletLogDTO>>> walletLog(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * GET and POST share user/invite: this one reads UserInviteShareDTO with no body, and the POST
     * below sends RequestUserInviteDTO.
     */
    @GET("user/invite")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<UserInviteShareDTO>> userInviteShare(@Header("Authorization") String token);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("user/invite")
    Call<BaseDTO<UserInviteDTO>> userInvite(@Header("Authorization") String token, @Body RequestUserInviteDTO requestUserInviteDTO);

    /**
     * The same GET/POST pairing applies to user/identify; the status read is declared with the raw
     * BaseDTO type.
     */
    @GET("user/identify")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO> userIdentifyStatus(@Header("Authorization") String token);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("user/identify")
    Call<BaseDTO<UserIdentifyDTO>> userIdentify(@Header("Authorization") String token, @Body RequestUserIdentifyDTO requestUserIdentifyDTO);

    @POST("user/signin")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<UserSigInDTO>> userSigIn(@Header("Authorization") String token);

    /**
     * GET on the path that setUserPassword POSTs to, with no token; the query map supplies every
     * input.
     */
    @GET("user/password")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<UserPasswordDTO>> userPassword(@QueryMap Map<String, Object> param);
}
