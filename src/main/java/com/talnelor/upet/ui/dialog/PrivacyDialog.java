/*
 * Shows the privacy consent prompt in one of two wordings and makes the agreement and policy
 * titles inside the text tappable. onClick picks the wording through initData and wires the two
 * buttons. Each button dismisses the dialog and then calls its listener, but only when that
 * listener is non-null. Taps on the in-text titles go to the separate MyListener from
 * setPrivacyListener. That listener can be set before or after onClick, because the spans read the
 * field at tap time.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class PrivacyDialog extends BaseDialog {

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_yes)
    TextView tvYes;

    /**
     * Both texts contain the agreement title before the policy title, and initData's span offsets
     * depend on that order.
     */
    private String firstText = "感谢您信任并使用星玉宠！ 我们依据最新的法律要求更新了用户协议和隐私政策，特向您推送本提示。请您仔细阅读并充分理解相关条款，其中的重点条款已为您标注，方便您了解。隐私条款主要如下内容： 1. 为保障应用和相关服务的正常运行以及为您推荐个性化信息和服务，我们会收集您的部分必要信息； ［请注意］您点击同意即表示您已阅读并同意我们的《用户协议》和《星玉宠隐私政策》。我们将竭尽全力保护您的个人信息及合法权益，再次感谢您的信任。";
    private String secondText = "如果您不同意《用户协议》和《星玉宠隐私政策》，很遗憾我们将无法为您提供服务。您需要同意以上协议后，才能使用星玉宠。\n\n我们将严格按照相关法律法规要求，坚决保障您的个人隐私和信息安全。";

    private MyListener privacyListener;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_privacy;
    }

    /**
     * isFirst true gives the first-run text with disagree/agree buttons. False gives the follow-up
     * text with "stop using" and "agree and continue" buttons.
     */
    private void initData(boolean isFirst) {
        String sText;
        if (isFirst) {
            tvNo.setText("不同意");
            tvYes.setText("同意");
            sText = firstText;
        } else {
            tvNo.setText("放弃使用");
            tvYes.setText("同意并继续");
            sText = secondText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(sText);
        // First bracketed title: the user agreement
        int start1 = sText.indexOf("《");
        // A span length of 6 covers 《用户协议》 including both brackets.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(null != privacyListener){
                    privacyListener.onYhxyClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.color_theme));
                ds.setUnderlineText(false);
            }
        }, start1, start1 + 6, 0);
        // Last bracketed title: the privacy policy
        int start2 = sText.lastIndexOf("《");
        // A length of 9 spans the policy title with both brackets. If either title's wording
        // changes, these lengths must change too, or the link covers the wrong characters.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(null != privacyListener){
                    privacyListener.onYjksyxyClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.color_theme));
                ds.setUnderlineText(false);
            }
        }, start2, start2 + 9, 0);
        // LinkMovementMethod routes touches on the text to the ClickableSpans. Without it the
        // titles render coloured but do not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder, TextView.BufferType.SPANNABLE);
    }


    public void onClick(boolean isFirst, DialogListener noListener, DialogListener yesListener) {
        initData(isFirst);
        tvNo.setOnClickListener(v -> {
            if (null != noListener) {
                dismiss();
                noListener.onClick();
            }
        });
        tvYes.setOnClickListener(v -> {
            if (null != yesListener) {
                dismiss();
                yesListener.onClick();
            }
        });
    }

    public void setPrivacyListener(MyListener listener) {
        this.privacyListener = listener;
    }

    public interface MyListener{
        void onYhxyClick();
        void onYjksyxyClick();
    }
}
