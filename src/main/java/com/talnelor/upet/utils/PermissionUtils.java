package com.talnelor.upet.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.talnelor.upet.MyApplication;

/**
 * Reads whether the app holds a permission, and opens the system page where the user changes them.
 */
public class PermissionUtils {

    /**
     * True when the permission is granted; an unknown permission name reads as not granted.
     */
    public static boolean get(String permission) {
        return ContextCompat.checkSelfPermission(MyApplication.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void gotoPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
