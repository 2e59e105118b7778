/*
 * Shows suggested chat topics as one text row per tag and reports a tapped tag through
 * OnItemClickListener. The owner fills the list from getList and calls a notify method.
 * onCreateViewHolder then inflates item_over_conversation, and onBindViewHolder writes the tag
 * name and attaches the tap handler. With no listener set, taps do nothing.
 */
package com.talnelor.upet.ui.adapter.home;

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
import com.talnelor.upet.dto.response.home.VoiceInfoDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics suggested for the next chat.
 */
public class OverConversationAdapter extends RecyclerView.Adapter<OverConversationAdapter.MainViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    private List<VoiceInfoDTO.NextChatDTO.TagsDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public OverConversationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, not a copy. Nothing in this adapter notifies on list
     * changes, so the owner must call a notify method after editing it.
     */
    public List<VoiceInfoDTO.NextChatDTO.TagsDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_over_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        VoiceInfoDTO.NextChatDTO.TagsDTO dataBean = dataList.get(position);
        holder.rootView.setText(StringUtils.notNull(dataBean.getName()));
        // Each bind replaces the row's previous handler, so a recycled row reports the tag it now
        // shows, with the position it was bound at.
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Set through setOnItemClickListener; it receives the TagsDTO object held in the list.
     */
    public interface OnItemClickListener {
        void onClick(int position, VoiceInfoDTO.NextChatDTO.TagsDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        TextView rootView;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
