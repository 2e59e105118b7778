/*
 * Shows notification options as rows with a name and a tick driven by each entry's choose flag.
 * Binding reads the entry at the row's position. A tap anywhere on the row goes to the listener
 * with that position and entry. The adapter never changes choose itself, so to move the tick the
 * caller updates the flags in the list and notifies the adapter.
 */
package com.talnelor.upet.ui.adapter.me;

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
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification options; the one in force is ticked.
 */
public class NewMessageNoticeAdapter extends RecyclerView.Adapter<NewMessageNoticeAdapter.MainViewHolder> {

    private final Context context;
    private final List<AppConfigDTO.NotificationSettingListDTO> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public NewMessageNoticeAdapter(Context context) {
        this.context = context;
    }

    public List<AppConfigDTO.NotificationSettingListDTO> getList() {
        return list;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_message_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        AppConfigDTO.NotificationSettingListDTO dto = list.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // INVISIBLE keeps the tick's space, so names stay aligned across rows. The adapter does
        // not enforce a single tick: every entry with choose true shows one.
        holder.ivChoose.setVisibility(dto.isChoose() ? View.VISIBLE : View.INVISIBLE);
        // The listener is read at tap time, so one set after binding still receives the taps.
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
        void onClick(int position, AppConfigDTO.NotificationSettingListDTO dataBean);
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
