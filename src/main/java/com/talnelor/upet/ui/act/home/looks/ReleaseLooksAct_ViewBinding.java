/*
 * Binds ReleaseLooksAct's views with Butter Knife. The constructor looks up each view by id in the
 * source view, stores typed references in the activity's fields, and routes ten clickable views to
 * target.onClick through DebouncingOnClickListener. It keeps its own references to those clickable
 * views so that unbind can remove their listeners after the activity's fields have been cleared.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.talnelor.upet.ui.act.home.looks;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class ReleaseLooksAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here means the bindings have already been cleared.
   */
  private ReleaseLooksAct target;

  /**
   * These copies of the clickable views exist because unbind clears the target's fields before it
   * removes the listeners, so it could not reach the views through the target.
   */
  private View tvIWantLooksView;
  private View tvHelpGoHomeView;
  private View tvCatView;
  private View tvDogView;
  private View tvAniOtherView;
  private View llTimeView;
  private View llAddressView;
  private View tvConfirmView;
  private View tvSmartConfirmView;
  private View tvSmartOtherConfirmView;

  public ReleaseLooksAct_ViewBinding(ReleaseLooksAct target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseLooksAct_ViewBinding(final ReleaseLooksAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    // Reused as scratch for each clickable view between its lookup, cast, saved copy and listener.
    View view;
    // The description string only feeds the error message thrown when the id is missing from the
    // source view.
    view = Utils.findRequiredView(source, R.id.tv_i_want_looks, "field 'tvIWantLooks' and method 'onClick'");
    // castView checks that the view is a TextView and reports a mismatch by field name.
    target.tvIWantLooks = Utils.castView(view, R.id.tv_i_want_looks, "field 'tvIWantLooks'", TextView.class);
    tvIWantLooksView = view;
    // Every clickable view calls the same target.onClick with the clicked view, so the activity
    // must tell the views apart by their ids. The debouncing listener drops repeat clicks that
    // come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_go_home, "field 'tvHelpGoHome' and method 'onClick'");
    target.tvHelpGoHome = Utils.castView(view, R.id.tv_help_go_home, "field 'tvHelpGoHome'", TextView.class);
    tvHelpGoHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAddTitle = Utils.findRequiredViewAsType(source, R.id.et_add_title, "field 'etAddTitle'", EditText.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // viewTitle is stored as a plain View with no type cast, and it gets no listener.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.llNickName = Utils.findRequiredViewAsType(source, R.id.ll_nick_name, "field 'llNickName'", LinearLayout.class);
    target.viewNickname = Utils.findRequiredView(source, R.id.view_nickname, "field 'viewNickname'");
    view = Utils.findRequiredView(source, R.id.tv_cat, "field 'tvCat' and method 'onClick'");
    target.tvCat = Utils.castView(view, R.id.tv_cat, "field 'tvCat'", TextView.class);
    tvCatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dog, "field 'tvDog' and method 'onClick'");
    target.tvDog = Utils.castView(view, R.id.tv_dog, "field 'tvDog'", TextView.class);
    tvDogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ani_other, "field 'tvAniOther' and method 'onClick'");
    target.tvAniOther = Utils.castView(view, R.id.tv_ani_other, "field 'tvAniOther'", TextView.class);
    tvAniOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    // The picture list is only looked up here; it gets no listener from the binding.
    target.recyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'recyclerViewPic'", RecyclerView.class);
    target.tvTimeTag = Utils.findRequiredViewAsType(source, R.id.tv_time_tag, "field 'tvTimeTag'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The whole time row, not just its text, is the clickable target.
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onClick'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddressTag = Utils.findRequiredViewAsType(source, R.id.tv_address_tag, "field 'tvAddressTag'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // The whole address row is clickable, while tvAddress itself is bound only for display.
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSmartTitle = Utils.findRequiredViewAsType(source, R.id.tv_smart_title, "field 'tvSmartTitle'", TextView.class);
    target.recyclerViewSmart = Utils.findRequiredViewAsType(source, R.id.recyclerView_smart, "field 'recyclerViewSmart'", RecyclerView.class);
    target.tvSmartDesc = Utils.findRequiredViewAsType(source, R.id.tv_smart_desc, "field 'tvSmartDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_smart_confirm, "field 'tvSmartConfirm' and method 'onClick'");
    target.tvSmartConfirm = Utils.castView(view, R.id.tv_smart_confirm, "field 'tvSmartConfirm'", TextView.class);
    tvSmartConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smart_other_confirm, "field 'tvSmartOtherConfirm' and method 'onClick'");
    target.tvSmartOtherConfirm = Utils.castView(view, R.id.tv_smart_other_confirm, "field 'tvSmartOtherConfirm'", TextView.class);
    tvSmartOtherConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups run in order, and a missing view throws at that point, leaving the fields bound
    // before it already assigned.
    target.layoutSmart = Utils.findRequiredViewAsType(source, R.id.layout_smart, "field 'layoutSmart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReleaseLooksAct target = this.target;
    // Guards against a second unbind, since the target reference is gone after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so even a failure later in this method leaves
    // later calls hitting the guard above.
    this.target = null;

    // Each field set in the constructor is cleared, so the activity holds no view references after
    // unbinding.
    target.topBar = null;
    target.tvIWantLooks = null;
    target.tvHelpGoHome = null;
    target.etAddTitle = null;
    target.llTitle = null;
    target.viewTitle = null;
    target.etName = null;
    target.llNickName = null;
    target.viewNickname = null;
    target.tvCat = null;
    target.tvDog = null;
    target.tvAniOther = null;
    target.etDesc = null;
    target.llDesc = null;
    target.recyclerViewPic = null;
    target.tvTimeTag = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvAddressTag = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.etAddressDetail = null;
    target.tvConfirm = null;
    target.tvSmartTitle = null;
    target.recyclerViewSmart = null;
    target.tvSmartDesc = null;
    target.tvSmartConfirm = null;
    target.tvSmartOtherConfirm = null;
    target.layoutSmart = null;

    // Removing the listeners drops the anonymous classes that capture the target. Each saved view
    // is then cleared too.
    tvIWantLooksView.setOnClickListener(null);
    tvIWantLooksView = null;
    tvHelpGoHomeView.setOnClickListener(null);
    tvHelpGoHomeView = null;
    tvCatView.setOnClickListener(null);
    tvCatView = null;
    tvDogView.setOnClickListener(null);
    tvDogView = null;
    tvAniOtherView.setOnClickListener(null);
    tvAniOtherView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvSmartConfirmView.setOnClickListener(null);
    tvSmartConfirmView = null;
    tvSmartOtherConfirmView.setOnClickListener(null);
    tvSmartOtherConfirmView = null;
  }
}
