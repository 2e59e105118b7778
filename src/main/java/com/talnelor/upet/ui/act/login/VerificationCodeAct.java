/*
 * Runs the SMS verification-code step for both sign-in and password reset. The screen shows the
 * phone number passed in by actionStart, starts a 60-second countdown on the confirm button, and
 * watches the code input. When four characters are entered in login mode, the code goes to the
 * login endpoint. The flag and token are cached, the user profile is fetched, EMClient signs in
 * with the profile's IM credentials and uploads avatar and nickname, then the activity stack is
 * cleared and openHome runs. In reset mode the code is passed to SetNewPwdAct, and server errors
 * arrive as ErrorMsgEvent.
 */
package com.talnelor.upet.ui.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.ErrorMsgEvent;
import com.talnelor.upet.dto.request.RequestLoginDTO;
import com.talnelor.upet.dto.request.RequestVerificationCodes;
import com.talnelor.upet.dto.response.ResponseLoginDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.home.test.TestBySexAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.ui.view.VerificationCodeView;
import com.talnelor.upet.ui.view.VerificationCodeView1;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.CountDownTimerUtils;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码输入
 */
public class VerificationCodeAct extends BaseActivity implements CountDownTimerUtils.MyListener {

    private static final String TAG = "VerificationCodeAct";

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.view_verification)
    VerificationCodeView viewVerification;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    @BindView(R.id.tv_verification_error)
    TextView tvVerificationError;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView1 verificationcodeview;

    //验证码发送的时间间隔
    private static final int TIME = 60 * 1000;

    /**
     * Holds the "phone" extra after initView passes it through StringUtils.notNull; it is reused
     * for the resend request, the login request and the reset screen.
     */
    private String phone = "";
    /**
     * Chooses what a complete code does: true logs in, false opens the new-password screen; false
     * is also the default when the extra is absent.
     */
    private boolean isLogin = false;
    /**
     * Created lazily by countDown and reused for every resend; onDestroy cancels it and sets it
     * back to null.
     */
    private CountDownTimerUtils countDownTimerUtils;

    /**
     * Launch helper; the extra keys "phone" and "isLogin" must match the ones read in initView.
     */
    public static void actionStart(Context context, String phone, boolean isLogin) {
        Intent intent = new Intent(context, VerificationCodeAct.class);
        intent.putExtra("phone", phone);
        intent.putExtra("isLogin", isLogin);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.getLeftButton().setOnClickListener(v -> finish());

        // The confirm button starts grey, unclickable and disabled because initData starts the
        // countdown at once; in the code shown, only isFinish makes it clickable again.
        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
        tvConfirm.setClickable(false);
        tvConfirm.setEnabled(false);

        phone = StringUtils.notNull(getIntent().getStringExtra("phone"));
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        tvMobile.setText("已发送至" + phone);
    }

    @Override
    protected void initData() {
        countDown();
    }

    //开启倒计时
    private void countDown() {
        if (countDownTimerUtils == null) {
            countDownTimerUtils = new CountDownTimerUtils(TIME, 1000, tvConfirm);
        }
        // Cancelling before starting makes every call restart the full TIME window on the same
        // timer object: 60,000 ms ticked every 1,000 ms, so 60 ticks.
        countDownTimerUtils.cancel();
        countDownTimerUtils.start();
    }

    @OnClick({R.id.tv_confirm, R.id.tv_problem})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The button label is the state check: a tap sends a new code only when the label
                // reads exactly the resend text after trimming, and any other label makes the tap
                // do nothing.
                String btnText = tvConfirm.getText().toString().trim();
                if ("重新发送".equals(btnText)) {
                    //重新获取验证码
                    requestVerificationCodes();
                }
                break;
            case R.id.tv_problem:
                //不能登录
                OpinionFeedbackAct.actionStart(this, "0", "无法登录");
                break;
            default:
                break;
        }
    }

    /**
     * 重新获取验证码
     */
    private void requestVerificationCodes() {
        RequestVerificationCodes requestVerificationCodes = new RequestVerificationCodes();
        requestVerificationCodes.setPhone(phone);
        NetworkClient.getService(MeInterface.class)
                .verificationCodes(requestVerificationCodes)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object object) {
                        // A null body stops here, so the button keeps its current state and no new
                        // countdown starts.
                        if (object == null) {
                            return;
                        }

                        // On success the button returns to the same grey, disabled state set in
                        // initView before the countdown restarts.
                        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                        tvConfirm.setClickable(false);
                        tvConfirm.setEnabled(false);
                        countDown();
                    }
                });
    }

    @Override
    protected void initListener() {
        viewVerification.addTextWatcher(new VerificationCodeView.MyTextWatcher() {
            // Runs on every edit, but only a non-empty code of exactly four characters acts; the
            // field is then cleared in both branches so the next four characters trigger again.
            @Override
            public void afterTextChanged(String code) {
                //输入四个会回调该方法
                if (!TextUtils.isEmpty(code) && 4 == code.length()) {
                    //根据情况进行跳转
                    if (isLogin) {
                        // Loading stays visible until hideLoading is called later in the IM steps
                        // or by onErrorMsgEvent.
                        showLoading();
                        //登录接口
                        requestLogin(code);
                    } else {
                        //忘记密码页面
                        SetNewPwdAct.actionStart(VerificationCodeAct.this, phone, code);
                    }
                    //清空验证码
                    viewVerification.clear();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * 登录接口
     */
    private void requestLogin(String verification_code) {
        // Builds an SMS-method login request for Android; the device token is read from the cached
        // "deviceToken" value.
        RequestLoginDTO requestLoginDTO = new RequestLoginDTO();
        requestLoginDTO.setAuth_method("sms");
        requestLoginDTO.setVerification_code(verification_code);
        requestLoginDTO.setPhone(phone);
        requestLoginDTO.setPlatform("android");
        requestLoginDTO.setDevice_token(DataCacheUtils.getString(this, "deviceToken"));

        NetworkClient.getService(MeInterface.class)
                .login(requestLoginDTO)
                .enqueue(new CustomCallback<ResponseLoginDTO>() {
                    @Override
                    protected void onSuccess(ResponseLoginDTO responseLoginDTO) {
                        // A null response stops the chain at this step, and nothing further is
                        // cached or requested.
                        if (responseLoginDTO == null) {
                            return;
                        }

                        // The register flag is cached here because openHome reads it only after
                        // the user and IM steps finish.
                        DataCacheUtils.putBoolean(VerificationCodeAct.this,
                                "is_new_register",
                                responseLoginDTO.isIs_new_register());

                        // The token is stored before requestGetUser runs, which sends
                        // Global.getAuth() with the user request.
                        DataCacheUtils.putString(VerificationCodeAct.this,
                                "token",
                                StringUtils.notNull(responseLoginDTO.getAccess_token()));

                        requestGetUser();
                    }
                });
    }

    /** Opens the first screen after sign-in: a newly registered user takes the pet test (it ends on MainAct). */
    static void openHome(Context context) {
        if (DataCacheUtils.getBoolean(context, "is_new_register")) {
            TestBySexAct.actionStat(context);
        } else {
            MainAct.actionStart(context, 0);
        }
    }

    //获取用户信息
    private void requestGetUser() {
        // The chain runs: login, user info, IM login, IM profile update, then openHome(). A failure
        // at any step leaves the user on this screen.
        NetworkClient.getService(MeInterface.class)
                .getUser(Global.getAuth())
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO getUserDTO) {
                        if (getUserDTO == null) {
                            return;
                        }

                        // The profile's id, gender and phone are cached with notNull-wrapped
                        // values before the IM login starts.
                        DataCacheUtils.putString(VerificationCodeAct.this, "id", StringUtils.notNull(getUserDTO.getId()));
                        DataCacheUtils.putString(VerificationCodeAct.this, "gender", StringUtils.notNull(getUserDTO.getGender()));
                        DataCacheUtils.putString(VerificationCodeAct.this, "phone", StringUtils.notNull(getUserDTO.getPhone()));

                        // The IM login uses the profile's im_id and im_token, not the phone number
                        // or the access token.
                        EMClient.getInstance()
                                .loginWithToken(StringUtils.notNull(getUserDTO.getIm_id()),
                                        StringUtils.notNull(getUserDTO.getIm_token()),
                                        new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                // Local groups and conversations are loaded once the
                                                // IM session is up, before the profile update is
                                                // sent.
                                                EMClient.getInstance().groupManager().loadAllGroups();
                                                EMClient.getInstance().chatManager().loadAllConversations();
                                                LogUtils.e(TAG, "loginWithToken,onSuccess");

                                                EMUserInfo userInfo = new EMUserInfo();
                                                // The IM user id is taken from the client's current
                                                // user, not from the profile id cached above.
                                                userInfo.setUserId(EMClient.getInstance().getCurrentUser());
                                                userInfo.setAvatarUrl(StringUtils.notNull(getUserDTO.getAvatar()));
                                                userInfo.setNickName(StringUtils.notNull(getUserDTO.getNickname()));
                                                EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                                                    @Override
                                                    public void onSuccess(String value) {
                                                        LogUtils.e(TAG, "更新info成功");
                                                        hideLoading();
                                                        // Clear the whole activity stack before opening
                                                        // the next screen, so Back cannot return to the
                                                        // login screens.
                                                        ActivitiesManager.getInstance().popAllActivities();
                                                        openHome(VerificationCodeAct.this);
                                                        // finish runs after openHome has started the next
                                                        // screen, so this screen also closes.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError(int error, String errorMsg) {
                                                        // If the profile update fails, the user stays on
                                                        // this screen with loading hidden, and the failure
                                                        // is only logged.
                                                        hideLoading();
                                                        LogUtils.e(TAG, "更新info失败");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(int code, String error) {
                                                // Loading is hidden first for every IM login error,
                                                // including the code 200 case handled below.
                                                hideLoading();
                                                LogUtils.e(TAG, "loginWithToken,onError code = " + code + " error = " + error);
                                                // Code 200 goes down the same path as onSuccess: it
                                                // loads data, updates the profile, then clears the
                                                // stack and calls openHome. Any other code is only
                                                // logged.
                                                if (code == 200) {
                                                    EMClient.getInstance().groupManager().loadAllGroups();
                                                    EMClient.getInstance().chatManager().loadAllConversations();
                                                    LogUtils.e(TAG, "loginWithToken,onSuccess");

                                                    EMUserInfo userInfo = new EMUserInfo();
                                                    userInfo.setUserId(EMClient.getInstance().getCurrentUser());
                                                    userInfo.setAvatarUrl(StringUtils.notNull(getUserDTO.getAvatar()));
                                                    userInfo.setNickName(StringUtils.notNull(getUserDTO.getNickname()));
                                                    EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                                                        @Override
                                                        public void onSuccess(String value) {
                                                            LogUtils.e(TAG, "更新info成功");
                                                            ActivitiesManager.getInstance().popAllActivities();
                                                            openHome(VerificationCodeAct.this);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onError(int error, String errorMsg) {
                                                            LogUtils.e(TAG, "更新info失败");
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {
                                                // Progress is only logged.
                                                LogUtils.e(TAG, "loginWithToken,onProgress progress = " + progress + " status = " + status);

                                            }
                                        });
                    }
                });
    }

    @Override
    protected int setContentView() {
        return R.layout.act_verification_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields and the @OnClick handler are set by this call, which runs after
        // super.onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    public void isFinish() {
        // The CountDownTimerUtils.MyListener callback turns the button to the theme background and
        // makes it clickable. Whether a tap then resends still depends on the label check in
        // onClick.
        tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
        tvConfirm.setClickable(true);
        LogUtils.e(TAG, "isFinish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops the timer that was given tvConfirm, and the null lets a later countDown build
        // a fresh one.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }

    /**
     * EventBus delivers this on the main thread. It hides loading, shows the message as a toast
     * and reveals the verification-error text, which no code shown here hides again.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorMsgEvent(ErrorMsgEvent event) {
        hideLoading();
        MyToast.show(StringUtils.notNull(event.msg));
        tvVerificationError.setVisibility(View.VISIBLE);
    }
}
