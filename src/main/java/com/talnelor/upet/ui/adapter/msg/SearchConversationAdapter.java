/*
 * Shows conversation search results as rows of round avatar and nickname, with two tap targets:
 * the avatar and the whole row. Callers fill the list through getList and then notify the adapter.
 * Each bind loads the avatar, sets the name and installs both handlers. Both handlers forward to a
 * listener that is read at tap time.
 */
package com.talnelor.upet.ui.adapter.msg;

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
import com.talnelor.upet.dto.response.msg.ConversationsDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Users of one's chats found by a search.
 */
public class SearchConversationAdapter extends RecyclerView.Adapter<SearchConversationAdapter.MainViewHolder> {

    private Context context;
    /**
     * Search results in display order, read by index on every bind.
     */
    private List<ConversationsDTO.ListDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public SearchConversationAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<ConversationsDTO.ListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final ConversationsDTO.ListDTO dto = dataList.get(position);
        GlideUtils.loadCircle(context, StringUtils.notNull(dto.getAvatar()), holder.ivHeader);
        holder.tvName.setText(StringUtils.notNull(dto.getNickname()));
        // A tap on the avatar is handled by the avatar's own listener and reported as
        // onHeaderClick. Taps elsewhere on the root layout go to onClickDetail.
        holder.ivHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onHeaderClick(position, dto);
            }
        });
        holder.llRoot.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickDetail(position, dto);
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
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the row position from its last bind and that row's conversation
     * entry.
     */
    public interface OnItemClickListener {
        void onHeaderClick(int position, ConversationsDTO.ListDTO dataBean);
        void onClickDetail(int position, ConversationsDTO.ListDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
