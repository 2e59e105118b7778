/*
 * Runs the one-tap carrier login screen and the sign-in chain that follows it. initView fills the
 * privacy text, and initData hands the bound views and two listeners to GYManager.eAccountLogin. A
 * successful SDK result yields a gyuid and a token read from the JSON message. requestLogin sends
 * both to the server and caches the returned access token and new-user flag; requestGetUser then
 * caches profile fields, logs in to the chat client and publishes the nickname and avatar. Each
 * step starts from the previous step's callback, so the order is fixed, and a null server body at
 * either step ends the chain with no message.
 */
package com.talnelor.upet.ui.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.gysdk.EloginActivityParam;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyPreloginResult;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.RequestLoginDTO;
import com.talnelor.upet.dto.response.ResponseLoginDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import org.json.JSONObject;

public class GyLoginAct extends BaseActivity {

    private static final String TAG = GyLoginAct.class.getSimpleName();

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the screen can also be started from a Context that is not an
     * Activity, such as the application context.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GyLoginAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The checkbox starts with the static ic_choose_n background; the click listener in
        // initListener replaces it with checkbox_selector on the first tap.
        privacyCheckbox.setBackgroundResource(R.drawable.ic_choose_n);
        initPrivacyTv(privacyTextview);
    }

    private void initPrivacyTv(TextView textView) {
        // Adds 8 px of extra space between lines, keeping the line-height multiplier at 1.
        textView.setLineSpacing(8, 1);
        // LinkMovementMethod routes taps to the ClickableSpans appended below; without it the
        // agreement names would not respond to clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The first agreement's title and address come from the pre-login result GYManager holds
        // at this moment, not from constants.
        GyPreloginResult preLoginResult = GYManager.getInstance().getPreLoginResult();
        String privacyName = preLoginResult.getPrivacyName();
        String privacyUrl = preLoginResult.getPrivacyUrl();
        // Clearing first means the prefix and the three links appear only once, even if this runs
        // again on the same view.
        textView.setText("");
        textView.append("登录即表示你同意");
        textView.append(generateSpan("《" + privacyName + "》", privacyUrl));

        // 自定义条款
        textView.append(generateSpan("《用户服务协议》", "http://m.companion.example/agreement/agreement.html"));
        textView.append(generateSpan("《用户隐私协议》", "http://m.companion.example/privacyPolicy/privacyPolicy.html"));
    }

    /**
     * 生成单个协议的 SpannableString
     */
    private SpannableString generateSpan(String name, String url) {
        SpannableString spanStr = new SpannableString(name);
        // The span covers the whole string, from 0 to name.length(); for 《用户服务协议》 that is 0 to 8.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right next to it from joining the link.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d(TAG, "点击了隐私协议：" + name + "  " + url);
                // Passes this span's own bracketed name and URL, captured when the span was built,
                // so each link opens its own document.
                WebViewAct.actionStart(GyLoginAct.this, name, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                try {
                    // Every agreement link is drawn in gray 0xff666666 with no underline; a
                    // failure here is only printed, so drawing carries on.
                    ds.setColor(0xff666666);
                    ds.setUnderlineText(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    protected void initData() {
        // Only starts the SDK flow; everything after it happens in the callbacks set up in eLogin.
        eLogin();
    }

    private void eLogin() {
        // The SDK receives the activity and the bound number, slogan, button, checkbox and privacy
        // views, plus one listener for UI errors and one for the login button.
        EloginActivityParam eloginActivityParam = new EloginActivityParam()
                .setActivity(this)
                .setNumberTextview(numberTextview)
                .setSloganTextview(sloganTextview)
                .setLoginButton(loginButton)
                .setPrivacyCheckbox(privacyCheckbox)
                .setPrivacyTextview(privacyTextview)
                .setUiErrorListener(new EloginActivityParam.UIErrorListener() {
                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "UIErrorListener.onError:" + error);
                        // A UI error from the SDK clears the loading indicator so the screen is
                        // not left blocked.
                        hideLoading();
                    }
                })
                .setLoginOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "一键登录按钮 onLoginClick:");
                        // With the box unchecked the handler shows a toast and throws
                        // IllegalStateException, so showLoading is never reached; only a checked
                        // box starts the loading indicator.
                        if (!privacyCheckbox.isChecked()) {
                            MyToast.show("请先仔细阅读协议并勾选，然后再点击登录");
                            throw new IllegalStateException("请先仔细阅读协议并勾选，然后再点击登录");
                        }
                        showLoading();
                    }
                });

        GyCallBack loginCallBack = new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                Log.d(TAG, "登录成功 response:" + gyResponse);
                hideLoading();
                String gyuid = gyResponse.getGyuid();

                // The message is expected to look like {"data":{"token":"…"}}. If it is not JSON
                // or lacks data.token, token stays empty and requestLogin is still called with it.
                String token = "";
                try {
                    token = new JSONObject(gyResponse.getMsg()).getJSONObject("data").getString("token");
                    Log.d(TAG, "token length:" + token.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestLogin(gyuid, token);
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                Log.e(TAG, "登录失败 response:" + gyResponse);
                try {
                    JSONObject jsonObject = new JSONObject(gyResponse.getMsg());
                    jsonObject.getInt("errorCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the parse attempt whether or not it threw, so a failed SDK login
                // always clears the indicator.
                hideLoading();
            }
        };
        int timeOut = 8000;

        // The result of the SDK login arrives in loginCallBack; 8000 is passed through as the
        // SDK's timeout value.
        GYManager.getInstance().eAccountLogin(eloginActivityParam, timeOut, loginCallBack);
    }

    /**
     * Sends the SDK's gyuid and token to the server with auth_method "identify", platform
     * "android" and the device token cached under "deviceToken".
     */
    private void requestLogin(String guyid, String token) {
        RequestLoginDTO requestLoginDTO = new RequestLoginDTO();
        requestLoginDTO.setAuth_method("identify");
        requestLoginDTO.setGyuid(guyid);
        requestLoginDTO.setVerification_key(token);
        requestLoginDTO.setPlatform("android");
        requestLoginDTO.setDevice_token(DataCacheUtils.getString(this, "deviceToken"));
        NetworkClient.getService(MeInterface.class)
                .login(requestLoginDTO)
                .enqueue(new CustomCallback<ResponseLoginDTO>() {
                    @Override
                    protected void onSuccess(ResponseLoginDTO data) {
                        // A null body ends the chain silently; the loading indicator was already
                        // hidden in the SDK success callback.
                        if (data == null) {
                            return;
                        }
                        // Both values are cached before requestGetUser is called, so anything
                        // reading the "token" key from then on sees the new access token.
                        DataCacheUtils.putBoolean(GyLoginAct.this, "is_new_register", data.isIs_new_register());
                        DataCacheUtils.putString(GyLoginAct.this, "token", StringUtils.notNull(data.getAccess_token()));
                        GyLoginAct.this.requestGetUser();
                    }
                });
    }

    /**
     * Caches the profile fields and signs in to the chat client with the server-issued IM id and
     * token. It then publishes the nickname and avatar, and only after that opens MainAct (a new user's
     * pet test first, see VerificationCodeAct.openHome).
     */
    private void requestGetUser() {
        NetworkClient.getService(MeInterface.class)
                .getUser(Global.getAuth())
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO data) {
                        // A null profile ends the flow without logging in to chat or leaving the
                        // screen.
                        if (data == null) {
                            return;
                        }
                        // id, gender and phone are cached before the chat login, so they are kept
                        // even if that login fails.
                        DataCacheUtils.putString(GyLoginAct.this, "id", StringUtils.notNull(data.getId()));
                        DataCacheUtils.putString(GyLoginAct.this, "gender", StringUtils.notNull(data.getGender()));
                        DataCacheUtils.putString(GyLoginAct.this, "phone", StringUtils.notNull(data.getPhone()));


                        // The chat login uses the server-issued im_id and im_token; its callbacks
                        // alone decide whether this screen is left.
                        EMClient.getInstance().loginWithToken(StringUtils.notNull(data.getIm_id()), StringUtils.notNull(data.getIm_token()), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // Groups and conversations are loaded before the profile update
                                // starts.
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                LogUtils.e(TAG, "loginWithToken,onSuccess");

                                EMUserInfo userInfo = new EMUserInfo();
                                // The user id is the chat account that just logged in, not the
                                // server id cached above.
                                userInfo.setUserId(EMClient.getInstance().getCurrentUser());
                                userInfo.setAvatarUrl(StringUtils.notNull(data.getAvatar()));
                                userInfo.setNickName(StringUtils.notNull(data.getNickname()));

                                EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        hideLoading();
                                        // The next screen opens only after updateOwnInfo succeeds. If the
                                        // update fails, the spinner hides and the user stays on
                                        // this screen.
                                        VerificationCodeAct.openHome(GyLoginAct.this);
                                        finish();
                                    }

                                    @Override
                                    public void onError(int error, String errorMsg) {
                                        // A failed profile update only hides the indicator; the
                                        // user stays here although the chat login succeeded.
                                        hideLoading();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                LogUtils.e(TAG, "loginWithToken,onProgress progress = " + progress + " status = " + status);
                            }

                            @Override
                            public void onError(int code, String error) {
                                // Every chat-login error hides the indicator first; only code 200
                                // then goes on to the steps below.
                                hideLoading();
                                LogUtils.e(TAG, "loginWithToken,onError code = " + code + " error = " + error);
                                // For code 200 the same group, conversation and profile steps run
                                // as in onSuccess, but these update callbacks only log because the
                                // indicator is already hidden; a failed update leaves the user on
                                // this screen.
                                if (code == 200) {
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    LogUtils.e(TAG, "loginWithToken,onSuccess");

                                    EMUserInfo userInfo = new EMUserInfo();
                                    userInfo.setUserId(EMClient.getInstance().getCurrentUser());
                                    userInfo.setAvatarUrl(StringUtils.notNull(data.getAvatar()));
                                    userInfo.setNickName(StringUtils.notNull(data.getNickname()));
                                    EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                                        @Override
                                        public void onSuccess(String value) {
                                            LogUtils.e(TAG, "更新info成功");
                                            VerificationCodeAct.openHome(GyLoginAct.this);
                                            finish();
                                        }

                                        @Override
                                        public void onError(int error, String errorMsg) {
                                            LogUtils.e(TAG, "更新info失败");
                                        }
                                    });
                                }
                            }

                        });
                    }
                });
    }

    @Override
    protected void initListener() {
        // Each click logs the new checked state and sets checkbox_selector as the background; the
        // checked state itself is toggled by CheckBox, which the login click handler reads.
        privacyCheckbox.setOnClickListener(view -> {
            LogUtils.i(TAG, "点击了隐私协议checkBox，当前状态：" + ((CheckBox) view).isChecked());
            privacyCheckbox.setBackgroundResource(R.drawable.checkbox_selector);
        });
        // Switches to phone login and finishes this screen, so going back does not return to it.
        otherLoginTexview.setOnClickListener(view -> {
            PhoneLoginAct.actionStart(GyLoginAct.this);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding looks the views up in the window's decor view and requires each one, so the
        // layout must already be set when this runs, and code that reads the bound fields needs
        // this call to have happened.
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_login_gy;
    }


    @BindView(R.id.logo_imageview)
    ImageView logoImageview;
    @BindView(R.id.number_textview)
    TextView numberTextview;

    @BindView(R.id.slogan_textview)
    TextView sloganTextview;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.other_login_texview)
    TextView otherLoginTexview;
    @BindView(R.id.privacy_checkbox)
    CheckBox privacyCheckbox;
    @BindView(R.id.privacy_textview)
    TextView privacyTextview;
}
