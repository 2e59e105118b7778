/*
 * Connects ReleasePetMatchAct's view fields to views in its layout and routes clicks on ten of
 * them to the activity's onClick. The constructor looks up each view by id and casts it to the
 * field's type. For each clickable view it keeps the View in a private field and sets a
 * DebouncingOnClickListener that forwards the click to target.onClick. unbind reverses this: it
 * nulls the activity's fields, removes each listener through the kept Views and clears the
 * activity reference, and it can be called only once.
 */
package com.talnelor.upet.ui.act.home.petmatch;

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

public class ReleasePetMatchAct_ViewBinding implements Unbinder {
  private ReleasePetMatchAct target;

  private View tvCatView;
  private View tvDogView;
  private View tvAniOtherView;
  private View tvBoyView;
  private View tvGirlView;
  private View llBirthdayView;
  private View tvYesView;
  private View tvNoView;
  private View llAddressView;
  private View tvConfirmView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public ReleasePetMatchAct_ViewBinding(ReleasePetMatchAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws when an id is absent from source, so a layout missing any of
   * these views fails here at bind time.
   */
  public ReleasePetMatchAct_ViewBinding(final ReleasePetMatchAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.etAddTitle = Utils.findRequiredViewAsType(source, R.id.et_add_title, "field 'etAddTitle'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // view is reused for each clickable view; the same object is stored in the target field and
    // the private field, and it receives the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cat, "field 'tvCat' and method 'onClick'");
    target.tvCat = Utils.castView(view, R.id.tv_cat, "field 'tvCat'", TextView.class);
    tvCatView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClick once.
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
    target.etGroup = Utils.findRequiredViewAsType(source, R.id.et_group, "field 'etGroup'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_boy, "field 'tvBoy' and method 'onClick'");
    target.tvBoy = Utils.castView(view, R.id.tv_boy, "field 'tvBoy'", TextView.class);
    tvBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_girl, "field 'tvGirl' and method 'onClick'");
    target.tvGirl = Utils.castView(view, R.id.tv_girl, "field 'tvGirl'", TextView.class);
    tvGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onClick'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'onClick'");
    target.tvYes = Utils.castView(view, R.id.tv_yes, "field 'tvYes'", TextView.class);
    tvYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'tvNo' and method 'onClick'");
    target.tvNo = Utils.castView(view, R.id.tv_no, "field 'tvNo'", TextView.class);
    tvNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    // The activity's recyclerView field is bound to the recyclerView_pic id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'recyclerView'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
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
  }

  @Override
  public void unbind() {
    ReleasePetMatchAct target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etAddTitle = null;
    target.etName = null;
    target.tvCat = null;
    target.tvDog = null;
    target.tvAniOther = null;
    target.etGroup = null;
    target.tvBoy = null;
    target.tvGirl = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvYes = null;
    target.tvNo = null;
    target.etDesc = null;
    target.recyclerView = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.etAddressDetail = null;
    target.tvConfirm = null;

    // Listeners are cleared through the private View fields, because the activity's fields were
    // nulled just above.
    tvCatView.setOnClickListener(null);
    tvCatView = null;
    tvDogView.setOnClickListener(null);
    tvDogView = null;
    tvAniOtherView.setOnClickListener(null);
    tvAniOtherView = null;
    tvBoyView.setOnClickListener(null);
    tvBoyView = null;
    tvGirlView.setOnClickListener(null);
    tvGirlView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    tvYesView.setOnClickListener(null);
    tvYesView = null;
    tvNoView.setOnClickListener(null);
    tvNoView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
