package com.talnelor.upet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The second code-entry style that the code screen's layout holds; the screen keeps it hidden and
 * takes the code through VerificationCodeView.
 */
public class VerificationCodeView1 extends LinearLayout {

    public VerificationCodeView1(Context context) {
        super(context);
    }

    public VerificationCodeView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
