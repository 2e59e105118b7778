/*
 * Connects PhoneLoginAct's annotated fields and click handler to views found under a root view,
 * and undoes that link in unbind. The constructor looks up each id, which fails if a required view
 * is missing or of the wrong type, and stores the view in the target's field. For the five
 * clickable views it also keeps its own reference and installs a listener that forwards to
 * target.onClick. unbind clears those fields and listeners, and it can run only once because
 * target is nulled on the first call.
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

public class PhoneLoginAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PhoneLoginAct target;

  /**
   * These view references are kept only so unbind can remove the listener from the same view.
   */
  private View view2131362166;

  private View view2131362162;

  private View view2131362932;

  private View view2131363105;

  private View view2131363106;

  public PhoneLoginAct_ViewBinding(PhoneLoginAct target) {
    // Without an explicit root, the activity's decor view is searched, and it holds the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginAct_ViewBinding(final PhoneLoginAct target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // A single lookup both fills the field and supplies the view for the listener. The message
    // text names the field and method if the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.fl_delete, "field 'flDelete' and method 'onClick'");
    target.flDelete = Utils.castView(view, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    view2131362166 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_choose, "field 'flChoose' and method 'onClick'");
    target.flChoose = Utils.castView(view, R.id.fl_choose, "field 'flChoose'", FrameLayout.class);
    view2131362162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivChoose gets no listener; only its field is set.
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_yhfuxy, "field 'tvYhfuxy' and method 'onClick'");
    target.tvYhfuxy = Utils.castView(view, R.id.tv_yhfuxy, "field 'tvYhfuxy'", TextView.class);
    view2131363105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yhysxy, "field 'tvYhysxy' and method 'onClick'");
    target.tvYhysxy = Utils.castView(view, R.id.tv_yhysxy, "field 'tvYhysxy'", TextView.class);
    view2131363106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131362932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneLoginAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeat call fail at the check above instead of
    // touching fields that are already cleared.
    this.target = null;

    target.topBar = null;
    target.etPhone = null;
    target.flDelete = null;
    target.flChoose = null;
    target.ivChoose = null;
    target.tvYhfuxy = null;
    target.tvYhysxy = null;
    target.tvConfirm = null;

    // Removing the listeners stops these views from holding references back to the activity.
    view2131362166.setOnClickListener(null);
    view2131362166 = null;
    view2131362162.setOnClickListener(null);
    view2131362162 = null;
    view2131363105.setOnClickListener(null);
    view2131363105 = null;
    view2131363106.setOnClickListener(null);
    view2131363106 = null;
    view2131362932.setOnClickListener(null);
    view2131362932 = null;
  }
}
