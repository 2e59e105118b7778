/*
 * Binds views from SexBirthdayAct's layout onto the activity's fields and routes clicks on the
 * birthday row, sex row and confirm button to the activity's single onClick(View) handler. The
 * constructor looks up every view under one root view and keeps the three clickable views in its
 * own fields so unbind() can detach their listeners. unbind() then nulls each bound field, and a
 * second call throws.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class SexBirthdayAct_ViewBinding implements Unbinder {
  private SexBirthdayAct target;

  /**
   * Held only so unbind() can remove the click listener; the activity's llBirthday field refers to
   * the same view, cast to LinearLayout.
   */
  private View llBirthdayView;

  private View llSexView;

  private View tvConfirmView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required-view lookups fail.
   */
  public SexBirthdayAct_ViewBinding(SexBirthdayAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public SexBirthdayAct_ViewBinding(final SexBirthdayAct target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    // The description names both the field and the method, so a failed lookup says what needed
    // this id.
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onClick'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    llBirthdayView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same handler, so onClick must tell the rows apart by the id
        // of the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onClick'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContent01 = Utils.findRequiredViewAsType(source, R.id.tv_content_01, "field 'tvContent01'", TextView.class);
    target.tvContent02 = Utils.findRequiredViewAsType(source, R.id.tv_content_02, "field 'tvContent02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SexBirthdayAct target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.llSex = null;
    target.tvContent01 = null;
    target.tvContent02 = null;
    target.tvConfirm = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous listener classes.
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
