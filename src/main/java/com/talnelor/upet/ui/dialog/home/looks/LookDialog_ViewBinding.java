/*
 * Fills LookDialog's four view fields by looking up their ids in a source view and clears them
 * again on unbind. Each binding instance is expected to be bound once and then unbound once.
 */
package com.talnelor.upet.ui.dialog.home.looks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class LookDialog_ViewBinding implements Unbinder {
  private LookDialog target;

  @UiThread
  public LookDialog_ViewBinding(LookDialog target) {
    // When no source is given, the ids are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookDialog_ViewBinding(LookDialog target, View source) {
    this.target = target;

    // Throws if an id is missing or the view has the wrong type; the quoted field name goes into
    // that error message.
    target.llIWantLooks = Utils.findRequiredViewAsType(source, R.id.ll_i_want_looks, "field 'llIWantLooks'", LinearLayout.class);
    target.llHelpGoHome = Utils.findRequiredViewAsType(source, R.id.ll_help_go_home, "field 'llHelpGoHome'", LinearLayout.class);
    target.llLooksList = Utils.findRequiredViewAsType(source, R.id.ll_looks_list, "field 'llLooksList'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookDialog target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llIWantLooks = null;
    target.llHelpGoHome = null;
    target.llLooksList = null;
    target.tvCancel = null;
  }
}
