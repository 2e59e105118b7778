/*
 * Lists what closing the account gives up: each condition shows a title, content and a status
 * label chosen by its status flag. Binding reads the entry at the row's position. A tap anywhere
 * on the row goes to the listener with that position and entry. Besides the list, the adapter
 * holds no state, so a label changes only when the caller updates the entry and notifies.
 */
package com.talnelor.upet.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.DeactivateCreateDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What closing the account gives up; a row still held reads 确认放弃 and opens the give-up prompt.
 */
public class CancellationAccountSecondAdapter extends RecyclerView.Adapter<CancellationAccountSecondAdapter.MainViewHolder> {

    private final Context context;
    private final List<DeactivateCreateDTO.ConditionsDTO> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CancellationAccountSecondAdapter(Context context) {
        this.context = context;
    }

    public List<DeactivateCreateDTO.ConditionsDTO> getList() {
        return list;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cancellation_account_second, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        DeactivateCreateDTO.ConditionsDTO dto = list.get(position);
        holder.tvTitle.setText(StringUtils.notNull(dto.getTitle()));
        holder.tvContent.setText(StringUtils.notNull(dto.getContent()));
        // status true gives "确认放弃" and false gives "已放弃". The label is set on every bind, so a
        // recycled row never keeps the previous condition's label.
        holder.tvStatus.setText(dto.isStatus() ? "确认放弃" : "已放弃");
        // The whole row is the tap target, and taps are reported in both states. A listener that
        // should act only on conditions still held must check isStatus itself.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, DeactivateCreateDTO.ConditionsDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
