/*
 * Generated view binding for VoiceChatAct: the constructor looks up fourteen views in the
 * activity's layout and stores them in the activity's fields. Seven of those views also get click
 * listeners that all forward to the activity's single onClick method. unbind() reverses this: it
 * clears the fields, detaches the listeners and drops its own references. It can run only once per
 * binding instance.
 */
package com.talnelor.upet.ui.act.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class VoiceChatAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which uses that null to detect a second unbind call.
   */
  private VoiceChatAct target;

  /**
   * Kept only so unbind() can remove this view's click listener. The other six *View fields below
   * serve the same purpose for their views.
   */
  private View tvRuleView;

  private View llReportView;

  private View flShrinkView;

  private View ivMuteView;

  private View ivStatusView;

  private View ivHangUpView;

  private View ivSpeakerView;

  /**
   * Binds against the window's decor view, so every id below must be found somewhere in the
   * activity's whole view tree.
   */
  public VoiceChatAct_ViewBinding(VoiceChatAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceChatAct_ViewBinding(final VoiceChatAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout. The description string names the
    // field and method that needed it, for that error message.
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onClick'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    tvRuleView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding. Every clickable view
    // calls the same target.onClick, so that method can only tell which button was pressed from
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report, "field 'llReport' and method 'onClick'");
    target.llReport = Utils.castView(view, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    llReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_shrink, "field 'flShrink' and method 'onClick'");
    target.flShrink = Utils.castView(view, R.id.fl_shrink, "field 'flShrink'", FrameLayout.class);
    flShrinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views, and tvCountdown below, are bound without listeners. findRequiredViewAsType
    // combines the lookup and the cast in one call.
    target.ivOtherHeader = Utils.findRequiredViewAsType(source, R.id.iv_other_header, "field 'ivOtherHeader'", ImageView.class);
    target.tvOtherName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'tvOtherName'", TextView.class);
    target.ivOtherLevel = Utils.findRequiredViewAsType(source, R.id.iv_other_level, "field 'ivOtherLevel'", ImageView.class);
    target.ivMeHeader = Utils.findRequiredViewAsType(source, R.id.iv_me_header, "field 'ivMeHeader'", ImageView.class);
    target.tvMeName = Utils.findRequiredViewAsType(source, R.id.tv_me_name, "field 'tvMeName'", TextView.class);
    target.ivMeLevel = Utils.findRequiredViewAsType(source, R.id.iv_me_level, "field 'ivMeLevel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_mute, "field 'ivMute' and method 'onClick'");
    target.ivMute = Utils.castView(view, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    ivMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onClick'");
    target.ivStatus = Utils.castView(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    ivStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hang_up, "field 'ivHangUp' and method 'onClick'");
    target.ivHangUp = Utils.castView(view, R.id.iv_hang_up, "field 'ivHangUp'", ImageView.class);
    ivHangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'onClick'");
    target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    ivSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceChatAct target = this.target;
    // A second unbind() call throws here instead of silently doing nothing, because target was
    // nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding, and makes any
    // later use of them fail visibly.
    target.tvRule = null;
    target.llReport = null;
    target.flShrink = null;
    target.ivOtherHeader = null;
    target.tvOtherName = null;
    target.ivOtherLevel = null;
    target.ivMeHeader = null;
    target.tvMeName = null;
    target.ivMeLevel = null;
    target.ivMute = null;
    target.tvCountdown = null;
    target.ivStatus = null;
    target.ivHangUp = null;
    target.ivSpeaker = null;

    // Removing each listener stops further clicks from being forwarded to the activity. The stored
    // views are then released.
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
    llReportView.setOnClickListener(null);
    llReportView = null;
    flShrinkView.setOnClickListener(null);
    flShrinkView = null;
    ivMuteView.setOnClickListener(null);
    ivMuteView = null;
    ivStatusView.setOnClickListener(null);
    ivStatusView = null;
    ivHangUpView.setOnClickListener(null);
    ivHangUpView = null;
    ivSpeakerView.setOnClickListener(null);
    ivSpeakerView = null;
  }
}
