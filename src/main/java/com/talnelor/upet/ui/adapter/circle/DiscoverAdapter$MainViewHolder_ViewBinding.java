/*
 * Connects one Discover list row's inflated views to the view fields of a
 * DiscoverAdapter.MainViewHolder, and later disconnects them. The constructor looks up twelve
 * views by ID in the row and stores each one in the matching holder field. unbind() sets all of
 * those fields back to null. The holder calls this class indirectly through ButterKnife.bind, so
 * the holder's fields are filled in as soon as the holder is constructed.
 */
package com.talnelor.upet.ui.adapter.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class DiscoverAdapter$MainViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. Null means unbind() has already run, and a second unbind() call checks
   * for this.
   */
  private DiscoverAdapter.MainViewHolder target;

  @UiThread
  public DiscoverAdapter$MainViewHolder_ViewBinding(DiscoverAdapter.MainViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field name in its
    // message, when the ID is missing from the row or the view there is a different type. A layout
    // change therefore fails when the holder is created, not later during binding.
    target.ivPic0 = Utils.findRequiredViewAsType(source, R.id.iv_pic_0, "field 'ivPic0'", ImageView.class);
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
    target.ivVideoTag = Utils.findRequiredViewAsType(source, R.id.iv_video_tag, "field 'ivVideoTag'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.ivPrise = Utils.findRequiredViewAsType(source, R.id.iv_prise, "field 'ivPrise'", ImageView.class);
    target.tvPrise = Utils.findRequiredViewAsType(source, R.id.tv_prise, "field 'tvPrise'", TextView.class);
    target.llPrise = Utils.findRequiredViewAsType(source, R.id.ll_prise, "field 'llPrise'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.MainViewHolder target = this.target;
    // Each binding can be unbound only once, so a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the holder fields, so the binding no longer holds on
    // to the holder.
    this.target = null;

    target.ivPic0 = null;
    target.ivPic1 = null;
    target.ivPic2 = null;
    target.ivVideoTag = null;
    target.tvIntro = null;
    target.ivHeader = null;
    target.tvName = null;
    target.llHeader = null;
    target.ivPrise = null;
    target.tvPrise = null;
    target.llPrise = null;
    target.rootView = null;
  }
}
