/*
 * Binds each SettingDTO to a row of key and value texts. Taps on the whole row go to an optional
 * listener. Callers supply entries through getList and then notify the adapter.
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
import com.talnelor.upet.dto.response.me.SettingDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings rows: the label and its hint.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MainViewHolder> {

    private final Context context;
    /**
     * The field is final and getList returns it directly. The adapter reads it by index on every
     * bind.
     */
    private final List<SettingDTO> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    public List<SettingDTO> getList() {
        return list;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        SettingDTO dto = list.get(position);
        holder.tvKey.setText(StringUtils.notNull(dto.getKey()));
        holder.tvValue.setText(StringUtils.notNull(dto.getValue()));
        // The listener is read at tap time, so it can be attached after rows are bound. The
        // position passed is the row's index as of the last bind.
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

    /**
     * Receives the tapped row position and its setting entry.
     */
    public interface OnItemClickListener {
        void onClick(int position, SettingDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_key)
        TextView tvKey;
        @BindView(R.id.tv_value)
        TextView tvValue;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
