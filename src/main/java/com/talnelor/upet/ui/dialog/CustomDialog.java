/*
 * Generic message dialog with a confirm button and an optional cancel button. Callers choose the
 * one-button or two-button form, and either button closes the dialog with cancel() before running
 * its listener.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

public class CustomDialog extends BaseDialog {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_custom;
    }


    /**
     * Passes an empty left label, so the cancel button is hidden and only the right button shows.
     */
    public void setSingleContent(String message, final String right, final DialogListener rightListener) {
        setDoubleContent(message, "", right, null, rightListener);
    }

    public void setDoubleContent(String message, final String left, final String right, final DialogListener leftListener, final DialogListener rightListener) {
        // An empty message keeps whatever text the layout or a previous call set.
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }

        if (TextUtils.isEmpty(left)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(left);
        }

        tvConfirm.setText(StringUtils.notNull(right));

        // Listeners are optional here: a tap with a null listener still closes the dialog, unlike
        // the dialogs below that ignore such taps.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (leftListener != null) {
                    leftListener.onClick();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (rightListener != null) {
                    rightListener.onClick();
                }
            }
        });
    }
}
