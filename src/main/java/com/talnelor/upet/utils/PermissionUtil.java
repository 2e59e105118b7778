package com.talnelor.upet.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

/**
 * Asks for runtime permissions and reports only when all of them are granted.
 */
public class PermissionUtil {

    public interface MyListener {
        void getPermissionSuccess();
    }

    /**
     * The request waits for the main looper: PermissionX adds a fragment at once, which a fragment
     * manager refuses while it is creating a fragment's views (YcFrag asks from initView).
     */
    public void getPermission(FragmentActivity activity, String[] permissions, MyListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            PermissionX.init(activity)
                    .permissions(permissions)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted && listener != null) {
                            listener.getPermissionSuccess();
                        }
                    });
        });
    }
}
