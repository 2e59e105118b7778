/*
 * Lists the user's like, reply and favourite records as rows of content and time. A tap on a row
 * goes to one listener together with its position and record. Callers fill the list through
 * getList and then notify the adapter. The listener is read only when a row is tapped, so it can
 * be set at any point.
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
import com.talnelor.upet.dto.response.msg.UserHandlesDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the user liked, replied to or favourited.
 */
public class PriseCommentCollectSubAdapter extends RecyclerView.Adapter<PriseCommentCollectSubAdapter.MainViewHolder> {

    private Context context;
    /**
     * Records in display order, read by index on each bind.
     */
    private List<UserHandlesDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public PriseCommentCollectSubAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<UserHandlesDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_prise_comment_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final UserHandlesDTO dto = dataList.get(position);
        holder.tvContent.setText(StringUtils.notNull(dto.getContent()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // The whole root layout is the tap target. With no listener the tap is ignored.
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
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the row position as of its last bind and the record at that position.
     */
    public interface OnItemClickListener {
        void onClick(int position, UserHandlesDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
