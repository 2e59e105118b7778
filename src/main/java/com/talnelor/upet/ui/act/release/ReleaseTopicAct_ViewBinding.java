/*
 * Connects ReleaseTopicAct's view fields to views found by id under a root view, and sends clicks
 * from six of them to the activity's single onClick(View). The constructor looks up each required
 * view, casts it to the field's type and stores it on the target. For clickable views it also
 * keeps a private reference and installs a debouncing listener. unbind reverses this: it nulls
 * every target field, removes the six listeners and drops the target, so a second unbind throws.
 */
package com.talnelor.upet.ui.act.release;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class ReleaseTopicAct_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used there as the "already unbound" marker.
   */
  private ReleaseTopicAct target;

  /**
   * These six private references exist so that unbind can still reach the clickable views and
   * detach their listeners after the target's own fields have been nulled.
   */
  private View viewFlClose;

  private View viewLlLocation;

  private View viewIvAddTopic;

  private View viewLlPerms;

  private View viewIvCamera;

  private View viewTvRelease;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs, or the required lookups fail.
   */
  public ReleaseTopicAct_ViewBinding(ReleaseTopicAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseTopicAct_ViewBinding(final ReleaseTopicAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    // The view is found once and then cast to the field type. The quoted description is the text
    // ButterKnife reports if the id is missing or the view has the wrong type.
    View view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onClick'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    viewFlClose = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks. Each click passes the clicked
    // view through, so the activity's onClick tells the six sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.recyclerViewTopic = Utils.findRequiredViewAsType(source, R.id.recyclerView_topic, "field 'recyclerViewTopic'", RecyclerView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // The local variable is reused for each clickable view; its value is copied into the matching
    // private field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onClick'");
    target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    viewLlLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_topic, "field 'ivAddTopic' and method 'onClick'");
    target.ivAddTopic = Utils.castView(view, R.id.iv_add_topic, "field 'ivAddTopic'", ImageView.class);
    viewIvAddTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvPerms is bound as a plain field with no listener; clicks on that row are handled through
    // its container llPerms.
    target.tvPerms = Utils.findRequiredViewAsType(source, R.id.tv_perms, "field 'tvPerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_perms, "field 'llPerms' and method 'onClick'");
    target.llPerms = Utils.castView(view, R.id.ll_perms, "field 'llPerms'", LinearLayout.class);
    viewLlPerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    viewTvRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'recyclerViewPic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReleaseTopicAct target = this.target;
    // Guard against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field work means any later unbind call hits the guard above.
    this.target = null;

    target.topBar = null;
    target.flClose = null;
    target.etContent = null;
    target.recyclerViewTopic = null;
    target.ivLocation = null;
    target.tvLocation = null;
    target.llLocation = null;
    target.ivAddTopic = null;
    target.tvPerms = null;
    target.llPerms = null;
    target.ivCamera = null;
    target.tvRelease = null;
    target.recyclerViewPic = null;

    // Each listener is an anonymous class that captures the activity, so removing it stops the
    // retained views from holding the activity.
    viewFlClose.setOnClickListener(null);
    viewFlClose = null;
    viewLlLocation.setOnClickListener(null);
    viewLlLocation = null;
    viewIvAddTopic.setOnClickListener(null);
    viewIvAddTopic = null;
    viewLlPerms.setOnClickListener(null);
    viewLlPerms = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewTvRelease.setOnClickListener(null);
    viewTvRelease = null;
  }
}
