/*
 * Connects NewMessageNoticeAct's annotated fields and its shared onClick handler to the views of
 * its layout. The constructor resolves each view by id into the matching target field. For the
 * four rows it also installs a click listener that forwards to target.onClick, and it keeps those
 * row views so their listeners can be removed later. unbind nulls every target field and listener
 * once; a second call throws.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class NewMessageNoticeAct_ViewBinding implements Unbinder {
  private NewMessageNoticeAct target;

  private View newMessageNoticeClick;
  private View messageDetailClick;
  private View voiceClick;
  private View vibrationClick;

  public NewMessageNoticeAct_ViewBinding(NewMessageNoticeAct target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public NewMessageNoticeAct_ViewBinding(final NewMessageNoticeAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has a different type; the quoted text names the field
    // in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.tvNewMessageNotice = Utils.findRequiredViewAsType(source, R.id.tv_new_message_notice, "field 'tvNewMessageNotice'", TextView.class);
    // Each row is fetched as a plain View first so the same object can be cast into the field and
    // also kept as the click source.
    view = Utils.findRequiredView(source, R.id.ll_new_message_notice, "field 'llNewMessageNotice' and method 'onClick'");
    target.llNewMessageNotice = Utils.castView(view, R.id.ll_new_message_notice, "field 'llNewMessageNotice'", LinearLayout.class);
    newMessageNoticeClick = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap sends one toggle request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMessageDetail = Utils.findRequiredViewAsType(source, R.id.iv_message_detail, "field 'ivMessageDetail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_detail, "field 'llMessageDetail' and method 'onClick'");
    target.llMessageDetail = Utils.castView(view, R.id.ll_message_detail, "field 'llMessageDetail'", LinearLayout.class);
    messageDetailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onClick'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    voiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVibration = Utils.findRequiredViewAsType(source, R.id.iv_vibration, "field 'ivVibration'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_vibration, "field 'llVibration' and method 'onClick'");
    target.llVibration = Utils.castView(view, R.id.ll_vibration, "field 'llVibration'", LinearLayout.class);
    vibrationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewMessageNoticeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call hits the check above.
    this.target = null;

    target.topBar = null;
    target.tvNewMessageNotice = null;
    target.llNewMessageNotice = null;
    target.ivMessageDetail = null;
    target.llMessageDetail = null;
    target.ivVoice = null;
    target.llVoice = null;
    target.ivVibration = null;
    target.llVibration = null;

    // Removing the listeners stops the rows from holding references back to the activity.
    newMessageNoticeClick.setOnClickListener(null);
    newMessageNoticeClick = null;
    messageDetailClick.setOnClickListener(null);
    messageDetailClick = null;
    voiceClick.setOnClickListener(null);
    voiceClick = null;
    vibrationClick.setOnClickListener(null);
    vibrationClick = null;
  }
}
