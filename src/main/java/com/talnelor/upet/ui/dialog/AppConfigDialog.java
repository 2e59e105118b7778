/*
 * Bottom sheet listing the topic permission options from the cached app config. The constructor
 * wires a vertical list once, and onClick refills it and sets the cancel action. Tapping a row
 * passes that row to the listener registered with setOnItemClickListener and closes the dialog.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.adapter.me.AppConfigAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class AppConfigDialog extends BaseDialog {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AppConfigAdapter adapter;
    private MyListener onClickListener;

    public AppConfigDialog(Context context) {
        super(context);
        adapter = new AppConfigAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Row taps call the stored listener before dismiss, so setOnItemClickListener must be
        // called before the user can tap a row.
        adapter.setOnItemClickListener(new AppConfigAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AppConfigDTO.TopicPermsDTO dataBean) {
                onClickListener.onClick(dataBean);
                dismiss();
            }
        });
    }

    /**
     * Replaces the whole list with Global's topic_perms on each call, so reopening shows fresh
     * rows instead of duplicates. Cancel closes the dialog only when a listener is given; with
     * null the button does nothing.
     */
    public void onClick(DialogListener cancel) {
        adapter.getList().clear();
        adapter.getList().addAll(Global.getAppConfig().getTopic_perms());
        adapter.notifyDataSetChanged();

        tvCancel.setOnClickListener(view -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setOnItemClickListener(MyListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface MyListener {
        void onClick(AppConfigDTO.TopicPermsDTO topicPerms);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_app_config;
    }
}
