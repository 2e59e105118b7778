// Stand-in for Umeng share's UMShareConfig: share settings (accepted; there is no sign-in through WeChat here).
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
