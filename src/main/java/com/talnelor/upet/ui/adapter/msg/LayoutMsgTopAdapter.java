/*
 * Shows notification categories as tabs, each with a name and an unread badge, and colours the
 * chosen tab with the theme colour. The choice is stored in defaultPosition and changes only
 * through setDefaultPosition, which redraws every row. A tap only reports the category to the
 * listener. Callers fill the categories through getList and then notify the adapter.
 */
package com.talnelor.upet.ui.adapter.msg;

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
import com.talnelor.upet.dto.response.msg.NotificationsCategoryDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification categories with their unread counts; the chosen one is highlighted.
 */
public class LayoutMsgTopAdapter extends RecyclerView.Adapter<LayoutMsgTopAdapter.MainViewHolder> {

    private Context context;
    private List<NotificationsCategoryDTO.CategoryDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * Starts at 0, so the first category is highlighted before setDefaultPosition is ever called.
     */
    private int defaultPosition = 0;

    public LayoutMsgTopAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<NotificationsCategoryDTO.CategoryDTO> getList() {
        return dataList;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the previous tab turns gray and the new one takes
     * the theme colour.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final NotificationsCategoryDTO.CategoryDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        holder.tvName.setTextColor(context.getResources().getColor(position == defaultPosition ? R.color.color_theme : R.color.color_gray));
        // The same string is used for the badge text and for the visibility check below.
        String unread = StringUtils.notNull(dto.getUnread_count());
        holder.tvUnread.setText(unread);
        // The badge is hidden for an empty string or exactly "0" and shown otherwise. For example,
        // "5" shows, "0" hides and "00" still shows.
        holder.tvUnread.setVisibility(unread.isEmpty() || "0".equals(unread) ? View.GONE : View.VISIBLE);
        // The whole root layout reports the tap. Nothing happens if no listener is set.
        holder.llRoot.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_unread)
        TextView tvUnread;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, NotificationsCategoryDTO.CategoryDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
