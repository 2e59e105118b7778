// Stand-in for the Easemob IM SDK's EMClient: in-process, no cloud. Signing in with any non-empty user and
// token succeeds; callbacks arrive on the main looper.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** The SDK's code for "already signed in". */
    static final int USER_ALREADY_LOGIN = 200;
    /** The SDK's code for "not signed in". */
    static final int USER_NOT_LOGIN = 201;
    /** The SDK's code for a rejected user or token. */
    static final int USER_AUTHENTICATION_FAILED = 202;

    private static final EMClient INSTANCE = new EMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in as username. Signing in again as the signed-in user answers USER_ALREADY_LOGIN; as
     * another user, it takes that user's place (one process stands for one device here).
     */
    public void loginWithToken(String username, String token, EMCallBack callback) {
        if (username == null || username.isEmpty() || token == null || token.isEmpty()) {
            post(() -> callback.onError(USER_AUTHENTICATION_FAILED, "User authentication failed"));
        } else if (username.equals(currentUser)) {
            post(() -> callback.onError(USER_ALREADY_LOGIN, "The user is already logged in"));
        } else {
            currentUser = username;
            post(callback::onSuccess);
        }
    }

    /** Returns 0 (success); the messages stay stored for the next sign-in. */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    /** The signed-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
