/*
 * Bottom sheet that lists report reasons from the global app config and passes the chosen reason's
 * id and name to MyListener. onClick sets the close handler, refills the list on each call and
 * installs the item handler. Picking a reason dismisses the dialog first.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.adapter.home.ReportAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

public class ReportDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_close)
    FrameLayout flClose;

    private ReportAdapter adapter;

    public ReportDialog(@NonNull Context context) {
        super(context);
        adapter = new ReportAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_report;
    }

    public interface MyListener {
        void onClick(String id, String name);
    }

    /**
     * Must be called after construction for any reasons to show, since the constructor only
     * attaches the adapter and items arrive here.
     */
    public void onClick(DialogListener cancelListener, MyListener myListener) {

        flClose.setOnClickListener(v -> {
            if (null != cancelListener) {
                dismiss();
                cancelListener.onClick();
            }
        });
        adapter.getList().clear();
        // Needs the global app config to be loaded; a null config makes this line throw.
        adapter.getList().addAll(Global.getAppConfig().getReport_content());
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ReportAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AppConfigDTO.ReportContentDTO dataBean) {
                // With a null myListener, item taps do nothing and the dialog stays open.
                if (null != myListener) {
                    dismiss();
                    myListener.onClick(StringUtils.notNull(dataBean.getId()),StringUtils.notNull(dataBean.getName()));
                }
            }
        });
    }
}
