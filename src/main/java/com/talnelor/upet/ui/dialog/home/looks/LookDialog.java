/*
 * Bottom-anchored menu dialog with three option rows and a cancel entry. onClick attaches one
 * callback to each row. A tap first dismisses the dialog and then calls the callback, so a
 * callback that opens another screen does so after this dialog has closed.
 */
package com.talnelor.upet.ui.dialog.home.looks;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class LookDialog extends BaseDialog {

    @BindView(R.id.ll_i_want_looks)
    LinearLayout llIWantLooks;
    @BindView(R.id.ll_help_go_home)
    LinearLayout llHelpGoHome;
    @BindView(R.id.ll_looks_list)
    LinearLayout llLooksList;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public LookDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_looks;
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);

    }

    /**
     * Each row is inert when its listener is null: tapping it does not dismiss the dialog or call
     * anything. Calling this again replaces all four click handlers.
     */
    public void onClick(DialogListener iwantlooksListener, DialogListener helpgohomeListener, DialogListener looksListListener, DialogListener cancelListener) {
        llIWantLooks.setOnClickListener(view -> {
            if (iwantlooksListener != null) {
                dismiss();
                iwantlooksListener.onClick();
            }
        });
        llHelpGoHome.setOnClickListener(view -> {
            if (helpgohomeListener != null) {
                dismiss();
                helpgohomeListener.onClick();
            }
        });
        llLooksList.setOnClickListener(view -> {
            if (looksListListener != null) {
                dismiss();
                looksListListener.onClick();
            }
        });
        tvCancel.setOnClickListener(view -> {
            if (cancelListener != null) {
                dismiss();
                cancelListener.onClick();
            }
        });
    }
}
