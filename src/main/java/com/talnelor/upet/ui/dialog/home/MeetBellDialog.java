/*
 * Top-anchored card showing another user's circular avatar and a one-line summary, with close and
 * chat buttons. Callers construct it and then call onClick with the profile values and the two
 * listeners. Each button dismisses the dialog before calling its listener.
 */
package com.talnelor.upet.ui.dialog.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

public class MeetBellDialog extends BaseDialog {

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_chat)
    TextView tvChat;

    /**
     * Kept for the image load in onClick, which passes it to GlideUtils.
     */
    private Context context;

    public MeetBellDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initContent() {
        // Anchors the window to the top edge, unlike the bottom sheets in this package.
        getWindow().setGravity(Gravity.TOP);
    }

    public void onClick(String match_rate, String age, String constellation, String distance, String avatar, DialogListener cancel, MyListener myListener) {
        GlideUtils.loadCircle(context, StringUtils.notNull(avatar), ivHeader);
        // Joins the three values with single spaces, so age "22", constellation "Leo" and distance
        // "3km" read "22 Leo 3km".
        tvContent.setText(StringUtils.notNull(age) + " " + StringUtils.notNull(constellation) + " " + StringUtils.notNull(distance));

        flClose.setOnClickListener(v -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
        // A null chat listener leaves the button inert and the dialog open.
        tvChat.setOnClickListener(v -> {
            if (myListener != null) {
                dismiss();
                myListener.onClick();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_meet_bell;
    }

    public interface MyListener {
        void onClick();
    }
}
