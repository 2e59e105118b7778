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
import com.talnelor.upet.dto.response.msg.NotificationsInteractionDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Interaction notifications: who did what, when, and whether it is read.
 */
public class InteractiveAdapter extends RecyclerView.Adapter<InteractiveAdapter.MainViewHolder> {

    private Context context;
    private List<NotificationsInteractionDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public InteractiveAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<NotificationsInteractionDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final NotificationsInteractionDTO dto = dataList.get(position);
        if (dto.getReceive_user() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getReceive_user().getAvatar()), holder.ivHeader);
            holder.tvName.setText(StringUtils.notNull(dto.getReceive_user().getNickname()));
        }
        holder.tvContent.setText(StringUtils.notNull(dto.getContent()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        holder.vUnread.setVisibility(dto.isIs_read() ? View.GONE : View.VISIBLE);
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
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.v_unread)
        View vUnread;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onHeaderClick(int position, NotificationsInteractionDTO dataBean);
        void onClickDetail(int position, NotificationsInteractionDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
