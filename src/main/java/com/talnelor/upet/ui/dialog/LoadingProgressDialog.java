/*
 * Plain loading indicator dialog with no logic of its own beyond naming its layout. BaseFragment
 * creates and shows it for loading events.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;

public class LoadingProgressDialog extends BaseDialog {

    public LoadingProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_loading_progress;
    }

}
