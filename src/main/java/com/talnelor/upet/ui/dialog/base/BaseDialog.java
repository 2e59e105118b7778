/*
 * Base for the app's dialogs. The constructor applies the base_dialog style, inflates the layout
 * id the subclass returns, stretches the window to full width with content height, binds annotated
 * views, then calls initContent. Since all of this runs inside super(), subclass fields are still
 * unassigned during initContent.
 */
package com.talnelor.upet.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.talnelor.upet.MyApplication;
import com.talnelor.upet.R;

/**
 * BaseDialog
 * <p>
 * Dialog基类
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(setContentView());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        initContent();
    }

    protected abstract void initContent();

    /**
     * 设置layout文件
     *
     * @return layout id
     */
    protected abstract int setContentView();

    /**
     * 自定义弹出Toast
     */
    public void toastMsg(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
