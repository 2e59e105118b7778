/*
 * Shows an avatar with a close and an update button. After constructing the dialog, the caller
 * loads the image and wires both buttons in one onClick call.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.GlideUtils;

public class AvatarsDialog extends BaseDialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    /**
     * Kept for the image loader in onClick.
     */
    private Context context;

    public AvatarsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initContent() {

    }

    /**
     * Each button dismisses and then calls its listener. A null listener leaves that button inert
     * and the dialog open.
     */
    public void onClick(String avatar, DialogListener ok, DialogListener cancel) {
        GlideUtils.loadNormal(context, avatar, ivHeader);
        ivClose.setOnClickListener(view -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
        tvUpdate.setOnClickListener(view -> {
            if (ok != null) {
                dismiss();
                ok.onClick();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_avatars;
    }
}
