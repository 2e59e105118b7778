/*
 * Connects SecondLoginHasPwdAct's view fields to the views in its layout and routes nine clickable
 * views to the activity's single onClick method, then undoes all of it in unbind. The constructor
 * finds each view by id under a root view, casts it to the field's declared type and stores it on
 * the target. Clickable views are also kept in this object's own fields so unbind can still reach
 * them after the target's fields are cleared. Each listener forwards the clicked view to
 * target.onClick, which tells the buttons apart by id. unbind works only once per binding; a
 * second call throws IllegalStateException.
 */
package com.talnelor.upet.ui.act.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class SecondLoginHasPwdAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private SecondLoginHasPwdAct target;

    /**
     * Clickable views kept here because unbind nulls the target's fields before it removes their
     * listeners.
     */
    private View view7f0a04ab;
    private View view7f0a04e3;
    private View view7f0a0176;
    private View view7f0a017f;
    private View view7f0a0474;
    private View view7f0a0172;
    private View view7f0a0521;
    private View view7f0a0522;
    private View view7f0a04d6;

    /**
     * Searches the window's decor view, so every bound id may sit anywhere in the window; it must
     * run after the activity's content view is set, or the required lookups fail.
     */
    public SecondLoginHasPwdAct_ViewBinding(SecondLoginHasPwdAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public SecondLoginHasPwdAct_ViewBinding(final SecondLoginHasPwdAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
        // For views that also take clicks, the View is found once and reused for the cast, the
        // saved field and the listener, so all three refer to the same instance.
        View view =
                Utils.findRequiredView(source, R.id.tv_left_button, "field 'tvLeftButton' and method 'onClick'");
        target.tvLeftButton = Utils.castView(view, R.id.tv_left_button, "field 'tvLeftButton'", TextView.class);
        view7f0a04ab = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the current
        // click has been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'tvRightButton' and method 'onClick'");
        target.tvRightButton = Utils.castView(view, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
        view7f0a04e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that need no click handling use the one-step typed lookup and are not kept in this
        // object.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fl_delete, "field 'flDelete' and method 'onClick'");
        target.flDelete = Utils.castView(view, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
        view7f0a0176 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fl_choose, "field 'flChoose' and method 'onClick'");
        target.flChoose = Utils.castView(view, R.id.fl_choose, "field 'flChoose'", FrameLayout.class);
        view7f0a0172 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_yhfuxy and tv_yhysxy share the same handler; the target can tell them apart only by
        // view id.
        view = Utils.findRequiredView(source, R.id.tv_yhfuxy, "field 'tvYhfuxy' and method 'onClick'");
        target.tvYhfuxy = Utils.castView(view, R.id.tv_yhfuxy, "field 'tvYhfuxy'", TextView.class);
        view7f0a0521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yhysxy, "field 'tvYhysxy' and method 'onClick'");
        target.tvYhysxy = Utils.castView(view, R.id.tv_yhysxy, "field 'tvYhysxy'", TextView.class);
        view7f0a0522 = view;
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
        target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
        // viewLine is kept as a plain View, so no cast or type check is done.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    }

    @Override
    public void unbind() {
        SecondLoginHasPwdAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.tvLeftButton = null;
        target.tvRightButton = null;
        target.etPhone = null;
        target.flDelete = null;
        target.etPwd = null;
        target.ivShow = null;
        target.flShow = null;
        target.tvConfirm = null;
        target.ivChoose = null;
        target.flChoose = null;
        target.tvYhfuxy = null;
        target.tvYhysxy = null;
        target.tvProblem = null;
        target.llPwd = null;
        target.viewLine = null;

        // Each anonymous listener captures the target, so clearing it from the view stops the view
        // from holding a reference to the activity after unbind.
        view7f0a04ab.setOnClickListener(null);
        view7f0a04ab = null;
        view7f0a04e3.setOnClickListener(null);
        view7f0a04e3 = null;
        view7f0a0176.setOnClickListener(null);
        view7f0a0176 = null;
        view7f0a017f.setOnClickListener(null);
        view7f0a017f = null;
        view7f0a0474.setOnClickListener(null);
        view7f0a0474 = null;
        view7f0a0172.setOnClickListener(null);
        view7f0a0172 = null;
        view7f0a0521.setOnClickListener(null);
        view7f0a0521 = null;
        view7f0a0522.setOnClickListener(null);
        view7f0a0522 = null;
        view7f0a04d6.setOnClickListener(null);
        view7f0a04d6 = null;
    }
}
