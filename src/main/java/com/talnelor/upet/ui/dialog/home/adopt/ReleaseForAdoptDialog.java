/*
 * A confirmation dialog built from dialog_release_for_adopt. onClick wires its confirm button,
 * which dismisses the dialog and then calls the given listener.
 */
package com.talnelor.upet.ui.dialog.home.adopt;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

/**
 * 发布领养
 */
public class ReleaseForAdoptDialog extends BaseDialog {

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public ReleaseForAdoptDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_release_for_adopt;
    }

    @Override
    protected void initContent() {

    }

    /**
     * 点击事件
     */
    public void onClick(final DialogListener listener) {
        // With a null listener the confirm tap does nothing and the dialog stays open.
        tvConfirm.setOnClickListener(view -> {
            if (listener != null) {
                ReleaseForAdoptDialog.this.dismiss();
                listener.onClick();
            }
        });
    }

}
