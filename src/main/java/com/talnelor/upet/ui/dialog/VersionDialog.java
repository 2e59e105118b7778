/*
 * Shows a version number and a description with a single commit button, and cannot be closed with
 * the back key. Views are looked up in initContent rather than bound, and onClick then fills them
 * and sets the button handler.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

public class VersionDialog extends BaseDialog {

    private TextView tvVersion;
    private TextView tvDes;
    private TextView tvCommit;

    public VersionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_version;
    }

    @Override
    protected void initContent() {
        // These fields stay null until initContent runs, so onClick depends on it having run
        // first.
        tvVersion = findViewById(R.id.tv_version);
        tvDes = findViewById(R.id.tv_des);
        tvCommit = findViewById(R.id.tv_commit);
    }

    public void onClick(String version, String des, DialogListener dialogListener) {
        tvVersion.setText(StringUtils.notNull(version));
        tvDes.setText(StringUtils.notNull(des));
        tvCommit.setOnClickListener(v -> {
            // With a null listener the button does nothing, and because back is consumed the
            // dialog then stays open.
            if (dialogListener != null) {
                dismiss();
                dialogListener.onClick();
            }
        });
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // All other keys keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
