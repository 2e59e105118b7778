/*
 * Lets the signed-in user request account deactivation after entering an SMS verification code, or
 * withdraw a deactivation request. initData reads the phone number from the local cache. Tapping
 * tvCode requests a code and, on success, starts a 60-second countdown shown on that label. Typing
 * in etCode sets isClick and recolours the confirm button. Tapping confirm while isClick is true
 * opens a dialog: its confirm action posts the deactivation, then logs out and opens phone login;
 * its cancel action posts a withdrawal and closes. onDestroy stops the timer and dismisses the
 * dialog.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.RequestVerificationCodes;
import com.talnelor.upet.dto.response.me.RequestDeactivateCancelDTO;
import com.talnelor.upet.dto.response.me.RequestDeactivateDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.login.PhoneLoginAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.StringUtils;

/**
 * 用户注销
 */
public class UserCancellationAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    /**
     * Created on the first confirm tap and reused afterwards; its text and both listeners are set
     * again on every tap.
     */
    private CustomDialog customDialog;
    /**
     * Gate for the confirm button. The text watcher sets it to true only while etCode holds any
     * text.
     */
    private boolean isClick = false;
    /**
     * Used as the phone in the code request, the deactivation request and the withdrawal request.
     */
    String phone = "";

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, UserCancellationAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_user_cancellation;
    }

    @Override
    protected void initView() {
        topBar.setTitle("用户注销");
        topBar.getLeftButton().setOnClickListener(view -> finish());
        tvCode.setTextColor(getResources().getColor(R.color.color_theme));
        tvCode.setBackgroundResource(R.drawable.shape_theme_20_1);
        tvCode.setText("获取验证码");
    }

    @Override
    protected void initData() {
        // Read from the local cache rather than typed by the user, so the code is always requested
        // for the phone already stored.
        phone = StringUtils.notNull(DataCacheUtils.getString(this, "phone"));
        tvPhone.setText(phone);
        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
        // The button starts greyed and inactive until the text watcher sees input.
        isClick = false;
    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(view -> {
            // Only the background shows the disabled state; the listener stays attached and simply
            // returns while the field is empty.
            if (!isClick) return;
            if (customDialog == null) {
                customDialog = new CustomDialog(this);
            }
            customDialog.setDoubleContent("1.申请注销后，星玉宠将在7日内完成账号注销核查和处理。\n" +
                            " 2.注销后，该账号的所有信息，包括瞬间、评论、关注关系、私聊关系及聊天记录等，均将清除且无法恢复，请谨慎操作。\n" +
                            " 3.注销成功后，该手机号可以重新注册，生成的账号为一个全新账号，不包含账号的任何信息。"
                    , "确定", "取消",
                    new DialogListener() {
                        @Override
                        public void onClick() {
                            // Checked again here because isClick looks at raw text while this
                            // trims it: a code of three spaces passes the gate but is rejected
                            // with a toast.
                            String code = etCode.getText().toString().trim();
                            if (TextUtils.isEmpty(code)) {
                                MyToast.show("验证码为空");
                                return;
                            }
                            RequestDeactivateDTO requestDeactivateDTO = new RequestDeactivateDTO();
                            requestDeactivateDTO.setPhone(phone);
                            requestDeactivateDTO.setVerification_code(code);
                            NetworkClient.getService(MeInterface.class).deactivate(Global.getAuth(), requestDeactivateDTO)
                                    .enqueue(new CustomCallback() {
                                        @Override
                                        protected void onSuccess(Object data) {
                                            // On success, closes the activities held by the
                                            // manager, logs out of the chat client, blanks the
                                            // cached token and opens the phone login screen, so
                                            // nothing of the old session stays in use.
                                            ActivitiesManager.getInstance().popAllActivities();
                                            EMClient.getInstance().logout(true);
                                            DataCacheUtils.putString(UserCancellationAct.this,"token", "");
                                            PhoneLoginAct.actionStart(UserCancellationAct.this,true);
                                            finish();
                                        }
                                    });
                        }
                    },
                    new DialogListener() {
                        // Handles the dialog's second button ("取消"). Rather than only closing the
                        // dialog, it sends a withdrawal request for the phone and finishes the
                        // screen only if that call succeeds.
                        @Override
                        public void onClick() {
                            //用户撤消的注销请求
                            RequestDeactivateCancelDTO requestDeactivateDTO = new RequestDeactivateCancelDTO();
                            requestDeactivateDTO.setPhone(phone);
                            NetworkClient.getService(MeInterface.class).deactivateCancel(Global.getAuth(), requestDeactivateDTO)
                                    .enqueue(new CustomCallback() {
                                        @Override
                                        protected void onSuccess(Object data) {
                                            finish();
                                        }
                                    });
                        }
                    }
            );
            // Guards against showing the same dialog twice when the button is tapped again while
            // it is open.
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        });
        tvCode.setOnClickListener(view -> {
            // During the countdown the label shows digits, so taps match neither idle text and
            // send no new request.
            if ("获取验证码".equals(tvCode.getText().toString().trim())
                    || "重新发送".equals(tvCode.getText().toString().trim()))
                requestVerificationCodes();
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the untrimmed text, so whitespace alone enables the button; the dialog's
                // confirm action catches that case.
                if (TextUtils.isEmpty(editable.toString())) {
                    tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
                    isClick = false;
                } else {
                    tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
                    isClick = true;
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCodes() {
        RequestVerificationCodes requestMessage = new RequestVerificationCodes();
        requestMessage.setPhone(phone);
        NetworkClient.getService(MeInterface.class).verificationCodes(requestMessage)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The countdown and grey styling start only after the server accepts the
                        // request. On failure the label keeps its idle text, so the user can tap
                        // again.
                        countDown();
                        tvCode.setTextColor(getResources().getColor(R.color.color_gray));
                        tvCode.setBackgroundResource(R.drawable.shape_ddd_20_1);
                    }
                });
    }

    private CountDownTimerUtils countDownTimerUtils;

    /**
     * One timer is reused. Cancelling before start restarts it at the full 60 s instead of running
     * two countdowns that write to the same label.
     */
    private void countDown(){
        if (countDownTimerUtils == null) {
            // 60 * 1000 = 60 000 ms in total, with a tick every 1000 ms.
            countDownTimerUtils = new CountDownTimerUtils(60 * 1000, 1000, tvCode);
        }
        countDownTimerUtils.cancel();
        countDownTimerUtils.start();
    }
    @Override
    public void onDestroy() {
        // Cancelling the timer keeps onTick and onFinish from writing to views of a destroyed
        // activity. Dismissing the dialog avoids leaking its window.
        super.onDestroy();
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * Declared as an inner class so onFinish can reach the activity's getResources().
     */
    class CountDownTimerUtils extends CountDownTimer {
        private TextView textView;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         * @param textView          倒计时的控件
         */
        public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59 400 ms left shows "59", and the last tick, under one
            // second, would show "0".
            int time = (int) (millisUntilFinished / 1000);
            textView.setText(time + "");
        }

        @Override
        public void onFinish() {
            // Restores the idle text that the tvCode click listener checks, which makes the label
            // request codes again, along with its theme styling.
            textView.setText("获取验证码");
            textView.setBackgroundResource(R.drawable.shape_theme_20_1);
            textView.setTextColor(getResources().getColor(R.color.color_theme));
            textView.setClickable(true);
            textView.setEnabled(true);
        }
    }
}
