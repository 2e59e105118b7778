/*
 * Bottom sheet listing share targets in one horizontal row, with the entries taken from
 * Global.getSharesDTO(). onClick loads them and sets the handlers, and a tapped entry is handed to
 * MyListener after the dialog is dismissed.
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

public class ShareDialog extends BaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private ShareAdapter adapter;
    private Context context;

    public ShareDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        adapter = new ShareAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal so the targets sit in one scrolling row.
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

        // With a null or empty list nothing is loaded and the item handler is not replaced; only
        // the cancel button is set.
        if (Global.getSharesDTO() != null && Global.getSharesDTO().size() > 0) {

            adapter.getList().clear();
            adapter.getList().addAll(Global.getSharesDTO());
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, SharesDTO dataBean) {
                    if (myListener != null) {
                        // Dismiss comes before the callback, so the listener runs with the dialog
                        // already closed; a null listener leaves the dialog open.
                        dismiss();
                        myListener.onClick(dataBean);
                    }
                }
            });
        }
        tvCancel.setOnClickListener(v -> {
            // The same rule applies to cancel: with no listener there is no dismiss.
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
