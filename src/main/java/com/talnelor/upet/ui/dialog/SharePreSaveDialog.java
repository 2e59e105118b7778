/*
 * Bottom sheet of share targets built from the app config's share_platform_image entries, using
 * the dialog_share layout and ShareAdapter. onClick copies each entry into a SharesDTO, loads the
 * copies into the adapter, and hands the tapped one to MyListener after dismissing.
 * ShareSaveDialog does the same from share_platform.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.ui.adapter.ShareAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

import java.util.ArrayList;
import java.util.List;

public class SharePreSaveDialog extends BaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private ShareAdapter adapter;
    private Context context;

    public SharePreSaveDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        adapter = new ShareAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onClick(MyListener myListener, DialogListener cancel) {

        // A null config, a null list or an empty list each means there is nothing to show; in that
        // case only the cancel button is set.
        if (Global.getAppConfig() != null && Global.getAppConfig().getShare_platform_image() != null && Global.getAppConfig().getShare_platform_image().size() > 0) {

            // Each config entry is copied into a SharesDTO with only its id, name and icon so that
            // ShareAdapter can render it; for example, three config entries give three rows in the
            // same order.
            List<SharesDTO> list = new ArrayList<>();
            for (int i=0;i<Global.getAppConfig().getShare_platform_image().size();i++) {
                SharesDTO dto = new SharesDTO();
                dto.setId(Global.getAppConfig().getShare_platform_image().get(i).getId());
                dto.setName(Global.getAppConfig().getShare_platform_image().get(i).getName());
                dto.setIcon(Global.getAppConfig().getShare_platform_image().get(i).getIcon());
                list.add(dto);
            }

            // Clearing before adding replaces the rows from an earlier call rather than appending
            // to them.
            adapter.getList().clear();
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, SharesDTO dataBean) {
                    if (myListener != null) {
                        // Dismiss runs before the callback; with a null listener, tapping an item
                        // leaves the dialog open.
                        dismiss();
                        myListener.onClick(dataBean);
                    }
                }
            });
        }
        tvCancel.setOnClickListener(v -> {
            if (cancel != null) {
                dismiss();
                cancel.onClick();
            }
        });
    }

    public interface MyListener {
        void onClick(SharesDTO dto);
    }
}
