/*
 * Fills TagActNew's four view fields by looking up their ids in a source view, the window's decor
 * view by default, and clears them again in unbind. findRequiredViewAsType checks that each view
 * is present and of the expected type, naming the field in its error message.
 */
package com.talnelor.upet.ui.act.me.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class TagActNew_ViewBinding implements Unbinder {
  private TagActNew target;

  public TagActNew_ViewBinding(TagActNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagActNew_ViewBinding(TagActNew target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.labelsTop = Utils.findRequiredViewAsType(source, R.id.labelsTop, "field 'labelsTop'", LabelsView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.labelsContent = Utils.findRequiredViewAsType(source, R.id.labelsContent, "field 'labelsContent'", LabelsView.class);
  }

  @Override
  public void unbind() {
    TagActNew target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.labelsTop = null;
    target.recyclerView = null;
    target.labelsContent = null;
  }
}
