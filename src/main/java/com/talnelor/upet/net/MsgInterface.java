/*
 * Declares the Retrofit service for message-centre reads: handle counts, notification lists,
 * conversations and chat info, plus one PUT that marks a notification read. It is obtained through
 * NetworkClient.getService like MeInterface. Every method sends the token in an Authorization
 * header, and the list calls take a caller-built query map.
 */
package com.talnelor.upet.net;

import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.response.msg.ChatInfoDTO;
import com.talnelor.upet.dto.response.msg.ConversationsDTO;
import com.talnelor.upet.dto.response.msg.HandleCountsDTO;
import com.talnelor.upet.dto.response.msg.NotificationsCategoryDTO;
import com.talnelor.upet.dto.response.msg.NotificationsDynamicDTO;
import com.talnelor.upet.dto.response.msg.NotificationsInteractionDTO;
import com.talnelor.upet.dto.response.msg.NotificationsSystemInformsDTO;
import com.talnelor.upet.dto.response.msg.UserHandlesDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MsgInterface {

    @GET("user/handle/counts")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<HandleCountsDTO>> handleCounts(@Header("Authorization") String token);

    @GET("notifications/category")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<NotificationsCategoryDTO>> notificationsCategory(@Header("Authorization") String token);

    @GET("user/handles")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<UserHandlesDTO>>> userHandles(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    /**
     * notificationsDynamic, notificationsInteraction and notificationsSystemInforms all issue GET
     * notifications with only the declared response type differing. The query map is therefore the
     * only part of the request that tells them apart, and the method chosen fixes how the reply is
     * parsed.
     */
    @GET("notifications")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<NotificationsDynamicDTO>>> notificationsDynamic(@Header("Authorization") String token,
                                                                                 @QueryMap Map<String, Object> param);

    /**
     * Takes a query map like the paged lists, but its reply is not wrapped in BasePageDTO.
     */
    @GET("conversations")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<ConversationsDTO>> conversations(@Header("Authorization") String token, @QueryMap Map<String, Object> param);

    @GET("notifications")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<NotificationsInteractionDTO>>> notificationsInteraction(@Header("Authorization") String token,
                                                                                 @QueryMap Map<String, Object> param);
    @GET("notifications")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<BasePageDTO<NotificationsSystemInformsDTO>>> notificationsSystemInforms(@Header("Authorization") String token,
                                                                                 @QueryMap Map<String, Object> param);

    /**
     * user_id is URL-encoded into a single path segment.
     */
    @GET("chat/{user_id}")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<BaseDTO<ChatInfoDTO>> chatInfo(@Header("Authorization") String token, @Path("user_id") String userId);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @PUT("user/read/notifications/{notification_id}")
    Call<BaseDTO> readNotifications(@Header("Authorization") String token, @Path("notification_id") String notificationId);
}
