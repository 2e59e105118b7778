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
import com.talnelor.upet.dto.response.msg.NotificationsDynamicDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic notifications from followed users.
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.MainViewHolder> {

    private Context context;
    private List<NotificationsDynamicDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public DynamicAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<NotificationsDynamicDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final NotificationsDynamicDTO dto = dataList.get(position);
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getUser().getAvatar()), holder.ivHeader);
            holder.tvName.setText(StringUtils.notNull(dto.getUser().getNickname()));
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
        void onHeaderClick(int position, NotificationsDynamicDTO dataBean);
        void onClickDetail(int position, NotificationsDynamicDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
