/*
 * Prompts for an invite code with cancel and confirm buttons. Confirm trims the input, refuses an
 * empty code with a toast, and otherwise closes the dialog and hands the code to MyListener.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;

public class InviteCodeDialog extends BaseDialog {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * True while the field holds any text, including only spaces, as set by the watcher in
     * initContent.
     */
    private boolean isClick = false;

    public InviteCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isClick = false;
                } else {
                    isClick = true;
                }
            }
        });
    }

    public void onClick(DialogListener cancel, MyListener confirm) {
        tvCancel.setOnClickListener(view -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
        // With a null confirm listener the button ignores taps entirely, even for empty input.
        tvConfirm.setOnClickListener(view -> {
            if (confirm != null) {
                // Trimming makes input of only spaces, such as "   ", count as empty, so the toast
                // shows and the dialog stays open for another try.
                String s = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    MyToast.show("邀请码为空");
                    return;
                }
                dismiss();
                confirm.onClick(s);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_invite_code;
    }

    public interface MyListener {
        void onClick(String code);
    }
}
