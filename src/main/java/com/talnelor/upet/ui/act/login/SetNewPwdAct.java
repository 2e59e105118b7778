/*
 * Lets the user enter a new password, submits it, and then logs the user in and opens the main
 * screen. A phone number and an optional verification code arrive as Intent extras; without a code
 * the confirm button calls setUserPassword, with one it calls forgetPassword, both using the same
 * request DTO and the same reply handler. A successful reply stores the access token and
 * new-register flag, then requestGetUser fetches the profile, caches id, gender and phone, logs
 * into the Hyphenate chat client with the returned IM credentials, and pushes avatar and nickname
 * to it. Only after that profile update succeeds is the activity stack cleared and MainAct
 * started. A text watcher keeps confirm disabled while the field is empty, and fl_show toggles
 * masked and plain text.
 */
package com.talnelor.upet.ui.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.request.RequestVerificationCodes;
import com.talnelor.upet.dto.request.me.RequestSetUserPasswordDTO;
import com.talnelor.upet.dto.response.ResponseLoginDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import retrofit2.Call;

public class SetNewPwdAct extends BaseActivity {
    private static final String TAG = "SetNewPwdAct";
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_code_login)
    TextView tvCodeLogin;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.fl_show)
    FrameLayout flShow;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    // 手机号
    private String phone = "";
    /**
     * Empty unless the three-argument actionStart was used; its emptiness decides both whether
     * tv_code_login is shown and which endpoint confirm calls.
     */
    private String verification_code = "";
    /**
     * True while the password is shown as plain text; flipped only in the fl_show branch and reset
     * to false in initView.
     */
    private boolean isShowTxt = false;

    /**
     * Starts the screen without a code, so confirm will call setUserPassword and the code-login
     * link stays visible.
     */
    public static void actionStart(Context context, String phone) {
        Intent intent = new Intent(context, SetNewPwdAct.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with a code, so confirm calls forgetPassword with the code attached and
     * tv_code_login is hidden.
     */
    public static void actionStart(Context context, String phone, String verification_code) {
        Intent intent = new Intent(context, SetNewPwdAct.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verification_code", verification_code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this binding runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        topBar.getLeftButton().setOnClickListener(view -> finish());
        phone = StringUtils.notNull(getIntent().getStringExtra("phone"));
        verification_code = StringUtils.notNull(getIntent().getStringExtra("verification_code"));
        // A non-empty code hides tv_code_login, so the screen offers no way to request another
        // code from here.
        if (!TextUtils.isEmpty(verification_code)) {
            tvCodeLogin.setVisibility(View.GONE);
        }

        // Confirm starts disabled with the grey background, matching the empty-field case of
        // MyTextWatcher, which enables it once text is typed.
        tvConfirm.setClickable(false);
        tvConfirm.setEnabled(false);
        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
        // The masked state, the flag and the hide icon are set together so the first fl_show click
        // reveals the text.
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        isShowTxt = false;
        GlideUtils.loadNormal(this, R.drawable.ic_pwd_hide, ivShow);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_set_new_pwd;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_code_login, R.id.fl_show, R.id.tv_confirm, R.id.tv_problem})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_show:
                if (isShowTxt) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowTxt = false;
                    GlideUtils.loadNormal(this, R.drawable.ic_pwd_hide, ivShow);
                } else {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowTxt = true;
                    GlideUtils.loadNormal(this, R.drawable.ic_pwd_show, ivShow);
                }
                // Keeps the cursor at the end of the text after switching the transformation
                // method.
                etPwd.setSelection(etPwd.getText().toString().length());
                break;
            // Asks the server to send a code to the stored phone and, on success, opens
            // VerificationCodeAct.
            case R.id.tv_code_login:
                requestVerificationCodes();
                break;
            case R.id.tv_confirm:
                // Trimmed before the checks, so leading and trailing spaces are neither counted
                // nor sent; for example "  abc12345 " becomes "abc12345", 8 chars, and passes.
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    MyToast.show("密码为空");
                    return;
                }
                // Counted in chars after trimming: 7 shows a toast and stops, 8 or more goes on to
                // the request.
                if (pwd.length() < 8) {
                    MyToast.show("密码长度小于8位");
                    return;
                }
                RequestSetUserPasswordDTO dto = new RequestSetUserPasswordDTO();
                dto.setPhone(phone);
                dto.setPassword(pwd);
                Call<BaseDTO<ResponseLoginDTO>> call;
                // Empty code selects setUserPassword; any code is set on the DTO and sent to
                // forgetPassword. Both calls return login data handled by the one callback below.
                if (TextUtils.isEmpty(verification_code)) {
                    call = NetworkClient.getService(MeInterface.class).setUserPassword(dto);
                } else {
                    dto.setVerification_code(verification_code);
                    call = NetworkClient.getService(MeInterface.class).forgetPassword(dto);
                }
                call.enqueue(new CustomCallback<ResponseLoginDTO>() {
                    @Override
                    protected void onSuccess(ResponseLoginDTO data) {
                        // A null body ends the flow here, so no token is stored and the screen
                        // stays open.
                        if (data == null) return;
                        DataCacheUtils.putBoolean(SetNewPwdAct.this, "is_new_register", data.isIs_new_register());
                        // The token and flag are written before requestGetUser runs, which sends
                        // Global.getAuth() as its credential.
                        DataCacheUtils.putString(SetNewPwdAct.this, "token", StringUtils.notNull(data.getAccess_token()));
                        requestGetUser();
                    }
                });
                break;
        }
    }

    /**
     * Fetches the user's profile, caches id, gender and phone, then signs into the chat client and
     * updates its profile. Only when that update succeeds does it clear the ActivitiesManager
     * stack, start MainAct with 0 and finish this screen; a chat login or update failure only logs
     * and leaves the user here.
     */
    private void requestGetUser() {
        NetworkClient.getService(MeInterface.class).getUser(Global.getAuth()).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO data) {
                if (data == null) return;
                DataCacheUtils.putString(SetNewPwdAct.this, "id", StringUtils.notNull(data.getId()));
                DataCacheUtils.putString(SetNewPwdAct.this, "gender", StringUtils.notNull(data.getGender()));
                DataCacheUtils.putString(SetNewPwdAct.this, "phone", StringUtils.notNull(data.getPhone()));

                // 登录环信服务
                EMClient.getInstance().loginWithToken(StringUtils.notNull(data.getIm_id()), StringUtils.notNull(data.getIm_token()), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // After the chat login, groups and conversations are loaded before the own
                        // profile is updated.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        LogUtils.e(TAG, "loginWithToken,onSuccess");

                        // 更新环信用户资料
                        EMUserInfo emUserInfo = new EMUserInfo();
                        // The chat user id is taken from the client's current user rather than
                        // from data.getIm_id().
                        emUserInfo.setUserId(EMClient.getInstance().getCurrentUser());
                        emUserInfo.setAvatarUrl(StringUtils.notNull(data.getAvatar()));
                        emUserInfo.setNickName(StringUtils.notNull(data.getNickname()));
                        //调用更新方法
                        EMClient.getInstance().userInfoManager().updateOwnInfo(emUserInfo, new EMValueCallBack<String>() {
                            @Override
                            public void onSuccess(String value) {
                                LogUtils.e(TAG, "更新info成功");
                                hideLoading();
                                // The stack kept by ActivitiesManager is cleared before MainAct
                                // starts, and finish() closes this screen as well.
                                ActivitiesManager.getInstance().popAllActivities();
                                MainAct.actionStart(SetNewPwdAct.this, 0);
                                finish();
                            }

                            @Override
                            public void onError(int error, String errorMsg) {
                                hideLoading();
                                LogUtils.e(TAG, "更新info失败");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        LogUtils.e(TAG, "loginWithToken,onProgress progress = " + progress + " status = " + status);
                    }

                    @Override
                    public void onError(int code, String error) {
                        // hideLoading runs for every error code. When the code is 200, the same
                        // loading and profile update as onSuccess follow, and the nested callbacks
                        // there do not call hideLoading again because it has already run.
                        hideLoading();
                        LogUtils.e(TAG, "loginWithToken,onError code = " + code + " error = " + error);
                        if (code == 200) {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            LogUtils.e(TAG, "loginWithToken,onSuccess");

                            // 更新环信用户资料
                            EMUserInfo emUserInfo = new EMUserInfo();
                            emUserInfo.setUserId(EMClient.getInstance().getCurrentUser());
                            emUserInfo.setAvatarUrl(StringUtils.notNull(data.getAvatar()));
                            emUserInfo.setNickName(StringUtils.notNull(data.getNickname()));
                            //调用更新方法
                            EMClient.getInstance().userInfoManager().updateOwnInfo(emUserInfo, new EMValueCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    LogUtils.e(TAG, "更新info成功");
                                    ActivitiesManager.getInstance().popAllActivities();
                                    MainAct.actionStart(SetNewPwdAct.this, 0);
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

    private void requestVerificationCodes() {
        RequestVerificationCodes dto = new RequestVerificationCodes();
        dto.setPhone(phone);
        // Uses a raw CustomCallback and ignores the body; any success opens VerificationCodeAct
        // for the same phone with true.
        NetworkClient.getService(MeInterface.class).verificationCodes(dto).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(Object data) {
                VerificationCodeAct.actionStart(SetNewPwdAct.this, phone, true);
            }
        });
    }

    @Override
    protected void initListener() {
        etPwd.addTextChangedListener(myTextWatcher);
    }

    /**
     * One watcher instance, registered on etPwd in initListener.
     */
    private MyTextWatcher myTextWatcher = new MyTextWatcher();

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks the untrimmed text, so a field of only spaces enables confirm; the trimmed
            // check in onClick then shows the empty-password toast.
            if (TextUtils.isEmpty(s.toString())) {
                // Background, clickable and enabled change together in both branches, mirroring
                // the initial state set in initView.
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                tvConfirm.setClickable(false);
                tvConfirm.setEnabled(false);
            } else {
                tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                tvConfirm.setClickable(true);
                tvConfirm.setEnabled(true);
            }
        }
    }
}
