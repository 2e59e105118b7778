/*
 * Runs the launch screen and decides which screen comes next. initView sets up the status bar and
 * loads chat groups and conversations through EMClient. initData checks the cached "privacy" flag:
 * if it is set, app config is fetched at once; otherwise a two-step privacy dialog is shown, where
 * the agree path of either step calls yesGo and the first listener of the second step finishes the
 * activity. yesGo records consent, starts GYManager and updates AMapLocationClient's privacy
 * state, then fetches app config. A successful config fetch posts a LOADING message after 100 ms,
 * and MyHandler then routes to the main screen, to phone login, or to a password check based on
 * the cached phone number.
 */
package com.talnelor.upet.ui.act;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.me.UserPasswordDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.login.PhoneLoginAct;
import com.talnelor.upet.ui.act.login.SecondLoginHasPwdAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.PrivacyDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 欢迎页
 **/
public class WelcomeAct extends BaseActivity {
    private static final String TAG = WelcomeAct.class.getSimpleName();
    /**
     * The only message code handleMessage acts on.
     */
    private static final int LOADING = 100;

    private MyHandler myHandler = new MyHandler(this);
    private WeakReference<Activity> weakReference;

    private PrivacyDialog privacyDialog1;
    private PrivacyDialog privacyDialog2;

    @Override
    protected int setContentView() {
        return R.layout.act_welcome;
    }

    @Override
    protected void initView() {
        //设置状态栏字体颜色
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).reset().init();

        /** 环信 */
        EMClient.getInstance().groupManager().loadAllGroups();
        // Chat groups and conversations are loaded from local storage at startup, before any
        // routing decision.
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // A stored "privacy" value of true means consent was given on an earlier launch; in that
        // case first_login is cleared, while yesGo sets it to true on the first consent.
        if (DataCacheUtils.getBoolean(this, "privacy")) {
            DataCacheUtils.putBoolean(this, "first_login", false);
            requestAppConfig();
            return;
        }

