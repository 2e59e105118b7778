/*
 * Connects EditPetAct's layout to its fields and click handler. The constructors look up ten views
 * by id and fail if any is missing or of the wrong type. Five of those views get debouncing click
 * listeners that all call EditPetAct.onClick. These five are also kept in fields so that unbind
 * can remove the listeners again; unbind clears every view field on the activity and can run only
 * once.
 */
package com.talnelor.upet.ui.act.me.pet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class EditPetAct_ViewBinding implements Unbinder {
    private EditPetAct target;

    private View view7f0a01f1;
    private View view7f0a045d;
    private View view7f0a049d;
    private View view7f0a024a;
    private View view7f0a0474;

    /**
     * Uses the activity's whole window as the root for the view lookups.
     */
    public EditPetAct_ViewBinding(EditPetAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditPetAct_ViewBinding(final EditPetAct target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
        // The error text names both the field and the method, because this view sets a field and
        // also triggers onClick.
        view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onClick'");
        target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        // Kept so that unbind can detach the listener.
        view7f0a01f1 = view;
        // The debouncing listener filters out rapid repeat taps before they reach onClick, for
        // example a double tap on confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
        target.etVariety = Utils.findRequiredViewAsType(source, R.id.et_variety, "field 'etVariety'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_boy, "field 'tvBoy' and method 'onClick'");
        target.tvBoy = Utils.castView(view, R.id.tv_boy, "field 'tvBoy'", TextView.class);
        view7f0a045d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_girl, "field 'tvGirl' and method 'onClick'");
        target.tvGirl = Utils.castView(view, R.id.tv_girl, "field 'tvGirl'", TextView.class);
        view7f0a049d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onClick'");
        target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
        view7f0a024a = view;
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
    }

    @Override
    public void unbind() {
        EditPetAct target = this.target;
        // A second call throws, because target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.ivHeader = null;
        target.etNickName = null;
        target.etVariety = null;
        target.tvBoy = null;
        target.tvGirl = null;
        target.etWeight = null;
        target.tvBirthday = null;
        target.llBirthday = null;
        target.tvConfirm = null;

        // Listeners are removed before the references are dropped, so these views can no longer
        // call into the activity.
        view7f0a01f1.setOnClickListener(null);
        view7f0a01f1 = null;
        view7f0a045d.setOnClickListener(null);
        view7f0a045d = null;
        view7f0a049d.setOnClickListener(null);
        view7f0a049d = null;
        view7f0a024a.setOnClickListener(null);
        view7f0a024a = null;
        view7f0a0474.setOnClickListener(null);
        view7f0a0474 = null;
    }
}
