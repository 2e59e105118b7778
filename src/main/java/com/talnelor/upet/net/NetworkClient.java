/*
 * Builds one shared Retrofit instance over an OkHttp client with 20-second timeouts and hands out
 * cached service proxies for interfaces such as MeInterface and MsgInterface. The client's logging
 * interceptor doubles as an error channel: it scans each logged body for a JSON envelope and posts
 * LoginOutEvent for code 401, or ErrorMsgEvent for other codes outside 200–299, on the default
 * EventBus. Static helpers build multipart parts for form fields and image files, to pass to
 * upload methods such as uploadImage.
 */
package com.talnelor.upet.net;

import android.util.Log;

import com.google.gson.Gson;
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.event.ErrorMsgEvent;
import com.talnelor.upet.dto.event.LoginOutEvent;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 retrofit实例是baseUrl+client，service配置接口方法
 */
public class NetworkClient {

    private static final String TAG = "NetworkClient";

    /**
     * Retrofit accepts it only because it ends in a slash; it is used when the upet.base.url
     * system property is unset.
     */
    public static final String BASE_URL = "https://api.pets.example/api/v1/";

    /**
     * Nulls the singleton so that the next proxy creation builds a fresh NetworkClient; proxies
     * already in serviceMap are not cleared and keep the Retrofit they were created with.
     */
    public static synchronized void destroyInstance() {
        if (ClientInstance.instance != null) {
            ClientInstance.instance = null;
        }
    }

    // Client
    private Retrofit retrofit;

    // service 串
    private static TreeMap<String, Object> serviceMap;

    // 连接超时20s
    private final static int DEFAULT_TIMEOUT = 20;


    private NetworkClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);   // 设置成20s
        httpClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);  // 设置成20s
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // 连接失败自动重连
        httpClientBuilder.retryOnConnectionFailure(true);
        // 打印请求日志，并通过EventBus分发接口返回的错误
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {

                    // At BODY level, a whole request or response body arrives as one message,
                    // which lets the checks below treat it as JSON.
                    @Override
                    public void log(String message) {
                        LogUtils.i(TAG, message);
                        // Skips any message lacking either key, such as request lines and headers;
                        // a request body containing both keys passes as well.
                        if (!message.contains("\"code\":") || !message.contains("\"message\":")) {
                            return;
                        }
                        // A body with the exact text "code":200,"status" is skipped unparsed;
                        // other spacing or key order falls through to the parse.
                        if (!message.contains("\"code\":200,\"status\"")) {
                            // Parses the whole message as one envelope. For example,
                            // {"code":201,"message":"ok"} returns at the range check, while
                            // {"code":422,"message":"bad"} posts ErrorMsgEvent("bad").
                            BaseDTO dto = new Gson().fromJson(message, BaseDTO.class);
                            if (200 <= dto.getCode() && 300 > dto.getCode()) {
                                return;
                            }
                            // 如果是登入过期单独处理
                            if (dto.getCode() == 401 ) {
                                // Code 401 posts LoginOutEvent with the message passed through
                                // StringUtils.notNull; other codes pass the message unchanged.
                                // Posting happens on whichever thread runs the call.
                                LoginOutEvent loginOutEvent = new LoginOutEvent(StringUtils.notNull(dto.getMessage()));
                                EventBus.getDefault().post(loginOutEvent);
                            } else {
                                LogUtils.e(TAG, message);
                                ErrorMsgEvent errorMsgEvent = new ErrorMsgEvent(dto.getMessage());
                                EventBus.getDefault().post(errorMsgEvent);
                            }
                        }
                    }
                });
        // Below BODY level, bodies are not logged, so log would never see an envelope and no error
        // event would be posted.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Replaces the values of both token header names used by the service interfaces in the
        // logged headers.
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("Auth");
        httpClientBuilder.addInterceptor(loggingInterceptor).build();
        // Retrofit throws IllegalArgumentException if the chosen URL lacks a trailing slash; the
        // Gson converter serializes each @Body and parses each reply.
        retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(System.getProperty("upet.base.url", BASE_URL))
                .client(httpClientBuilder.build()).build();
    }

    private static synchronized NetworkClient getInstance() {
        if (ClientInstance.instance == null) {
            ClientInstance.instance = new NetworkClient();
        }
        return ClientInstance.instance;
    }

    /**
     * The holder's field is built on first use of this class, so the first getInstance finds it
     * already set.
     */
    private static class ClientInstance {
        static NetworkClient instance = new NetworkClient();
    }

    private static TreeMap<String, Object> getServiceMap() {
        if (serviceMap == null) {
            serviceMap = new TreeMap<>();
        }
        return serviceMap;
    }


    /**
     * Caches one proxy per interface simple name. The first getService(MeInterface.class) calls
     * retrofit.create and stores the result under "MeInterface", and later calls return that same
     * object through an unchecked cast.
     */
    public static <T> T getService(Class<T> tClass) {
        T service;
        if (getServiceMap().containsKey(tClass.getSimpleName())) {
            return (T) getServiceMap().get(tClass.getSimpleName());
        } else {
            service = getInstance().retrofit.create(tClass);
            getServiceMap().put(tClass.getSimpleName(), service);
            return service;
        }
    }

    /**
     * Turns each entry into a text form part, in the map's iteration order, for use as
     * uploadImage's partList. A null value throws NullPointerException at toString, and each key
     * and value is written to the Android log.
     */
    public static List<MultipartBody.Part> toMapForPost(Map<String, String> params) {
        List<MultipartBody.Part> list = new ArrayList<>();

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();

        String key = null;
        String value = "";
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            key = entry.getKey();
            value = entry.getValue();
            Log.i("参数", key + ":" + value.toString());
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, value.toString());
            list.add(part);
        }

        return list;
    }

    /**
     * Wraps one file as a part named image, with its file name and the multipart/form-data type;
     * the temporary body holds only that part, so part(0) returns it with its Content-Disposition
     * header.
     */
    public static MultipartBody.Part setFileOption(File list) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), list);

        builder.addFormDataPart("image", list.getName(), requestBody);

        MultipartBody multipartBody = builder.build();
        MultipartBody.Part part = multipartBody.part(0);
        return part;
    }

    /**
     * Returns a whole MultipartBody in which each file is a part named files with type image/png;
     * an empty list makes build throw IllegalStateException.
     */
    public static MultipartBody setFileOption(List<File> list) {

        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (File file : list) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);

            builder.addFormDataPart("files", file.getName(), requestBody);
        }

        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    /**
     * Uses indexed names: [a.png, b.png] gives files[0] and files[1]. An empty list yields an
     * empty list.
     */
    public static List<MultipartBody.Part> setFileOption1(List<File> list) {
        //第一步，创建一个list
        List<MultipartBody.Part> parts = new ArrayList<>(list.size());
        //第二步，循环添加到list里面
        for (int i = 0; i < list.size(); i++) {
            //第三步，为文件创建RequestBody
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/png"), list.get(i));
            //第四步，以 files[i] 作为字段名添加
            parts.add(MultipartBody.Part.createFormData("files[" + i + "]", list.get(i).getName(), photoRequestBody));
        }
        return parts;
    }

    /**
     * Like toMapForPost but takes any value type via toString, so {k=1} becomes part k with value
     * "1"; a null value throws NullPointerException.
     */
    public static List<MultipartBody.Part> requestPost(Map<String, Object> map) {

        List<MultipartBody.Part> list = new ArrayList<>();

        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            MultipartBody.Part part = MultipartBody.Part.createFormData(entry.getKey(), entry.getValue().toString());
            list.add(part);
        }

        return list;

    }
}
