/*
 * Connects AccountSecurityAct's annotated fields and its onClick method to views looked up by id
 * under a root view. The constructor finds each view and stores it on the activity. For the four
 * tappable rows it also keeps a private reference and installs a debouncing listener that forwards
 * to target.onClick. unbind undoes this once: it nulls the activity's fields, detaches the
 * listeners and drops the stored references.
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

public class AccountSecurityAct_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a second unbind is detected.
   */
  private AccountSecurityAct target;

  /**
   * Kept only so unbind can remove the listener set on this row.
   */
  private View view7f0a0273;

  private View view7f0a0289;

  private View view7f0a0282;

  private View view7f0a024f;

  public AccountSecurityAct_ViewBinding(AccountSecurityAct target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSecurityAct_ViewBinding(final AccountSecurityAct target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the given description when the id is missing or the view has the
    // wrong type, instead of leaving a null field.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    view = Utils.findRequiredView(source, R.id.ll_nick_name, "field 'llNickName' and method 'onClick'");
    target.llNickName = Utils.castView(view, R.id.ll_nick_name, "field 'llNickName'", LinearLayout.class);
    view7f0a0273 = view;
    // Debounced forwarding drops repeated taps in quick succession, so a row does not open its
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tag, "field 'llTag' and method 'onClick'");
    target.llTag = Utils.castView(view, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    view7f0a0289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex_birthday, "field 'llSexBirthday' and method 'onClick'");
    target.llSexBirthday = Utils.castView(view, R.id.ll_sex_birthday, "field 'llSexBirthday'", LinearLayout.class);
    view7f0a0282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // topBar and tvCertification get no listener, so they need no stored reference.
    target.tvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cancellation_account, "field 'llCancellationAccount' and method 'onClick'");
    target.llCancellationAccount = Utils.castView(view, R.id.ll_cancellation_account, "field 'llCancellationAccount'", LinearLayout.class);
    view7f0a024f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSecurityAct target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.llNickName = null;
    target.llTag = null;
    target.llSexBirthday = null;
    target.tvCertification = null;
    target.llCancellationAccount = null;

    // The stored views are used here because the matching activity fields were already set to null
    // above.
    view7f0a0273.setOnClickListener(null);
    view7f0a0273 = null;
    view7f0a0289.setOnClickListener(null);
    view7f0a0289 = null;
    view7f0a0282.setOnClickListener(null);
    view7f0a0282 = null;
    view7f0a024f.setOnClickListener(null);
    view7f0a024f = null;
  }
}
