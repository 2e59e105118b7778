/*
 * Bottom sheet listing the notification settings passed in by the caller. Tapping a row closes the
 * sheet and reports that row's id as a string, and cancel closes it through its own listener.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.adapter.me.NewMessageNoticeAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

import java.util.List;

public class NewMessageNoticeDialog extends BaseDialog {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NewMessageNoticeAdapter adapter;

    public NewMessageNoticeDialog(Context context) {
        super(context);
        adapter = new NewMessageNoticeAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Replaces the adapter's contents with listDTOS on every call, so one dialog can be reused for
     * a new list. listDTOS must not be null because addAll is called on it.
     */
    public void onClick(List<AppConfigDTO.NotificationSettingListDTO> listDTOS, MyListener listener, DialogListener dialogListener) {
        adapter.getList().clear();
        adapter.getList().addAll(listDTOS);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new NewMessageNoticeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AppConfigDTO.NotificationSettingListDTO dataBean) {
                // Rows react only when listener is non-null, and the dialog closes before the id
                // is delivered.
                if (listener != null) {
                    dismiss();
                    listener.onClick(StringUtils.notNull(dataBean.getId()));
                }
            }
        });
        // Cancel follows the same rule: it is ignored without a listener, and otherwise dismisses
        // before the callback.
        tvCancel.setOnClickListener(view -> {
            if (dialogListener != null) {
                dismiss();
                dialogListener.onClick();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_new_message_notice;
    }

    public interface MyListener {
        void onClick(String id);
    }
}
