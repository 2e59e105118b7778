/*
 * Binds TestByBirthAct's view fields for ButterKnife. The constructor looks up each required view
 * by id under a root view and stores it in the matching target field, failing if a view is missing
 * or has the wrong type. The one-argument form uses the window's decor view as the root, and
 * unbind nulls every field so the activity no longer holds the views.
 */
package com.talnelor.upet.ui.act.home.test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class TestByBirthAct_ViewBinding implements Unbinder {
  private TestByBirthAct target;

  public TestByBirthAct_ViewBinding(TestByBirthAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestByBirthAct_ViewBinding(TestByBirthAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", WheelView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", WheelView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", WheelView.class);
    target.timepicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timepicker'", LinearLayout.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    TestByBirthAct target = this.target;
    // A second unbind call throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.year = null;
    target.month = null;
    target.day = null;
    target.hour = null;
    target.min = null;
    target.second = null;
    target.timepicker = null;
    target.tvNext = null;
  }
}
