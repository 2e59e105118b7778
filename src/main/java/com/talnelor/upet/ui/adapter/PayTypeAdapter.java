/*
 * Lists payment methods and marks one of them as chosen. The chosen index is held in the adapter,
 * and onBindViewHolder compares each row's index with it to pick the ticked or plain icon.
 * setPosition changes that index and redraws every row. A tap only reports the row index and its
 * payment to the listener, so the tick moves only when the caller then calls setPosition.
 */
package com.talnelor.upet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.RechargeParamDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment methods of an order; the row at the chosen position shows as ticked.
 */
public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.MainViewHolder> {

    private final Context context;
    private final List<RechargeParamDTO.PaymentsDTO> list = new ArrayList<>();
    /**
     * -1 matches no row index, so no row is ticked until setPosition is called with a real index.
     */
    private int position = -1;
    private OnItemClickListener onItemClickListener;

    public PayTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list; changes made through it appear only after the caller notifies
     * the adapter.
     */
    public List<RechargeParamDTO.PaymentsDTO> getList() {
        return list;
    }

    public void setPosition(int position) {
        this.position = position;
        // Every row is redrawn, so the previously ticked row loses its tick in the same pass that
        // ticks the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        RechargeParamDTO.PaymentsDTO dto = list.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // The parameter position shadows the field; this.position is the chosen index. After
        // setPosition(2), row 2 gets ic_choose_s and every other row gets ic_choose_n.
        holder.ivChoose.setImageResource(position == this.position ? R.drawable.ic_choose_s : R.drawable.ic_choose_n);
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
        void onClick(int position, RechargeParamDTO.PaymentsDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_choose)
        ImageView ivChoose;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
