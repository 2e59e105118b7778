package com.talnelor.upet.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a resend button: each tick shows the seconds left, and at the end the button reads
 * 重新发送 again and can be tapped. When the button's screen implements MyListener it is told then.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView textView;

    public interface MyListener {
        void isFinish();
    }

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        textView.setText("重新发送");
        textView.setClickable(true);
        textView.setEnabled(true);
        if (textView.getContext() instanceof MyListener) {
            ((MyListener) textView.getContext()).isFinish();
        }
    }
}
