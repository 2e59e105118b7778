// Stand-in for the Easemob IM SDK's EMUserInfoManager: accepts the signed-in user's profile (there is no
// cloud to keep it in).
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

public class EMUserInfoManager {
    EMUserInfoManager() {
    }

    /** Answers the profile as JSON; not signed in is an error. */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        EMClient client = EMClient.getInstance();
        if (client.getCurrentUser() == null) {
            client.post(() -> callBack.onError(EMClient.USER_NOT_LOGIN, "User is not logged in"));
            return;
        }
        String json = userInfo.toJson();
        client.post(() -> callBack.onSuccess(json));
    }
}
