/*
 * Fills SetNewPwdAct's seven view fields from its layout and sends clicks on four of them to the
 * activity's onClick; unbind reverses this. Each clickable view is also kept in a field here so
 * its listener can still be removed after the target's fields are cleared. unbind can run only
 * once, since a second call finds the target already null and throws IllegalStateException.
 */
package com.talnelor.upet.ui.act.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class SetNewPwdAct_ViewBinding implements Unbinder {
    private SetNewPwdAct target;

    private View view7f0a046c;
    private View view7f0a017f;
    private View view7f0a0474;
    private View view7f0a04d6;

    /**
     * Searches the window's decor view, so it must run after the content view is set, or the
     * required lookups fail.
     */
    public SetNewPwdAct_ViewBinding(SetNewPwdAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetNewPwdAct_ViewBinding(final SetNewPwdAct target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
        // tv_code_login, fl_show, tv_confirm and tv_problem all share the target's onClick, which
        // switches on the view id; the debouncing listener ignores further clicks until the
        // current one has been handled.
        View view =
                Utils.findRequiredView(source, R.id.tv_code_login, "field 'tvCodeLogin' and method 'onClick'");
        target.tvCodeLogin = Utils.castView(view, R.id.tv_code_login, "field 'tvCodeLogin'", TextView.class);
        view7f0a046c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // et_pwd and iv_show get no listeners here: typing is watched by the activity's own text
        // watcher, and the icon changes only through the fl_show branch.
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fl_show, "field 'flShow' and method 'onClick'");
        target.flShow = Utils.castView(view, R.id.fl_show, "field 'flShow'", FrameLayout.class);
        view7f0a017f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view7f0a0474 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_problem, "field 'tvProblem' and method 'onClick'");
        target.tvProblem = Utils.castView(view, R.id.tv_problem, "field 'tvProblem'", TextView.class);
        view7f0a04d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SetNewPwdAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.tvCodeLogin = null;
        target.etPwd = null;
        target.ivShow = null;
        target.flShow = null;
        target.tvConfirm = null;
        target.tvProblem = null;

        view7f0a046c.setOnClickListener(null);
        view7f0a046c = null;
        view7f0a017f.setOnClickListener(null);
        view7f0a017f = null;
        view7f0a0474.setOnClickListener(null);
        view7f0a0474 = null;
        view7f0a04d6.setOnClickListener(null);
        view7f0a04d6 = null;
    }
}
