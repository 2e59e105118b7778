/*
 * Full-screen image viewer. The window is stretched to match its parent, setData loads the picture
 * into a zoomable PhotoView, and a tap on it closes the dialog.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.GlideUtils;

public class ImgDialog extends BaseDialog {
    private Context context;
    @BindView(R.id.photo_view)
    PhotoView photoView;

    public ImgDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initContent() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setData(String url, DialogListener confirm) {
        GlideUtils.loadNormal(context, url, photoView);
        // Dismisses even when confirm is null; the listener, if there is one, runs afterwards.
        photoView.setOnClickListener(v -> {
            dismiss();
            if (confirm != null) confirm.onClick();
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_img_new;
    }
}