        if (null == privacyDialog1) {
            privacyDialog1 = new PrivacyDialog(this);
        }
        // First step: its first listener dismisses this dialog and opens the second one, and its
        // second listener accepts through yesGo.
        privacyDialog1.onClick(true, new DialogListener() {
            @Override
            public void onClick() {
                privacyDialog1.dismiss();

                if (null == privacyDialog2) {
                    privacyDialog2 = new PrivacyDialog(WelcomeAct.this);
                }

                // Second step: its first listener closes the app screen with finish, and its
                // second listener accepts through yesGo.
                privacyDialog2.onClick(false, new DialogListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {
                        yesGo();
                    }
                });

                if (!privacyDialog2.isShowing()) {
                    privacyDialog2.show();
                }

                // In both steps, the text links open the user agreement or the privacy agreement
                // in WebViewAct.
                privacyDialog2.setPrivacyListener(new PrivacyDialog.MyListener() {
                    @Override
                    public void onYhxyClick() {
                        WebViewAct.actionStart(WelcomeAct.this, "用户协议", "http://m.mobile-site.example/agreement/agreement.html");
                    }

                    @Override
                    public void onYjksyxyClick() {
                        WebViewAct.actionStart(WelcomeAct.this, "隐私协议", "http://m.mobile-site.example/privacyPolicy/privacyPolicy.html");
                    }
                });
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                yesGo();
            }
        });

        privacyDialog1.setPrivacyListener(new PrivacyDialog.MyListener() {
            @Override
            public void onYhxyClick() {
                WebViewAct.actionStart(WelcomeAct.this, "用户协议", "http://m.mobile-site.example/agreement/agreement.html");
            }

            @Override
            public void onYjksyxyClick() {
                WebViewAct.actionStart(WelcomeAct.this, "隐私协议", "http://m.mobile-site.example/privacyPolicy/privacyPolicy.html");
            }
        });

        if (!privacyDialog1.isShowing()) {
            privacyDialog1.show();
        }

        // The toast appears at the same moment the first dialog opens.
        MyToast.show("若不同意本隐私政策，很遗憾我们将无法给您提供服务～");
    }

    private void yesGo() {
        // The flags are written first, so the next launch takes the short path in initData.
        DataCacheUtils.putBoolean(WelcomeAct.this, "privacy", true);
        DataCacheUtils.putBoolean(WelcomeAct.this, "first_login", true);

        // GYManager initializes asynchronously, and a pre-login is only attempted after it
        // succeeds; failures are only logged, and routing never waits for either step.
        GYManager.getInstance().init(WelcomeAct.this, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                LogUtils.i(TAG, "个推一键登录注册成功，msg = " + gyResponse.getMsg() + "，code = " + gyResponse.getCode());

                // 进行预登录
                GYManager.getInstance().ePreLogin(8000, new GyCallBack() {
                    @Override
                    public void onSuccess(GYResponse response) {
                        LogUtils.i(TAG, "初始化时 提前预登录成功 onSuccess:" + response);
                    }

                    @Override
                    public void onFailed(GYResponse response) {
                        LogUtils.e(TAG, "初始化时 提前预登录失败 onFailed:" + response);
                    }
                });
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                LogUtils.i(TAG, "个推一键登录注册失败，msg = " + gyResponse.getMsg() + "，code = " + gyResponse.getCode());
            }
        });

        /*隐私合规弹窗展示与否*/
        AMapLocationClient.updatePrivacyShow(WelcomeAct.this, true, true);
        /*隐私合规弹窗同意与否*/
        AMapLocationClient.updatePrivacyAgree(WelcomeAct.this, true);

        requestAppConfig();
    }

    @Override
    public void onDestroy() {
        // Removing every pending message stops a delayed LOADING message from navigating after the
        // screen is gone.
        super.onDestroy();

        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }

        if (null != privacyDialog1) {
            privacyDialog1.dismiss();
            privacyDialog1 = null;
        }

        if (null != privacyDialog2) {
            privacyDialog2.dismiss();
            privacyDialog2 = null;
        }
    }

    /**
     * 接口 - App配置信息
     */
    private void requestAppConfig() {
        // Routing continues only from onSuccess; a null body still proceeds, leaving the global
        // config as it was.
        NetworkClient.getService(MeInterface.class).appConfig().enqueue(new CustomCallback<AppConfigDTO>() {
            @Override
            protected void onSuccess(AppConfigDTO data) {
                if (null != data) {
                    Global.setAppConfig(data);
                }

                // The 100 ms delay is followed by a LOADING message, which the handler processes
                // on the main thread.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(LOADING);
                    }
                }, 100);
            }
        });
    }

    private class MyHandler extends Handler {
        public MyHandler(Activity context) {
            weakReference = new WeakReference<Activity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = weakReference.get();
            if (null == activity) {
                return;
            }
            // Example: a user who is not logged in but has a cached phone number goes to
            // requestUserPassword, and this screen stays open until that response arrives.
            if (LOADING == msg.what) {
                if (Global.isLogin()) {
                    MainAct.actionStart(WelcomeAct.this, 0);
                    finish();
                } else {
                    if (TextUtils.isEmpty(DataCacheUtils.getString(WelcomeAct.this, "phone"))) {
                        PhoneLoginAct.actionStart(WelcomeAct.this, true);
                        finish();
                    } else {
                        requestUserPassword();
                    }
                }
            }
        }
    }

    /**
     * 接口  - 用户是否设置密码
     */
    private void requestUserPassword() {
        // The cached phone number is the only request parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", DataCacheUtils.getString(this, "phone"));
        NetworkClient.getService(MeInterface.class).userPassword(map).enqueue(new CustomCallback<UserPasswordDTO>() {
            @Override
            protected void onSuccess(UserPasswordDTO data) {
                // A null response returns without navigating or finishing, so the welcome screen
                // stays open.
                if (null == data) {
                    return;
                }

                // An account with a password goes to SecondLoginHasPwdAct and one without goes to
                // PhoneLoginAct; this screen finishes in both cases.
                if (data.isSet_password()) {
                    SecondLoginHasPwdAct.actionStart(WelcomeAct.this);
                } else {
                    PhoneLoginAct.actionStart(WelcomeAct.this);
                }
                finish();
            }
        });
    }
}
