/*
 * Shows wallet log entries as read-only rows of title, time and amount. The caller adds entries
 * through getList() and notifies the adapter. Binding copies the three strings into the row's
 * views without parsing or formatting them, and there are no click handlers.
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
import com.talnelor.upet.dto.response.me.WalletLogDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet log rows: what for, when, and the amount.
 */
public class MyBillAdapter extends RecyclerView.Adapter<MyBillAdapter.MainViewHolder> {

    private final Context context;
    /**
     * Final, so the reference handed out by getList() is always the one that getItemCount() and
     * binding read.
     */
    private final List<WalletLogDTO> list = new ArrayList<>();

    public MyBillAdapter(Context context) {
        this.context = context;
    }

    public List<WalletLogDTO> getList() {
        return list;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        WalletLogDTO dto = list.get(position);
        holder.tvTitle.setText(StringUtils.notNull(dto.getTitle()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // The amount appears exactly as the entry's string holds it, with sign and decimals as
        // given, because no number parsing or rounding happens here.
        holder.tvAmount.setText(StringUtils.notNull(dto.getAmount()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
