/*
 * Binds the real-name authentication screen's views to the activity's fields and sends clicks on
 * the front image, the reverse image and the confirm text to the activity's single onClick method.
 * The constructor looks up each view by id inside the given source view and fails if a required
 * view is missing or has the wrong type. It keeps the three clickable views so their listeners can
 * be removed later. unbind can run once: it clears the target's fields and the listeners, and a
 * second call throws IllegalStateException.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class RealNameAuthAct_ViewBinding implements Unbinder {
  private RealNameAuthAct target;

  private View ivFrontView;

  private View ivReverseView;

  private View tvConfirmView;

  /**
   * The one-argument form searches the activity's whole window decor view, so the content view has
   * to be in place before it runs.
   */
  public RealNameAuthAct_ViewBinding(RealNameAuthAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public RealNameAuthAct_ViewBinding(final RealNameAuthAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.tvFront = Utils.findRequiredViewAsType(source, R.id.tv_front, "field 'tvFront'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and the description names both uses
    // so an error for a missing view points at each of them.
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onClick'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    ivFrontView = view;
    // DebouncingOnClickListener drops a second tap that comes right after the first, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvReverse = Utils.findRequiredViewAsType(source, R.id.tv_reverse, "field 'tvReverse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_reverse, "field 'ivReverse' and method 'onClick'");
    target.ivReverse = Utils.castView(view, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
    ivReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The target is copied to a local first so this.target can be cleared at once while the
    // activity's fields are still reset through the local.
    RealNameAuthAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etName = null;
    target.etIdCard = null;
    target.tvFront = null;
    target.ivFront = null;
    target.tvReverse = null;
    target.ivReverse = null;
    target.tvConfirm = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the activity.
    ivFrontView.setOnClickListener(null);
    ivFrontView = null;
    ivReverseView.setOnClickListener(null);
    ivReverseView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
