/*
 * Connects the single TextView with ID rootView in a home card option row to
 * HomeCardOptionsAdapter.MainViewHolder, and clears it again when unbind() is called.
 */
package com.talnelor.upet.ui.adapter.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class HomeCardOptionsAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private HomeCardOptionsAdapter.MainViewHolder target;

  @UiThread
  public HomeCardOptionsAdapter$MainViewHolder_ViewBinding(
      HomeCardOptionsAdapter.MainViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if the row has no view with this ID or that view is not a
    // TextView.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCardOptionsAdapter.MainViewHolder target = this.target;
    // A second unbind() call fails because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
