/*
 * Connects VerificationCodeAct to its layout. The constructor looks up each view by id, requires
 * it to exist with the expected type and stores it in the activity's fields. It also attaches
 * debounced click listeners to the confirm and problem views that forward to onClick. unbind
 * reverses all of this, nulling the fields and removing both listeners, and it can succeed only
 * once.
 */
package com.talnelor.upet.ui.act.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.VerificationCodeView;
import com.talnelor.upet.ui.view.VerificationCodeView1;

public class VerificationCodeAct_ViewBinding implements Unbinder {
  private VerificationCodeAct target;

  private View tvConfirmView;

  private View tvProblemView;

  public VerificationCodeAct_ViewBinding(VerificationCodeAct target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationCodeAct_ViewBinding(final VerificationCodeAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.viewVerification = Utils.findRequiredViewAsType(source, R.id.view_verification, "field 'viewVerification'", VerificationCodeView.class);
    View view;
    // The view is also kept in tvConfirmView so unbind can still remove its listener after the
    // target field is nulled.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem, "field 'tvProblem' and method 'onClick'");
    target.tvProblem = Utils.castView(view, R.id.tv_problem, "field 'tvProblem'", TextView.class);
    tvProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVerificationError = Utils.findRequiredViewAsType(source, R.id.tv_verification_error, "field 'tvVerificationError'", TextView.class);
    target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView1.class);
  }

  @Override
  public void unbind() {
    VerificationCodeAct target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvMobile = null;
    target.viewVerification = null;
    target.tvConfirm = null;
    target.tvProblem = null;
    target.tvVerificationError = null;
    target.verificationcodeview = null;

    // Removing the listeners drops the anonymous classes that captured the activity, so the views
    // no longer reference it.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvProblemView.setOnClickListener(null);
    tvProblemView = null;
  }
}
