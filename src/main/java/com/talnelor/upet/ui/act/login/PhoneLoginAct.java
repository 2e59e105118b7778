/*
 * Runs the phone-number login screen. initView fills etPhone from the cached phone, MyTextWatcher
 * keeps the delete and confirm buttons in step with whether the field is empty, and onClick
 * handles the checkbox, the two agreement pages and confirm. Confirm asks the server through
 * requestUserPassword whether the number has a password, then either sends a verification code and
 * opens VerificationCodeAct, or opens SetNewPwdAct. When the screen is started with the gy extra
 * set to true, initData first tries the GYManager pre-login and, on success, hands over to
 * GyLoginAct and closes this screen.
 */
package com.talnelor.upet.ui.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.request.RequestVerificationCodes;
import com.talnelor.upet.dto.response.me.UserPasswordDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneLoginAct extends BaseActivity {
    private static final String TAG = "PhoneLoginAct";
    /**
     * Read from the "gy" intent extra in initView. Only when it is true does gotoGyLogin try the
     * pre-login path.
     */
    private boolean gy = false;
    private boolean isSetNewPwd = false;

    @BindView(R.id.topBar)
    CommonTopBar topBar;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.fl_delete)
    FrameLayout flDelete;
    /**
     * One watcher instance is attached in initListener, and it re-evaluates the confirm button on
     * every edit.
     */
    private MyTextWatcher myTextWatcher = new MyTextWatcher();

    @BindView(R.id.fl_choose)
    FrameLayout flChoose;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.tv_yhfuxy)
    TextView tvYhfuxy;
    @BindView(R.id.tv_yhysxy)
    TextView tvYhysxy;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Agreement checkbox state. Confirm refuses to go on while this is false, and initView resets
     * it to false, so the user must tick it on this screen.
     */
    private boolean isChoose = false;
    /**
     * Holds the cached number at first, and the trimmed input once confirm is pressed.
     * requestVerificationCodes reads this field rather than taking a parameter, so it must be set
     * before the code request runs.
     */
    private String phone = "";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PhoneLoginAct.class);
        context.startActivity(intent);
    }

    /**
     * Passing true makes initData attempt the GYManager pre-login before the form is used.
     */
    public static void actionStart(Context context, boolean gy) {
        Intent intent = new Intent(context, PhoneLoginAct.class);
        intent.putExtra("gy", gy);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        gy = getIntent().getBooleanExtra("gy", false);
        // Confirm starts grey and disabled. It is enabled below only if a cached number exists,
        // and afterwards by MyTextWatcher.
        tvConfirm.setClickable(false);
        tvConfirm.setEnabled(false);
        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);

        isChoose = false;
        GlideUtils.loadNormal(this, R.drawable.ic_choose_n, ivChoose);

        phone = DataCacheUtils.getString(this, "phone");
        // With a cached number, the field is prefilled, the cursor is placed at its end, and
        // confirm is enabled at once because the field is not empty.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            etPhone.setSelection(phone.length());
            tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
            tvConfirm.setClickable(true);
            tvConfirm.setEnabled(true);
        }
    }


    @Override
    protected void initData() {
        gotoGyLogin();
    }

    private void gotoGyLogin() {
        if (gy) {
            // A still-valid earlier pre-login result opens the authorisation screen straight away.
            // Otherwise a new pre-login is started, and this screen closes only if that call
            // succeeds.
            if (GYManager.getInstance().isPreLoginResultValid()) {
                GyLoginAct.actionStart(this);
                LogUtils.e("11111111111111111111111111222222222");
                // Finishing removes this form from the back stack, so leaving GyLoginAct does not
                // return here.
                finish();
                LogUtils.i(TAG, "预登录有效，打开登录授权页");
            } else {
                GYManager.getInstance().ePreLogin(8000, new GyCallBack() {
                    @Override
                    public void onSuccess(GYResponse gyResponse) {
                        LogUtils.e("1111111111111111111111111122222222233333333333333");
                        GyLoginAct.actionStart(PhoneLoginAct.this);
                        PhoneLoginAct.this.finish();
                        LogUtils.i(TAG, "预登录有效，打开登录授权页");
                    }

                    @Override
                    public void onFailed(GYResponse gyResponse) {
                        LogUtils.e(TAG, "预登录失败，密码登录");
                    }
                });
            }
        }
    }

    @Override
    protected void initListener() {
        etPhone.addTextChangedListener(myTextWatcher);
    }

    @OnClick({R.id.fl_choose, R.id.tv_confirm, R.id.tv_yhfuxy, R.id.tv_yhysxy, R.id.fl_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Flips isChoose and swaps the checkbox image to match the new state.
            case R.id.fl_choose:
                if (isChoose) {
                    isChoose = false;
                    GlideUtils.loadNormal(this, R.drawable.ic_choose_n, ivChoose);
                } else {
                    isChoose = true;
                    GlideUtils.loadNormal(this, R.drawable.ic_choose_s, ivChoose);
                }
                break;
            case R.id.fl_delete:
                // Clearing the text makes MyTextWatcher hide this button and disable confirm.
                etPhone.setText("");
                break;
            case R.id.tv_confirm:
                // The input is trimmed, so a field of only spaces counts as empty and gets the
                // empty-number toast. Both checks below return before any network call.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show("手机号码为空");
                    return;
                }
                if (!isChoose) {
                    MyToast.show("同意用户协议及隐私协议后才可以登录哦～");
                    return;
                }
                requestUserPassword(phone);
                break;
            case R.id.tv_yhfuxy:
                WebViewAct.actionStart(this,"用户协议", "http://m.app-host.example/agreement/agreement.html");
                break;
            case R.id.tv_yhysxy:
                WebViewAct.actionStart(this,"隐私协议", "http://m.app-host.example/privacyPolicy/privacyPolicy.html");
                break;
        }
    }

    /**
     * Only a non-null body is acted on. A code of 700 goes straight to sending a verification
     * code. A code of 200 with set_password true does the same, while 200 with it false opens
     * SetNewPwdAct for this number, and 200 with no data does nothing. Any other code shows the
     * server message as a toast.
     */
    private void requestUserPassword(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        NetworkClient.getService(MeInterface.class)
                .userPassword(map)
                .enqueue(new Callback<BaseDTO<UserPasswordDTO>>() {
                    @Override
                    public void onResponse(Call<BaseDTO<UserPasswordDTO>> call, Response<BaseDTO<UserPasswordDTO>> response) {
                        BaseDTO<UserPasswordDTO> dto = response.body();
                        if (dto == null) return;
                        if (700 == dto.getCode()) {
                            requestVerificationCodes();
                        } else if (200 == dto.getCode()) { // 请求成功
                            if (dto.getData() == null) return;
                            if (dto.getData().isSet_password()) {
                                requestVerificationCodes();
                            } else { // 跳转到设置密码页面
                                SetNewPwdAct.actionStart(PhoneLoginAct.this, phone);
                            }
                        } else {
                            MyToast.show(StringUtils.notNull(dto.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDTO<UserPasswordDTO>> call, Throwable t) {
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCodes() {
        // Sends the code request for the phone field. CustomCallback's onSuccess then opens
        // VerificationCodeAct with that number and true.
        RequestVerificationCodes requestVerificationCodes = new RequestVerificationCodes();
        requestVerificationCodes.setPhone(phone);
        NetworkClient.getService(MeInterface.class)
                .verificationCodes(requestVerificationCodes)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        // 跳转到验证码页面
                        VerificationCodeAct.actionStart(PhoneLoginAct.this, phone, true);
                    }
                });
    }


    /**
     * Only afterTextChanged acts. An empty field hides the delete button and greys out and
     * disables confirm. Any text, even spaces, shows the button and enables confirm.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                flDelete.setVisibility(View.GONE);
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                tvConfirm.setClickable(false);
                tvConfirm.setEnabled(false);
            } else {
                flDelete.setVisibility(View.VISIBLE);
                tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                tvConfirm.setClickable(true);
                tvConfirm.setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the onClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        // Layout id handed to BaseActivity. It must contain every id bound in this class.
        return R.layout.act_phone_login;
    }
}
