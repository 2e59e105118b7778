/*
 * Binds the five ImageView fields of a PicOneAdapter.MainViewHolder to the views of one
 * item_pic_one row, and nulls them again on unbind. PicOneAdapter's holder constructor calls it
 * through ButterKnife.bind.
 */
package com.talnelor.upet.ui.adapter.me.pic;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class PicOneAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private PicOneAdapter.MainViewHolder target;

  @UiThread
  public PicOneAdapter$MainViewHolder_ViewBinding(PicOneAdapter.MainViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView, so the layout must
    // provide all five.
    target.ivPic0 = Utils.findRequiredViewAsType(source, R.id.iv_pic_0, "field 'ivPic0'", ImageView.class);
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
    target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic_3, "field 'ivPic3'", ImageView.class);
    target.ivVideoTag = Utils.findRequiredViewAsType(source, R.id.iv_video_tag, "field 'ivVideoTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder reference is cleared first, so calling unbind twice throws IllegalStateException.
    PicOneAdapter.MainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic0 = null;
    target.ivPic1 = null;
    target.ivPic2 = null;
    target.ivPic3 = null;
    target.ivVideoTag = null;
  }
}
