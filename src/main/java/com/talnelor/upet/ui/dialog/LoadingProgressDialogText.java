/*
 * Loading dialog with a progress bar and a caption; callers update the caption through
 * setProgressBar.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;

public class LoadingProgressDialogText extends BaseDialog {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv)
    TextView tv;

    public LoadingProgressDialogText(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {

    }

    /**
     * Takes ready-made text such as "45%" and shows it as is. The progress bar itself is not
     * changed.
     */
    public void setProgressBar(String progress) {
        tv.setText(progress);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_loading_progress_text;
    }

}
