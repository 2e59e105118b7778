// Stand-in for the Getui one-click sign-in SDK's GYManager: it plays the carrier. The device's number is the
// system property upet.gy.phone (absent = no SIM card, so pre-login fails); signing in answers the token
// "gy:<phone>", which the stand-in server accepts for auth_method identify. Callbacks arrive on the main looper.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GYManager {
    private static final int CODE_SUCCESS = 30000;
    private static final int CODE_FAILED = 30001;
    private static final GYManager INSTANCE = new GYManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GyPreloginResult preLoginResult;
    private String preLoginPhone;

    private GYManager() {
    }

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GyCallBack callBack) {
        mainHandler.post(() -> callBack.onSuccess(new GYResponse(CODE_SUCCESS, gyuid(phone()), "{\"msg\":\"init success\"}")));
    }

    /** Succeeds only when the device has a number (upet.gy.phone). */
    public void ePreLogin(int timeout, GyCallBack callBack) {
        String phone = phone();
        if (phone == null) {
            preLoginResult = null;
            preLoginPhone = null;
            mainHandler.post(() -> callBack.onFailed(failure("no SIM card: the device has no phone number")));
            return;
        }
        preLoginPhone = phone;
        preLoginResult = new GyPreloginResult("运营商认证服务协议", "https://carrier.example/terms.html");
        mainHandler.post(() -> callBack.onSuccess(new GYResponse(CODE_SUCCESS, gyuid(phone), "{\"msg\":\"prelogin success\"}")));
    }

    /** True after a successful pre-login while the device still has that number. */
    public boolean isPreLoginResultValid() {
        return preLoginResult != null && preLoginPhone != null && preLoginPhone.equals(phone());
    }

    public GyPreloginResult getPreLoginResult() {
        return preLoginResult;
    }

    /**
     * Shows the masked number on the app's page and signs in when its login button is tapped (after
     * the app's login click listener, which may cancel by throwing). Without a valid pre-login the
     * callback fails at once; a missing view is reported to the UIErrorListener.
     */
    public void eAccountLogin(EloginActivityParam param, int timeout, GyCallBack callBack) {
        if (!isPreLoginResultValid()) {
            mainHandler.post(() -> callBack.onFailed(failure("pre-login is missing or expired")));
            return;
        }
        if (param.numberTextview == null || param.loginButton == null) {
            if (param.uiErrorListener != null) {
                String error = "number textview and login button are required";
                mainHandler.post(() -> param.uiErrorListener.onError(error));
            }
            return;
        }
        String phone = preLoginPhone;
        param.numberTextview.setText(phone.length() >= 7
                ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
        if (param.sloganTextview != null) {
            param.sloganTextview.setText("认证服务由运营商提供");
        }
        param.loginButton.setOnClickListener(v -> {
            if (param.loginOnClickListener != null) {
                try {
                    param.loginOnClickListener.onClick(v);
                } catch (RuntimeException cancelled) {
                    return;
                }
            }
            String msg = "{\"data\":{\"token\":\"gy:" + phone + "\"}}";
            mainHandler.post(() -> callBack.onSuccess(new GYResponse(CODE_SUCCESS, gyuid(phone), msg)));
        });
    }

    private static String phone() {
        String phone = System.getProperty("upet.gy.phone");
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    private static String gyuid(String phone) {
        return phone == null ? "" : UUID.nameUUIDFromBytes(("gy:" + phone).getBytes()).toString();
    }

    private static GYResponse failure(String message) {
        return new GYResponse(CODE_FAILED, "", "{\"errorCode\":" + CODE_FAILED + ",\"errorMsg\":\"" + message + "\"}");
    }
}
