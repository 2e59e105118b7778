/*
 * Wires MorePetAct's four view fields to views found by id in a source view, and clears them again
 * on unbind. Each lookup is required, so a missing id or wrong view type fails during
 * construction.
 */
package com.talnelor.upet.ui.act.me.pet;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class MorePetAct_ViewBinding implements Unbinder {
  private MorePetAct target;

  /**
   * Uses the activity window's decor view as the root for all lookups.
   */
  public MorePetAct_ViewBinding(MorePetAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MorePetAct_ViewBinding(MorePetAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewPagerTab, "field 'viewPagerTab'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvPublishAdd = Utils.findRequiredViewAsType(source, R.id.tv_publish_add, "field 'tvPublishAdd'", TextView.class);
  }

  /**
   * May run only once: the target is cleared before the fields are nulled, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    MorePetAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.viewPagerTab = null;
    target.viewPager = null;
    target.tvPublishAdd = null;
  }
}
