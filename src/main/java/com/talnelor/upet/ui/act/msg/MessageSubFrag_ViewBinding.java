/*
 * Looks up each view that MessageSubFrag reads by its layout id inside a given root view, stores
 * it in the fragment's matching field, and clears those same fields on unbind. The constructor
 * must run after the fragment's layout is inflated. Every lookup is required, so it fails when an
 * id is missing from the root or the view has another type. The bound views form three alike
 * sections, interactive, dynamic and system informs. Each section has a RecyclerView, an
 * empty-state TextView and LinearLayout, and a SmartRefreshLayout. Alongside them are a top list,
 * its more row and the outer message layout.
 */
package com.talnelor.upet.ui.act.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;

public class MessageSubFrag_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private MessageSubFrag target;

  /**
   * source is the root the ids are searched in, so views outside it cannot be found; the string
   * argument names the field in the error raised when a lookup fails.
   */
  public MessageSubFrag_ViewBinding(MessageSubFrag target, View source) {
    this.target = target;

    target.ll_msg_top_more = Utils.findRequiredViewAsType(source, R.id.ll_msg_top_more, "field 'll_msg_top_more'", LinearLayout.class);
    target.recyclerViewMsgTop = Utils.findRequiredViewAsType(source, R.id.recyclerView_msg_top, "field 'recyclerViewMsgTop'", RecyclerView.class);
    target.recyclerViewInteractive = Utils.findRequiredViewAsType(source, R.id.recyclerView_interactive, "field 'recyclerViewInteractive'", RecyclerView.class);
    target.tvEmptyInteractive = Utils.findRequiredViewAsType(source, R.id.tv_empty_interactive, "field 'tvEmptyInteractive'", TextView.class);
    target.llEmptyInteractive = Utils.findRequiredViewAsType(source, R.id.ll_empty_interactive, "field 'llEmptyInteractive'", LinearLayout.class);
    target.smartRefreshLayoutInteractive = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_interactive, "field 'smartRefreshLayoutInteractive'", SmartRefreshLayout.class);
    target.recyclerViewDynamic = Utils.findRequiredViewAsType(source, R.id.recyclerView_dynamic, "field 'recyclerViewDynamic'", RecyclerView.class);
    target.tvEmptyDynamic = Utils.findRequiredViewAsType(source, R.id.tv_empty_dynamic, "field 'tvEmptyDynamic'", TextView.class);
    target.llEmptyDynamic = Utils.findRequiredViewAsType(source, R.id.ll_empty_dynamic, "field 'llEmptyDynamic'", LinearLayout.class);
    target.smartRefreshLayoutDynamic = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_dynamic, "field 'smartRefreshLayoutDynamic'", SmartRefreshLayout.class);
    target.recyclerViewSystemInforms = Utils.findRequiredViewAsType(source, R.id.recyclerView_system_informs, "field 'recyclerViewSystemInforms'", RecyclerView.class);
    target.tvEmptySystemInforms = Utils.findRequiredViewAsType(source, R.id.tv_empty_system_informs, "field 'tvEmptySystemInforms'", TextView.class);
    target.llEmptySystemInforms = Utils.findRequiredViewAsType(source, R.id.ll_empty_system_informs, "field 'llEmptySystemInforms'", LinearLayout.class);
    target.smartRefreshLayoutSystemInforms = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_system_informs, "field 'smartRefreshLayoutSystemInforms'", SmartRefreshLayout.class);
    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'layoutMsg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field nulled before any view is released, so a second call
    // finds null and throws instead of clearing twice.
    MessageSubFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the fragment outlive its view hierarchy without these
    // fields keeping the old views alive.
    target.ll_msg_top_more = null;
    target.recyclerViewMsgTop = null;
    target.recyclerViewInteractive = null;
    target.tvEmptyInteractive = null;
    target.llEmptyInteractive = null;
    target.smartRefreshLayoutInteractive = null;
    target.recyclerViewDynamic = null;
    target.tvEmptyDynamic = null;
    target.llEmptyDynamic = null;
    target.smartRefreshLayoutDynamic = null;
    target.recyclerViewSystemInforms = null;
    target.tvEmptySystemInforms = null;
    target.llEmptySystemInforms = null;
    target.smartRefreshLayoutSystemInforms = null;
    target.layoutMsg = null;
  }
}
