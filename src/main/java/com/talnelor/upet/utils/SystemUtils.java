package com.talnelor.upet.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.talnelor.upet.MyApplication;
import com.talnelor.upet.ui.view.MyToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtils {

    private static final String TAG = "SystemUtils";

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * The app's version code, or 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A date as yyyy-MM-dd.
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * False when the context belongs to a finishing or destroyed activity, where Glide must not
     * start a load.
     */
    public static boolean assertValidRequest(Context context) {
        return !GlideUtils.isDestroy(context);
    }

    /**
     * Downloads the image at url on a worker thread and adds it to the device's pictures, then
     * says so in a toast.
     */
    public static void saveImage(String url) {
        Context context = MyApplication.getContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String msg;
            try {
                Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
                String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                        "upet_" + System.currentTimeMillis(), "");
                msg = uri != null ? "图片已保存" : "保存失败";
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
                msg = "保存失败";
            }
            String result = msg;
            main.post(() -> MyToast.show(result));
        }).start();
    }
}
