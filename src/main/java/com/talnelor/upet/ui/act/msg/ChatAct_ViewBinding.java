/*
 * Connects each @BindView field of ChatAct to its view in the layout and clears those fields again
 * on unbind. The constructor looks up every view by id and casts it to the field's type, and
 * unbind sets every field to null and may be called only once.
 */
package com.talnelor.upet.ui.act.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class ChatAct_ViewBinding implements Unbinder {
  private ChatAct target;

  @UiThread
  public ChatAct_ViewBinding(ChatAct target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatAct_ViewBinding(ChatAct target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type; the quoted field
    // name is used in that error.
    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FragmentContainerView.class);
    target.ivOther = Utils.findRequiredViewAsType(source, R.id.iv_other, "field 'ivOther'", ImageView.class);
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
    target.tvCheckHome = Utils.findRequiredViewAsType(source, R.id.tv_check_home, "field 'tvCheckHome'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvMatchRate = Utils.findRequiredViewAsType(source, R.id.tv_match_rate, "field 'tvMatchRate'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.llGoHome = Utils.findRequiredViewAsType(source, R.id.ll_go_home, "field 'llGoHome'", LinearLayout.class);
    target.tvFocusOn = Utils.findRequiredViewAsType(source, R.id.tv_focus_on, "field 'tvFocusOn'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvStarmatchTitle = Utils.findRequiredViewAsType(source, R.id.tv_starmatch_title, "field 'tvStarmatchTitle'", TextView.class);
    target.tvStarmatchDistance = Utils.findRequiredViewAsType(source, R.id.tv_starmatch_distance, "field 'tvStarmatchDistance'", TextView.class);
    target.llStarmatch = Utils.findRequiredViewAsType(source, R.id.ll_starmatch, "field 'llStarmatch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAct target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so ChatAct holds no views after unbinding; fields used in network
    // callbacks would be null after this.
    target.flFragment = null;
    target.ivOther = null;
    target.ivMe = null;
    target.tvCheckHome = null;
    target.recyclerView = null;
    target.llContent = null;
    target.tvMatchRate = null;
    target.topBar = null;
    target.llGoHome = null;
    target.tvFocusOn = null;
    target.tvDistance = null;
    target.tvStarmatchTitle = null;
    target.tvStarmatchDistance = null;
    target.llStarmatch = null;
  }
}
