/*
 * Looks up the dialog's three TextViews by id and assigns them to its fields, then clears them
 * again on unbind.
 */
package com.talnelor.upet.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class PwdLoginProblemDialog_ViewBinding implements Unbinder {
  private PwdLoginProblemDialog target;

  @UiThread
  public PwdLoginProblemDialog_ViewBinding(PwdLoginProblemDialog target) {
    // With no explicit source view, the lookup runs against the dialog window's decor view, so the
    // content must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdLoginProblemDialog_ViewBinding(PwdLoginProblemDialog target, View source) {
    this.target = target;

    // Lookup fails if the id is absent or is not a TextView. The quoted field name is used in that
    // error.
    target.tvFindPwd = Utils.findRequiredViewAsType(source, R.id.tv_find_pwd, "field 'tvFindPwd'", TextView.class);
    target.tvNoLogin = Utils.findRequiredViewAsType(source, R.id.tv_no_login, "field 'tvNoLogin'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdLoginProblemDialog target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFindPwd = null;
    target.tvNoLogin = null;
    target.tvCancel = null;
  }
}
