/*
 * Binds the five views of one bottom-tab item into a MainBottomAdapter.MainViewHolder, looking
 * each one up by id under the item view and casting it to the field's type. unbind nulls those
 * fields and clears the stored target, so a second call throws IllegalStateException.
 */
package com.talnelor.upet.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class MainBottomAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private MainBottomAdapter.MainViewHolder target;

  /**
   * Every lookup is "required", so an item layout that lacks one of these ids or uses a different
   * view type makes construction fail.
   */
  public MainBottomAdapter$MainViewHolder_ViewBinding(MainBottomAdapter.MainViewHolder target,
      View source) {
    this.target = target;

    target.ivTabNormal = Utils.findRequiredViewAsType(source, R.id.iv_tab_normal, "field 'ivTabNormal'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.ivTabRelease = Utils.findRequiredViewAsType(source, R.id.iv_tab_release, "field 'ivTabRelease'", ImageView.class);
    target.tvTab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tvTab'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainBottomAdapter.MainViewHolder target = this.target;
    // Guard against double unbinding; the target is cleared next, so only the first call gets past
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTabNormal = null;
    target.tvMsg = null;
    target.ivTabRelease = null;
    target.tvTab = null;
    target.rootView = null;
  }
}
