/*
 * Lets the user pick a distance with a slider. The listener set in initContent keeps the distance
 * text and its label in step with the left thumb, and onClick seeds the slider and wires the close
 * and confirm buttons. Callers construct the dialog, then call onClick before showing it.
 */
package com.talnelor.upet.ui.dialog.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.LogUtils;

public class ChooseDistanceDialog extends BaseDialog {

    private static final String TAG = ChooseDistanceDialog.class.getSimpleName();
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.rsb)
    RangeSeekBar rsb;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Whole-kilometre value as text, rewritten on every slider change and handed to the confirm
     * listener.
     */
    private String distance = "0";

    public ChooseDistanceDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        rsb.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The cast truncates toward zero, so a left value of 12.7 becomes 12 and the label
                // reads 12公里以内.
                int num = (int) leftValue;
                LogUtils.e(TAG, "leftValue -- " + leftValue +" num .. "+num);
                distance=String.valueOf(num);
                tvKm.setText(distance+"公里以内");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    public void onClick(String dis, DialogListener closeListener,MyListener sureListener){
        // dis must parse as a float; Float.valueOf throws NumberFormatException otherwise, for
        // example on an empty string.
        rsb.setProgress(Float.valueOf(dis));
        ivClose.setOnClickListener(view -> {
            // With a null listener the button does nothing, not even dismiss the dialog.
            if (closeListener != null) {
                dismiss();
                closeListener.onClick();
            }
        });
        tvConfirm.setOnClickListener(view -> {
            if (sureListener != null) {
                dismiss();
                sureListener.onClick(distance);
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_choose_distance;
    }

    public interface MyListener {
        void onClick(String distance);
    }
}
