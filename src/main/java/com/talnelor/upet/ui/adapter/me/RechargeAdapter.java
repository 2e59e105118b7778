/*
 * Lists recharge plans as rows of coin amount and price, and outlines one chosen row. The adapter
 * never moves the choice by itself: a tap only calls the listener. The caller marks a plan with
 * setPosition, which redraws every row. Plans are filled through getList, after which the caller
 * notifies the adapter.
 */
package com.talnelor.upet.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.UserWalletDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge plans (coins and price); the plan at the chosen position is outlined in the theme colour.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.MainViewHolder> {

    private final Context context;
    private final List<UserWalletDTO.RechargeListDTO> list = new ArrayList<>();
    /**
     * Index of the chosen plan. The value -1 matches no row index, so no row is outlined until
     * setPosition is called.
     */
    private int position = -1;
    private OnItemClickListener onItemClickListener;

    public RechargeAdapter(Context context) {
        this.context = context;
    }

    public List<UserWalletDTO.RechargeListDTO> getList() {
        return list;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old choice loses its outline and the new one
     * gains it. For example, moving from 0 to 2 repaints both rows.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        UserWalletDTO.RechargeListDTO dto = list.get(position);
        // The amount gets the coin suffix and the price gets the yuan-sign prefix. For example,
        // amount "60" and price "6" show "60星币" and "¥6".
        holder.tvAmount.setText(StringUtils.notNull(dto.getAmount()) + "星币");
        holder.tvPayAmount.setText("¥" + StringUtils.notNull(dto.getPay_amount()));
        // The parameter hides the field of the same name, so this.position is required here.
        // Comparing position with itself would outline every row.
        holder.rootView.setBackgroundResource(position == this.position ? R.drawable.shape_theme_20_1 : R.drawable.shape_ddd_20_1);
        holder.rootView.setOnClickListener(v -> {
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

    /**
     * Receives the tapped row's position and its plan. The listener decides whether to call
     * setPosition.
     */
    public interface OnItemClickListener {
        void onClick(int position, UserWalletDTO.RechargeListDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_pay_amount)
        TextView tvPayAmount;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
