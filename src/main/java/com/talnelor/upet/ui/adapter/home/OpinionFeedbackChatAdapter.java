/*
 * Lists the voice report reasons from the app config as chips from item_opinion_feedback_chat and
 * marks one of them as chosen. The mark comes from defaultPosition alone, which is set through
 * setDefaultPosition; that call also repaints the whole list. A tap only reports its position and
 * reason to the listener, so the caller must pass that position back for the mark to move.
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
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice call report reasons.
 */
public class OpinionFeedbackChatAdapter extends RecyclerView.Adapter<OpinionFeedbackChatAdapter.MainViewHolder> {

    private Context context;
    private List<AppConfigDTO.VoiceReportContentDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * Any negative value marks the first reason, so the starting value of -1 shows item 0 as
     * chosen. A value at or past the list size marks nothing.
     */
    private int defaultPosition = -1;

    public OpinionFeedbackChatAdapter(Context context) {
        this.context = context;
    }

    public List<AppConfigDTO.VoiceReportContentDTO> getList() {
        return dataList;
    }

    /**
     * Marks the item at position as chosen (-1: none).
     */
    public void setDefaultPosition(int position) {
        // A full refresh is needed because both the old and the new chosen rows must rebind to
        // swap their backgrounds.
        defaultPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_opinion_feedback_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        AppConfigDTO.VoiceReportContentDTO dataBean = dataList.get(position);
        holder.rootView.setText(StringUtils.notNull(dataBean.getName()));
        // The first reason is chosen until another is tapped.
        boolean chosen = position == (defaultPosition < 0 ? 0 : defaultPosition);
        // For example, a defaultPosition of 2 gives the theme background to row 2 only, while -1
        // gives it to row 0. An empty list shows nothing chosen.
        holder.rootView.setBackgroundResource(chosen ? R.drawable.shape_theme_40 : R.drawable.shape_ddd_40);
        // The tap reports the position as of this bind and does not move the mark by itself.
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

    public interface OnItemClickListener {
        void onClick(int position, AppConfigDTO.VoiceReportContentDTO dataBean);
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
