/*
 * Shows system notices in a RecyclerView. Each row binds a notice's title, content and creation
 * time, with nulls turned into text by StringUtils.notNull, plus a marker shown only while the
 * notice is unread. The adapter keeps no copy of the data and reads the list from getList
 * directly. A tap on a row is passed with its position and notice to the listener set through
 * setOnItemClickListener.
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
import com.talnelor.upet.dto.response.msg.NotificationsSystemInformsDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices: title, text, time and whether read.
 */
public class SystemInformsAdapter extends RecyclerView.Adapter<SystemInformsAdapter.MainViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before data arrives; the reference is never replaced, so
     * the list handed out by getList stays the one the adapter reads.
     */
    private List<NotificationsSystemInformsDTO> dataList = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; until then taps on rows do nothing.
     */
    private OnItemClickListener onClickListener;

    public SystemInformsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<NotificationsSystemInformsDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView itself attaches the view.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_system, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final NotificationsSystemInformsDTO dto = dataList.get(position);
        holder.tvTitle.setText(StringUtils.notNull(dto.getTitle()));
        holder.tvContent.setText(StringUtils.notNull(dto.getContent()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // GONE rather than INVISIBLE, so a read notice also gives up the marker's space.
        holder.vUnread.setVisibility(dto.isIs_read() ? View.GONE : View.VISIBLE);
        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still gets the taps.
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
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.v_unread)
        View vUnread;

        MainViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; without this they stay null and
            // onBindViewHolder throws.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, NotificationsSystemInformsDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
