/*
 * Bottom sheet with three password-login options. The caller passes one listener per label to
 * onClick. Each label dismisses the dialog and then calls its listener. A label whose listener is
 * null ignores taps entirely.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class PwdLoginProblemDialog extends BaseDialog {


    @BindView(R.id.tv_find_pwd)
    TextView tvFindPwd;
    @BindView(R.id.tv_no_login)
    TextView tvNoLogin;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public PwdLoginProblemDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        // Anchors the window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_pwd_login_problem;
    }

    /**
     * Call after construction. Calling again replaces all three handlers with the new listeners.
     */
    public void onClick(DialogListener findPwdListener, DialogListener noLoginListener, DialogListener cancelListener) {
        tvFindPwd.setOnClickListener(v -> {
            if (null != findPwdListener) {
                dismiss();
                findPwdListener.onClick();
            }
        });
        tvNoLogin.setOnClickListener(v -> {
            if (null != noLoginListener) {
                dismiss();
                noLoginListener.onClick();
            }
        });
        tvCancel.setOnClickListener(v -> {
            if (null != cancelListener) {
                dismiss();
                cancelListener.onClick();
            }
        });
    }
}
