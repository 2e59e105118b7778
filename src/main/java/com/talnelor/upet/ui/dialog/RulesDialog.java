/*
 * Shows a titled list of rule entries in a vertical list with a confirm button. The constructor
 * connects the adapter to the list, and onClick fills the title and rows and sets what confirm
 * does, so onClick has to be called before the dialog shows anything useful.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.adapter.home.RulesAdapter;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

public class RulesDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private RulesAdapter adapter;

    public RulesDialog(@NonNull Context context) {
        super(context);
        adapter = new RulesAdapter(context);
        // The bound list must already be set when the base constructor returns, because it is used
        // straight after super.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_rules;
    }

    @Override
    protected void initContent() {
    }

    public void onClick(AppConfigDTO.VoiceCallRulesDTO dto, DialogListener dialogListener) {
        tvTitle.setText(StringUtils.notNull(dto.getTitle()));
        // A null or empty list leaves in place whatever rows an earlier call loaded.
        if (dto.getList() != null && dto.getList().size() > 0) {
            adapter.getList().clear();
            adapter.getList().addAll(dto.getList());
            adapter.notifyDataSetChanged();
        }

        tvConfirm.setOnClickListener(v -> {
            // With a null listener the confirm tap does nothing, not even dismiss.
            if (dialogListener != null) {
                dismiss();
                dialogListener.onClick();
            }
        });
    }
}
