/*
 * Binds VideoPlayAct's views the way ButterKnife does: the constructor looks up each view by id in
 * the source view, casts it and stores it in the activity's fields. Eight of them also get a
 * DebouncingOnClickListener that sends every click to the single target.onClick(View), so that
 * method has to tell the clicks apart by view. References to those clickable views are kept here
 * so unbind can remove their listeners. unbind clears every field and listener and must be called
 * only once, after binding.
 */
package com.talnelor.upet.ui.act.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.talnelor.upet.R;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * target is non-null from construction until unbind; the eight ...ClickView fields hold the views
 * whose listeners unbind removes.
 */
public class VideoPlayAct_ViewBinding implements Unbinder {
  private VideoPlayAct target;

  private View flBackClickView;

  private View ivHeaderClickView;

  private View ivPriseClickView;

  private View ivCommentClickView;

  private View ivShareClickView;

  private View flDanamaClickView;

  private View llCommentClickView;

  private View ivFocusClickView;

  /**
   * An activity binds against its window's decor view, so every id below is searched for in the
   * whole window hierarchy.
   */
  public VideoPlayAct_ViewBinding(VideoPlayAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayAct_ViewBinding(final VideoPlayAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message, so binding fails at once instead of leaving a null field. The same holds for
    // each required lookup below.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackClickView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap on back or like
    // triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onClick'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_prise, "field 'ivPrise' and method 'onClick'");
    target.ivPrise = Utils.castView(view, R.id.iv_prise, "field 'ivPrise'", ImageView.class);
    ivPriseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The count labels, nickname, description, danmaku icon, danmaku view, bottom bar and video
    // player only get their fields set; they have no click binding.
    target.tvPrise = Utils.findRequiredViewAsType(source, R.id.tv_prise, "field 'tvPrise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClick'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    ivCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivDanama = Utils.findRequiredViewAsType(source, R.id.iv_danama, "field 'ivDanama'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_danama, "field 'flDanama' and method 'onClick'");
    target.flDanama = Utils.castView(view, R.id.fl_danama, "field 'flDanama'", FrameLayout.class);
    flDanamaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onClick'");
    target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    llCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // danmakuView and videoPlayer must have the exact classes given, since findRequiredViewAsType
    // casts the found view and fails on a mismatch.
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'danmakuView'", DanmakuView.class);
    view = Utils.findRequiredView(source, R.id.iv_focus, "field 'ivFocus' and method 'onClick'");
    target.ivFocus = Utils.castView(view, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    ivFocusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
  }

  /**
   * Throws IllegalStateException on a second call, because target is cleared on the first.
   */
  @Override
  public void unbind() {
    VideoPlayAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so a repeated call fails at the check above
    // rather than part-way through.
    this.target = null;

    target.flBack = null;
    target.ivHeader = null;
    target.ivPrise = null;
    target.tvPrise = null;
    target.ivComment = null;
    target.tvComment = null;
    target.ivShare = null;
    target.tvShare = null;
    target.tvNickname = null;
    target.tvDesc = null;
    target.ivDanama = null;
    target.flDanama = null;
    target.llComment = null;
    target.danmakuView = null;
    target.ivFocus = null;
    target.llBottom = null;
    target.videoPlayer = null;

    // Removing each listener ends the view's reference to this binding and its activity. Each
    // stored view is then released as well.
    flBackClickView.setOnClickListener(null);
    flBackClickView = null;
    ivHeaderClickView.setOnClickListener(null);
    ivHeaderClickView = null;
    ivPriseClickView.setOnClickListener(null);
    ivPriseClickView = null;
    ivCommentClickView.setOnClickListener(null);
    ivCommentClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    flDanamaClickView.setOnClickListener(null);
    flDanamaClickView = null;
    llCommentClickView.setOnClickListener(null);
    llCommentClickView = null;
    ivFocusClickView.setOnClickListener(null);
    ivFocusClickView = null;
  }
}
