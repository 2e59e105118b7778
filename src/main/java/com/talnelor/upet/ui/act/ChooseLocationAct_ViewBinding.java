/*
 * Looks up each annotated view of ChooseLocationAct by id, casts it to the field's type and stores
 * it in the activity, then clears those fields again on unbind.
 */
package com.talnelor.upet.ui.act;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.SideBarView;

public class ChooseLocationAct_ViewBinding implements Unbinder {
    private ChooseLocationAct target;

    public ChooseLocationAct_ViewBinding(ChooseLocationAct target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseLocationAct_ViewBinding(ChooseLocationAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
        target.tvChooseContent = Utils.findRequiredViewAsType(source, R.id.tv_choose_content, "field 'tvChooseContent'", TextView.class);
        target.recyclerViewCity = Utils.findRequiredViewAsType(source, R.id.recyclerView_city, "field 'recyclerViewCity'", RecyclerView.class);
        target.recyclerViewHotCity = Utils.findRequiredViewAsType(source, R.id.recyclerView_hot_city, "field 'recyclerViewHotCity'", RecyclerView.class);
        target.sortListView = Utils.findRequiredViewAsType(source, R.id.name_listview, "field 'sortListView'", ListView.class);
        target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBarView.class);
        target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        ChooseLocationAct target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer holds references to these views.
        target.topBar = null;
        target.tvChooseContent = null;
        target.recyclerViewCity = null;
        target.recyclerViewHotCity = null;
        target.sortListView = null;
        target.sidrbar = null;
        target.tvDialog = null;
        target.tvConfirm = null;
    }
}
