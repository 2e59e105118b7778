/*
 * Shows the users who viewed the current user, each with avatar, nickname, visit time and a follow
 * button. Callers fill the list through getList and then notify the adapter. Each bind sets the
 * views and two tap targets, which forward to a listener read at tap time. Tapping the button does
 * not change the follow state in the adapter. The text and colour change only after the data
 * changes and the row is bound again.
 */
package com.talnelor.upet.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.UserBrowseDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of visitors with the time of their visit and a follow button.
 */
public class SeeMeAdapter extends RecyclerView.Adapter<SeeMeAdapter.MainViewHolder> {

    private Context context;
    /**
     * Visitors in display order, read by index on each bind.
     */
    private List<UserBrowseDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public SeeMeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<UserBrowseDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_see_me, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final UserBrowseDTO dto = dataList.get(position);
        GlideUtils.loadCircle(context, StringUtils.notNull(dto.getAvatar()), holder.ivHeader);
        holder.tvName.setText(StringUtils.notNull(dto.getNickname()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // A followed user shows the followed text; anyone else shows the follow text.
        holder.tvFocus.setText(dto.isIs_follow() ? "已关注" : "关注");
        // The colour tracks the same flag: gray when already followed, the theme colour otherwise.
        // For example, is_follow false gives the follow text in the theme colour.
        holder.tvFocus.setTextColor(context.getResources().getColor(dto.isIs_follow() ? R.color.color_gray : R.color.color_theme));
        // The header area and the follow button have separate callbacks, so the listener can tell
        // which one was tapped.
        holder.llHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onHeaderClick(position, dto);
            }
        });
        holder.tvFocus.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onFocusClick(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_header)
        LinearLayout llHeader;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_focus)
        TextView tvFocus;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the row position from its last bind and the visitor entry at that
     * position.
     */
    public interface OnItemClickListener {
        void onHeaderClick(int position, UserBrowseDTO dataBean);
        void onFocusClick(int position, UserBrowseDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
