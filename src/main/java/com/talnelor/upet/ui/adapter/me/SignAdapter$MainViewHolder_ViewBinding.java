/*
 * Binds the view fields of a SignAdapter.MainViewHolder to the views inside one item_sign row, and
 * clears them again on unbind. The constructor looks up each id in the given row view, casts it
 * and assigns it to the matching holder field. SignAdapter's holder constructor triggers it
 * through ButterKnife.bind.
 */
package com.talnelor.upet.ui.adapter.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class SignAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private SignAdapter.MainViewHolder target;

  @UiThread
  public SignAdapter$MainViewHolder_ViewBinding(SignAdapter.MainViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if an id is missing from the layout, or the view has a different
    // type, it throws, and the quoted field name goes into the error message. So item_sign must
    // contain all eight views with these types.
    target.ivSignBg = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg, "field 'ivSignBg'", ImageView.class);
    target.ivSignYes = Utils.findRequiredViewAsType(source, R.id.iv_sign_yes, "field 'ivSignYes'", ImageView.class);
    target.tvScoreNormal = Utils.findRequiredViewAsType(source, R.id.tv_score_normal, "field 'tvScoreNormal'", TextView.class);
    target.tvDoubleTxt = Utils.findRequiredViewAsType(source, R.id.tv_double_txt, "field 'tvDoubleTxt'", TextView.class);
    target.tvScoreDouble1 = Utils.findRequiredViewAsType(source, R.id.tv_score_double_1, "field 'tvScoreDouble1'", TextView.class);
    target.tvScoreDouble2 = Utils.findRequiredViewAsType(source, R.id.tv_score_double_2, "field 'tvScoreDouble2'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind call finds it null and throws
    // IllegalStateException instead of clearing twice.
    SignAdapter.MainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSignBg = null;
    target.ivSignYes = null;
    target.tvScoreNormal = null;
    target.tvDoubleTxt = null;
    target.tvScoreDouble1 = null;
    target.tvScoreDouble2 = null;
    target.tvDay = null;
    target.rootView = null;
  }
}
