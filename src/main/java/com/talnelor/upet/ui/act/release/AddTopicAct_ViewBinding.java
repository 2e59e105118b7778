/*
 * Binds AddTopicAct's view fields by id and clears them again. The constructor looks up each view
 * in the source and assigns it to the activity's field, and unbind nulls the same fields. The
 * one-argument constructor uses the activity window's decor view as the source.
 */
package com.talnelor.upet.ui.act.release;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;

public class AddTopicAct_ViewBinding implements Unbinder {
  /**
   * Set between binding and unbind; null marks the bindings as already cleared.
   */
  private AddTopicAct target;

  @UiThread
  public AddTopicAct_ViewBinding(AddTopicAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTopicAct_ViewBinding(AddTopicAct target, View source) {
    this.target = target;

    // Each lookup is required and typed. It fails with the quoted field name when the id is
    // missing or the view is of another class.
    target.flClose = Utils.findRequiredViewAsType(source, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'tvCurrentNum'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.tvChooseNo = Utils.findRequiredViewAsType(source, R.id.tv_choose_no, "field 'tvChooseNo'", TextView.class);
    target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
    target.tvCreateTopic = Utils.findRequiredViewAsType(source, R.id.tv_create_topic, "field 'tvCreateTopic'", TextView.class);
    target.llCreateTopicAdd = Utils.findRequiredViewAsType(source, R.id.ll_create_topic_add, "field 'llCreateTopicAdd'", LinearLayout.class);
    target.llCreateTopic = Utils.findRequiredViewAsType(source, R.id.ll_create_topic, "field 'llCreateTopic'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field 'llRecommendTopic'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddTopicAct target = this.target;
    // A second unbind throws, because the first call sets target to null before releasing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on. The
    // activity must not touch these fields after this point.
    target.flClose = null;
    target.tvAdd = null;
    target.et = null;
    target.tvCurrentNum = null;
    target.tvTotalNum = null;
    target.tvChooseNo = null;
    target.labels = null;
    target.tvCreateTopic = null;
    target.llCreateTopicAdd = null;
    target.llCreateTopic = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.llRecommendTopic = null;
  }
}
