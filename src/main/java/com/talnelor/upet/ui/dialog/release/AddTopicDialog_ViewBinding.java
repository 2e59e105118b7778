/*
 * Connects each view field of AddTopicDialog to the view with the matching id, and clears them all
 * on unbind. The two-argument constructor does every lookup at once, so all the fields are set
 * together; unbind can run only once.
 */
package com.talnelor.upet.ui.dialog.release;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;

public class AddTopicDialog_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private AddTopicDialog target;

    public AddTopicDialog_ViewBinding(AddTopicDialog target) {
        // Uses the dialog window's decor view as the root, so the dialog's layout must already be
        // in the window for the lookups to find the views.
        this(target, target.getWindow().getDecorView());
    }

    public AddTopicDialog_ViewBinding(AddTopicDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the id under source and casts the view to the given class;
        // the quoted field name appears in its error message if the view is missing.
        target.flClose = Utils.findRequiredViewAsType(source, R.id.fl_close, "field 'flClose'", FrameLayout.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        target.tvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'tvCurrentNum'", TextView.class);
        target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
        target.tvChooseNo = Utils.findRequiredViewAsType(source, R.id.tv_choose_no, "field 'tvChooseNo'", TextView.class);
        target.tvCreateTopic = Utils.findRequiredViewAsType(source, R.id.tv_create_topic, "field 'tvCreateTopic'", TextView.class);
        target.llCreateTopicAdd = Utils.findRequiredViewAsType(source, R.id.ll_create_topic_add, "field 'llCreateTopicAdd'", LinearLayout.class);
        target.llCreateTopic = Utils.findRequiredViewAsType(source, R.id.ll_create_topic, "field 'llCreateTopic'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field 'llRecommendTopic'", LinearLayout.class);
        target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
    }

    @Override
    public void unbind() {
        AddTopicDialog target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references means the dialog no longer holds its view tree.
        target.flClose = null;
        target.tvAdd = null;
        target.et = null;
        target.tvCurrentNum = null;
        target.tvTotalNum = null;
        target.tvChooseNo = null;
        target.tvCreateTopic = null;
        target.llCreateTopicAdd = null;
        target.llCreateTopic = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.llRecommendTopic = null;
        target.labels = null;
    }
}
