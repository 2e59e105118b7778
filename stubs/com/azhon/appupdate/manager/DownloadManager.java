// Stand-in for azhon's AppUpdate DownloadManager: downloads the APK to the app's files dir on a background
// thread (no notification, no install prompt).
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static final String TAG = "AppUpdate.DownloadManager";
    private static DownloadManager instance;

    private final Context context;
    private String apkName = "update.apk";
    private String apkUrl;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** The notification icon; there is no notification here. */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    /** Saves apkUrl as filesDir/apkName; the outcome goes to the log. */
    public void download() {
        final String url = apkUrl;
        final File target = new File(context.getFilesDir(), apkName);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                Log.i(TAG, "downloaded " + url + " to " + target);
            } catch (Exception e) {
                Log.e(TAG, "download of " + url + " failed", e);
            }
        }, "appupdate-download").start();
    }
}
