// Stand-in for AMap location's AMapLocationClient: the device's position comes from system properties (see
// AMapLocation); each startLocation reports one fix, or error 12, to the listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;

    /** Declared to throw, as the SDK's does when privacy has not been agreed; this one never throws. */
    public AMapLocationClient(Context context) throws Exception {
    }

    /** Accepted; there is no privacy dialog to show here. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /** Accepted; nothing is sent anywhere. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        mainHandler.post(report);
    }

    /** Drops the fixes not yet reported. */
    public void stopLocation() {
        mainHandler.removeCallbacks(report);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Drops the fixes not yet reported and the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (listener != null) {
            listener.onLocationChanged(AMapLocation.current());
        }
    }
}
