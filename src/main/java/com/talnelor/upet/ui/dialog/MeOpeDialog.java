/*
 * Bottom action sheet offering pin or unpin, configure, delete and cancel. onClick sets the pin
 * label from the current state and wires each button to dismiss and then call its listener.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class MeOpeDialog extends BaseDialog {
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_app_config)
    TextView tvAppConfig;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public MeOpeDialog(Context context) {
        super(context);
    }


    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onClick(String is_top, DialogListener top, DialogListener config, DialogListener delete, DialogListener cancel) {
        // Only the exact string "0" shows 置顶 (pin); any other value, such as "1", shows 取消置顶
        // (unpin). is_top must not be null because equals is called on it.
        tvTop.setText(is_top.equals("0") ? "置顶" : "取消置顶");
        tvTop.setOnClickListener(view -> {
            if (top != null) {
                dismiss();
                top.onClick();
            }
        });
        // As with every button here, a null listener means taps are ignored and the sheet stays
        // open.
        tvAppConfig.setOnClickListener(view -> {
            if (config != null) {
                dismiss();
                config.onClick();
            }
        });
        tvDelete.setOnClickListener(view -> {
            if (delete != null) {
                dismiss();
                delete.onClick();
            }
        });
        tvCancel.setOnClickListener(view -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_me_ope;
    }
}
