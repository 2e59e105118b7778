/*
 * Bottom sheet with a log-out button and a cancel button. onClick wires both, and each button
 * closes the sheet before calling its listener.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class LoginOutDialog extends BaseDialog {
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public LoginOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * A null listener makes its button do nothing and leaves the sheet open, so pass both
     * listeners for each button to close it.
     */
    public void onClick(DialogListener loginOut, DialogListener cancel) {
        tvLoginOut.setOnClickListener(view -> {
            if (loginOut != null) {
                dismiss();
                loginOut.onClick();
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
        return R.layout.dialog_login_out;
    }
}
