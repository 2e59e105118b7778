// Stand-in for Qiniu's UploadManager: stores the file with the stand-in server instead of Qiniu's cloud, by a
// multipart POST (file, key, token) to <upet.base.url>qiniu/upload, which answers key and hash.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private static final String DEFAULT_BASE_URL = "https://api.pets.example/api/v1/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration configuration) {
    }

    /**
     * Uploads on a background thread; complete() runs on the main looper with the JSON holding key
     * and hash (info.isOK() on HTTP 200), or with null and the failure.
     */
    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        String url = System.getProperty("upet.base.url", DEFAULT_BASE_URL) + "qiniu/upload";
        new Thread(() -> {
            ResponseInfo info;
            JSONObject result = null;
            try {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("key", key == null ? file.getName() : key)
                        .addFormDataPart("token", token == null ? "" : token)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    String text = response.body() == null ? "" : response.body().string();
                    info = new ResponseInfo(response.code(), response.isSuccessful() ? null : text);
                    if (response.code() == 200) {
                        JSONObject json = new JSONObject(text);
                        // The server's envelope carries {key, hash} as its data.
                        result = json.has("data") ? json.getJSONObject("data") : json;
                    }
                }
            } catch (Exception e) {
                info = new ResponseInfo(-1, String.valueOf(e));
            }
            final ResponseInfo finalInfo = info;
            final JSONObject finalResult = result;
            mainHandler.post(() -> completionHandler.complete(key, finalInfo, finalResult));
        }, "qiniu-upload").start();
    }
}
