/*
 * Connects MyStarCoinAct to its layout. For each field it finds the view by id in a root view,
 * casts it to the field's type and assigns it. The five clickable views also get a debouncing
 * listener that forwards to the activity's onClick. Those five views are kept so that unbind,
 * which may run once, can remove the listeners and clear every field.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class MyStarCoinAct_ViewBinding implements Unbinder {
  private MyStarCoinAct target;

  private View rechargeClickView;

  private View billClickView;

  private View inviteClickView;

  private View signClickView;

  private View writeClickView;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the whole activity
   * layout.
   */
  public MyStarCoinAct_ViewBinding(MyStarCoinAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyStarCoinAct_ViewBinding(final MyStarCoinAct target, View source) {
    this.target = target;

    // Throws when the id is absent or the view has another type; the quoted text names the field
    // in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    View view;
    // A clickable view is looked up once, cast for the field, and kept so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    rechargeClickView = view;
    // The debouncing listener drops clicks that arrive while the previous one is still being
    // handled; each forwards the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGrcz = Utils.findRequiredViewAsType(source, R.id.tv_grcz, "field 'tvGrcz'", TextView.class);
    target.tvXtzs = Utils.findRequiredViewAsType(source, R.id.tv_xtzs, "field 'tvXtzs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bill, "field 'tvBill' and method 'onClick'");
    target.tvBill = Utils.castView(view, R.id.tv_bill, "field 'tvBill'", TextView.class);
    billClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCoinPerson = Utils.findRequiredViewAsType(source, R.id.tv_coin_person, "field 'tvCoinPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onClick'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    inviteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClick'");
    target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'", TextView.class);
    signClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_write, "field 'tvWrite' and method 'onClick'");
    target.tvWrite = Utils.castView(view, R.id.tv_write, "field 'tvWrite'", TextView.class);
    writeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInviteCode = Utils.findRequiredViewAsType(source, R.id.ll_invite_code, "field 'llInviteCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyStarCoinAct target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvCoin = null;
    target.tvRecharge = null;
    target.tvGrcz = null;
    target.tvXtzs = null;
    target.tvBill = null;
    target.tvCoinPerson = null;
    target.tvInvite = null;
    target.tvSign = null;
    target.recyclerView = null;
    target.tvWrite = null;
    target.llInviteCode = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous classes.
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
    billClickView.setOnClickListener(null);
    billClickView = null;
    inviteClickView.setOnClickListener(null);
    inviteClickView = null;
    signClickView.setOnClickListener(null);
    signClickView = null;
    writeClickView.setOnClickListener(null);
    writeClickView = null;
  }
}
