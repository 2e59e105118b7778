/*
 * Runs a phone login screen with two modes on one layout: password login and asking for a
 * verification code. The mode is switched by swapping the texts of the two top buttons, and the
 * code later reads it back from those label texts. The mode switch and two text watchers recompute
 * the confirm button's enabled state and background from the phone and password fields. Confirm
 * needs the agreement checkbox. In password mode it logs in, caches the token, fetches the user
 * profile, logs into the EMClient chat SDK with the profile's IM credentials, updates the chat
 * profile, and then opens MainAct. In code mode, and from the problem dialog, it asks the server
 * to send a code and passes the phone number on to VerificationCodeAct.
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
import android.widget.LinearLayout;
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
import com.talnelor.upet.dto.request.RequestLoginDTO;
import com.talnelor.upet.dto.request.RequestVerificationCodes;
import com.talnelor.upet.dto.response.ResponseLoginDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.PwdLoginProblemDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

public class SecondLoginHasPwdAct extends BaseActivity {
    private static final String TAG = SecondLoginHasPwdAct.class.getSimpleName();

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_left_button)
    TextView tvLeftButton;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_yhfuxy)
    TextView tvYhfuxy;
    @BindView(R.id.tv_yhysxy)
    TextView tvYhysxy;
    @BindView(R.id.fl_choose)
    FrameLayout flChoose;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;

    /**
     * True while the password is shown as plain text; it must stay in step with the transformation
     * method on etPwd and the eye icon, which fl_show toggles together.
     */
    private boolean isShowTxt = false;
    /**
     * Agreement checkbox state; tv_confirm refuses to do anything while it is false, and initView
     * resets it so the box starts unticked.
     */
    private boolean isChoose = false;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.fl_delete)
    FrameLayout flDelete;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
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

    /**
     * Created on the first tap of the problem link and reused after that; onDestroy dismisses it
     * and drops the reference.
     */
    private PwdLoginProblemDialog pwdLoginProblemDialog;

    /**
     * Both watchers are kept as fields and attached in initListener; they are the only code
     * besides the mode switch that enables or disables tv_confirm.
     */
    private PwdTextWatcher pwdTextWatcher = new PwdTextWatcher();
    private PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();

    /**
     * Starts the screen with no extras; the phone number comes from the cached "phone" value in
     * initView, not from the intent.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SecondLoginHasPwdAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_second_login_has_pwd;
    }

    @Override
    protected void initView() {
        // Confirm starts disabled with the grey shape_ddd_40 background; it stays that way until a
        // watcher or the mode switch finds the required fields filled.
        tvConfirm.setClickable(false);
        tvConfirm.setEnabled(false);
        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);

        isChoose = false;
        GlideUtils.loadNormal(this,R.drawable.ic_choose_n,ivChoose);
        tvLeftButton.setText("密码登录");
        tvRightButton.setText("验证码登录");
        tvConfirm.setText("确定");
        // StringUtils.notNull wraps the cached value before phone.length() is read for the cursor
        // position on the next line.
        String phone = StringUtils.notNull(DataCacheUtils.getString(SecondLoginHasPwdAct.this, "phone"));
        etPhone.setText(phone);
        etPhone.setSelection(phone.length());
        // The password is masked by default, which matches isShowTxt being false and the hide icon
        // loaded below.
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        isShowTxt = false;
        GlideUtils.loadNormal(SecondLoginHasPwdAct.this,R.drawable.ic_pwd_hide,ivShow);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        etPhone.addTextChangedListener(phoneTextWatcher);
        etPwd.addTextChangedListener(pwdTextWatcher);
    }

    @OnClick({R.id.tv_left_button, R.id.fl_delete, R.id.fl_show, R.id.tv_problem, R.id.tv_right_button, R.id.fl_choose,R.id.tv_confirm, R.id.tv_yhfuxy, R.id.tv_yhysxy})
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text fires PhoneTextWatcher, which hides this delete button and
            // disables confirm.
            case R.id.fl_delete://删除
                etPhone.setText("");
                break;
            case R.id.fl_show://显示密码
                // Swaps between masked and plain text, and keeps isShowTxt and the eye icon in
                // step with the transformation method that is now set.
                if (isShowTxt) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowTxt = false;
                    GlideUtils.loadNormal(SecondLoginHasPwdAct.this,R.drawable.ic_pwd_hide,ivShow);
                } else {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowTxt = true;
                    GlideUtils.loadNormal(SecondLoginHasPwdAct.this,R.drawable.ic_pwd_show,ivShow);
                }
                // Puts the cursor back at the end of the password after the transformation method
                // is swapped.
                etPwd.setSelection(etPwd.getText().toString().length());
                break;
            case R.id.tv_problem:
                // The dialog is built once. Its three listeners are registered again on every tap:
                // send a code with isLogin false, open feedback, or cancel, which does nothing.
                if (pwdLoginProblemDialog == null) {
                    pwdLoginProblemDialog = new PwdLoginProblemDialog(SecondLoginHasPwdAct.this);
                }
                pwdLoginProblemDialog.onClick(new DialogListener() {
                    @Override
                    public void onClick() {//验证码登陆
                        requestVerificationCodes(false);
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {//无法登陆
                        OpinionFeedbackAct.actionStart(SecondLoginHasPwdAct.this,"0","无法登录");
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {//取消

                    }
                });
                // Calls show only when the dialog is not already open, so repeated taps do not
                // stack it.
                if (!pwdLoginProblemDialog.isShowing()) {
                    pwdLoginProblemDialog.show();
                }
                break;
            case R.id.tv_right_button:
                // The current mode is found from the right button's label. If it offers code
                // login, the screen switches to code mode: the password row and divider are hidden
                // and confirm becomes the get-code button. That button is enabled only when the
                // trimmed phone is not blank.
                if ("验证码登录".equals(tvRightButton.getText().toString().trim())) {
                    tvLeftButton.setText("验证码登录");
                    tvRightButton.setText("密码登录");
                    llPwd.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    tvConfirm.setText("获取验证码");
                    if (!TextUtils.isEmpty(etPhone.getText().toString().trim())){
                        tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                        tvConfirm.setClickable(true);
                        tvConfirm.setEnabled(true);
                    }else {
                        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                        tvConfirm.setClickable(false);
                        tvConfirm.setEnabled(false);
                    }
                } else {
                    // Back to password mode. Confirm is enabled only when both the trimmed phone
                    // and the trimmed password are non-blank. For example, phone "138..." with
                    // password "   " stays disabled.
                    tvLeftButton.setText("密码登录");
                    tvRightButton.setText("验证码登录");
                    llPwd.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvConfirm.setText("确定");
                    if (!TextUtils.isEmpty(etPhone.getText().toString().trim()) && !TextUtils.isEmpty(etPwd.getText().toString().trim())){
                        tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                        tvConfirm.setClickable(true);
                        tvConfirm.setEnabled(true);
                    }else {
                        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                        tvConfirm.setClickable(false);
                        tvConfirm.setEnabled(false);
                    }
                }
                break;
            case R.id.fl_choose://选择协议
                // Flips the agreement flag and swaps the checkbox icon to match.
                if (isChoose) {
                    isChoose = false;
                    GlideUtils.loadNormal(this,R.drawable.ic_choose_n,ivChoose);
                } else {
                    isChoose = true;
                    GlideUtils.loadNormal(SecondLoginHasPwdAct.this,R.drawable.ic_choose_s,ivChoose);
                }
                break;
            case R.id.tv_confirm://确定
                // The agreement check runs before the mode is examined, so neither the login
                // request nor the code request can be sent without it.
                if (!isChoose) {
                    MyToast.show("同意用户协议及隐私协议后才可以登录哦～");
                    return;
                }
                // The action is chosen by comparing the confirm label with the exact text set by
                // the mode switch. Any other label, such as the "确定" set in password mode, leads
                // to requestLogin.
                if ("获取验证码".equals(tvConfirm.getText().toString().trim())){
                    requestVerificationCodes(true);
                }else {
                    requestLogin();
                }
                break;
            case R.id.tv_yhfuxy://用户服务协议
                WebViewAct.actionStart(this, "用户协议", "http://m.company.example/agreement/agreement.html");
                break;
            case R.id.tv_yhysxy://用户隐私协议
                WebViewAct.actionStart(this, "隐私协议", "http://m.company.example/privacyPolicy/privacyPolicy.html");
                break;
            default:
                break;
        }
    }

    /**
     * Reacts only after an edit of the phone field; the before and during hooks are left empty.
     */
    class PhoneTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptiness is tested on the raw text here, without trimming, unlike the mode switch.
            // Confirm is first disabled, and then enabled again only when the mode and the other
            // field allow it.
            if (!TextUtils.isEmpty(s.toString())){
                flDelete.setVisibility(View.VISIBLE);
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                tvConfirm.setClickable(false);
                tvConfirm.setEnabled(false);
                // In code mode a non-empty phone is enough. In password mode the trimmed password
                // must also be non-blank. For example, with phone "1" and an empty password,
                // confirm stays grey until PwdTextWatcher sees a character.
                if ("验证码登录".equals(tvLeftButton.getText().toString().trim())){//验证码登录
                    tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                    tvConfirm.setClickable(true);
                    tvConfirm.setEnabled(true);
                }else if ("密码登录".equals(tvLeftButton.getText().toString().trim()) && !TextUtils.isEmpty(etPwd.getText().toString().trim())){//密码登录，且密码不空
                    tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                    tvConfirm.setClickable(true);
                    tvConfirm.setEnabled(true);
                }
            }else {
                // An empty phone always hides the delete button and disables confirm, whatever the
                // mode.
                flDelete.setVisibility(View.GONE);
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                tvConfirm.setClickable(false);
                tvConfirm.setEnabled(false);
            }
        }
    }
    /**
     * Mirrors PhoneTextWatcher from the password side: confirm is enabled only when the password
     * text is non-empty and the trimmed phone is non-blank, and disabled otherwise.
     */
    class PwdTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(etPhone.getText().toString().trim())){
                tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                tvConfirm.setClickable(true);
                tvConfirm.setEnabled(true);
            }else {
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                tvConfirm.setClickable(false);
                tvConfirm.setEnabled(false);
            }
        }
    }

    /**
     * 登录
     */
    private void requestLogin() {
        // Builds a request with auth method "password" from the trimmed phone and password, the
        // platform "android" and the cached device token.
        RequestLoginDTO loginDTO = new RequestLoginDTO();
        loginDTO.setAuth_method("password");
        loginDTO.setPhone(etPhone.getText().toString().trim());
        loginDTO.setPassword(etPwd.getText().toString().trim());
        loginDTO.setPlatform("android");
        loginDTO.setDevice_token(DataCacheUtils.getString(SecondLoginHasPwdAct.this, "deviceToken"));
        // Only the success path is overridden, so any failure is handled by CustomCallback itself.
        NetworkClient.getService(MeInterface.class).login(loginDTO).enqueue(new CustomCallback<ResponseLoginDTO>() {
            @Override
            protected void onSuccess(ResponseLoginDTO dto) {
                // With a null body the method returns without caching anything, and the user stays
                // on this screen.
                if (dto == null) {
                    return;
                }
                // The new-registration flag and the access token are cached before requestGetUser
                // runs, which authorizes its call with Global.getAuth().
                DataCacheUtils.putBoolean(SecondLoginHasPwdAct.this, "is_new_register", dto.isIs_new_register());
                DataCacheUtils.putString(SecondLoginHasPwdAct.this, "token", StringUtils.notNull(dto.getAccess_token()));
                requestGetUser();
            }
        });
    }

    private void requestGetUser() {
        // The second step of password login: it loads the profile and then does the chat SDK login
        // with the IM credentials the profile returns.
        NetworkClient.getService(MeInterface.class).getUser(Global.getAuth()).enqueue(new CustomCallback<GetUserDTO>() {
            @Override
            protected void onSuccess(GetUserDTO dto) {
                if (dto == null) {
                    return;
                }
                // The cached id, gender and phone are written before the chat login; the cached
                // phone is what initView pre-fills the next time this screen opens.
                String uid = StringUtils.notNull(dto.getId());
                DataCacheUtils.putString(SecondLoginHasPwdAct.this, "id", uid);
                DataCacheUtils.putString(SecondLoginHasPwdAct.this, "gender", StringUtils.notNull(dto.getGender()));
                DataCacheUtils.putString(SecondLoginHasPwdAct.this, "phone", StringUtils.notNull(dto.getPhone()));


                // IM id and token come from the profile, passed through notNull. Navigation
                // happens only from inside the nested callbacks below.
                EMClient.getInstance().loginWithToken(StringUtils.notNull(dto.getIm_id()), StringUtils.notNull(dto.getIm_token()), new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // After the chat login, groups and conversations are loaded from the SDK's
                        // local store, before the own profile is pushed.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        LogUtils.e(TAG, "loginWithToken,onSuccess");
                        // The chat profile is keyed by the SDK's current user id and filled with
                        // the server avatar and nickname.
                        EMUserInfo info = new EMUserInfo();
                        info.setUserId(EMClient.getInstance().getCurrentUser());
                        info.setAvatarUrl(StringUtils.notNull(dto.getAvatar()));
                        info.setNickName(StringUtils.notNull(dto.getNickname()));

                        EMClient.getInstance().userInfoManager().updateOwnInfo(info, new EMValueCallBack<String>() {
                            @Override
                            public void onSuccess(String value) {
                                LogUtils.e(TAG, "更新info成功");
                                hideLoading();
                                // Only after the chat profile update succeeds are all tracked
                                // activities popped, MainAct opened with 0, and this screen
                                // finished.
                                ActivitiesManager.getInstance().popAllActivities();
                                MainAct.actionStart(SecondLoginHasPwdAct.this,0);
                                finish();
                            }

                            @Override
                            public void onError(int error, String errorMsg) {
                                // If the profile update fails, the loading state is hidden and the
                                // screen stays open with no message shown to the user.
                                hideLoading();
                                LogUtils.e(TAG, "更新info失败");
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Loading is hidden first. An error code of 200 then runs the same steps
                        // as onSuccess, while every other code only logs and leaves the user on
                        // this screen.
                        hideLoading();
                        LogUtils.e(TAG, "loginWithToken,onError code = " + code + " error = " + error);
                        if (code == 200) {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            LogUtils.e(TAG, "loginWithToken,onSuccess");
                            EMUserInfo info = new EMUserInfo();
                            info.setUserId(EMClient.getInstance().getCurrentUser());
                            info.setAvatarUrl(StringUtils.notNull(dto.getAvatar()));
                            info.setNickName(StringUtils.notNull(dto.getNickname()));

                            EMClient.getInstance().userInfoManager().updateOwnInfo(info, new EMValueCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    LogUtils.e(TAG, "更新info成功");
                                    ActivitiesManager.getInstance().popAllActivities();
                                    MainAct.actionStart(SecondLoginHasPwdAct.this,0);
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
                        // Progress reports are only logged.
                        LogUtils.e(TAG, "loginWithToken,onProgress progress = " + progress + " status = " + status);
                    }
                });

            }
        });
    }
    /**
     * 获取验证码
     */
    private void requestVerificationCodes(boolean isLogin) {
        // isLogin is true when called from confirm in code mode and false when called from the
        // problem dialog; it is passed on unchanged to VerificationCodeAct.
        RequestVerificationCodes verificationCodes = new RequestVerificationCodes();
        verificationCodes.setPhone(etPhone.getText().toString().trim());
        // The raw CustomCallback ignores the response body, and any failure is left to
        // CustomCallback.
        NetworkClient.getService(MeInterface.class).verificationCodes(verificationCodes).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(Object o) {
                // The phone is read again when the response arrives, so an edit made while the
                // request is pending is what gets passed on.
                VerificationCodeAct.actionStart(SecondLoginHasPwdAct.this, etPhone.getText().toString().trim(), isLogin);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the problem dialog if it was ever created and clears the field, so the dialog
        // does not outlive the activity.
        if (pwdLoginProblemDialog != null) {
            pwdLoginProblemDialog.dismiss();
            pwdLoginProblemDialog = null;
        }
    }
}
