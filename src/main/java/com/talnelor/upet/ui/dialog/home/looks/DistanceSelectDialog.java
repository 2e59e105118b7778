/*
 * Bottom-anchored dialog in which a range seek bar picks one of several fixed distance steps. The
 * seek bar listener turns the left thumb's value into a distance string kept in a field, and shows
 * only the label that matches the step. onClick attaches the close, reset and confirm handlers,
 * which read or clear that same field. The buttons respond only after onClick has been called.
 */
package com.talnelor.upet.ui.dialog.home.looks;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;

/**
 * 距离选择弹框
 */
public class DistanceSelectDialog extends BaseDialog {
    private static final String TAG = "DistanceSelectDialog";

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.rsb)
    RangeSeekBar rsb;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_10)
    TextView tv10;
    @BindView(R.id.tv_15)
    TextView tv15;
    @BindView(R.id.tv_20)
    TextView tv20;
    @BindView(R.id.tv_100)
    TextView tv100;

    /**
     * Selected distance as text, one of "", "5", "10", "15", "20" or "100"; an empty value means
     * nothing is chosen, and confirm refuses it.
     */
    private String distance = "";

    public DistanceSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_distance_select;
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);

        rsb.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The cast truncates, so only exact values change state: 0 gives "", 20 gives "5",
                // 40 gives "10", 60 gives "15", 80 gives "20" and 100 gives "100". A value such as
                // 39.9 becomes 39, matches no branch, and leaves the previous distance and label
                // in place.
                int num = (int) leftValue;
                LogUtils.e(TAG, "leftValue -- " + leftValue + " num .. " + num);
                if (num == 0) {
                    distance = "";
                    setDefaultValue(tv0);
                } else if (20 == num) {
                    distance = "5";
                    setDefaultValue(tv5);
                } else if (40 == num) {
                    distance = "10";
                    setDefaultValue(tv10);
                } else if (60 == num) {
                    distance = "15";
                    setDefaultValue(tv15);
                } else if (80 == num) {
                    distance = "20";
                    setDefaultValue(tv20);
                } else if (100 == num) {
                    distance = "100";
                    setDefaultValue(tv100);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


    }

    /**
     * Hides all six step labels, then shows the one passed in; passing null leaves every label
     * hidden, which reset relies on.
     */
    private void setDefaultValue(TextView tv) {
        tv0.setVisibility(View.INVISIBLE);
        tv5.setVisibility(View.INVISIBLE);
        tv10.setVisibility(View.INVISIBLE);
        tv15.setVisibility(View.INVISIBLE);
        tv20.setVisibility(View.INVISIBLE);
        tv100.setVisibility(View.INVISIBLE);
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each handler acts only when its listener is non-null; with a null listener the tap neither
     * dismisses nor calls back.
     */
    public void onClick(DialogListener closeListener, DialogListener resetListener, MyListener sureListener) {
        flClose.setOnClickListener(view -> {
            if (closeListener != null) {
                dismiss();
                closeListener.onClick();
            }
        });
        tvConfirm.setOnClickListener(view -> {
            if (sureListener != null) {
                // Example: with the bar left at 0 the distance is "", so a toast prompt is shown
                // and the dialog stays open.
                if (!TextUtils.isEmpty(distance) && !"0".equals(distance)) {
                    dismiss();
                    sureListener.onClick(distance);
                } else {
                    MyToast.show("请选择距离");
                }
            }
        });
        tvReset.setOnClickListener(view -> {
            if (resetListener != null) {
                // The field, labels and thumb are all cleared before dismissing, so the next time
                // this instance is shown it starts with no distance selected.
                distance = "";
                setDefaultValue(null);
                rsb.setProgress(0);
                dismiss();
                resetListener.onClick();
            }
        });
    }

    /**
     * Receives the confirmed distance, which is never empty or "0".
     */
    public interface MyListener {
        void onClick(String value);
    }
}
