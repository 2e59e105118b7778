/*
 * Bottom-anchored dialog that only shows a fixed guide layout, with no listeners or data.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;

public class ReleaseTopicGuideDialog extends BaseDialog {
    public ReleaseTopicGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        // Places the window at the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_release_topic_guide;
    }
}
