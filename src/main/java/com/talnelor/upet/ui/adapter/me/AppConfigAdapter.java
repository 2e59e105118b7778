/*
 * Turns each topic visibility option in the list into one tappable name row. The caller fills the
 * list from getList() and notifies the adapter. onBindViewHolder then reads the entry at the row's
 * position. A tap on the name goes to the listener set through setOnItemClickListener, with that
 * position and the option.
 */
package com.talnelor.upet.ui.adapter.me;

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
 * Rows of the app config's topic visibility options (topic_perms).
 */
public class AppConfigAdapter extends RecyclerView.Adapter<AppConfigAdapter.MainViewHolder> {

    private Context context;
    /**
     * Starts empty and is never reassigned, so the reference handed out by getList() stays valid
     * for the adapter's lifetime. getItemCount() reads its size directly.
     */
    private List<AppConfigDTO.TopicPermsDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public AppConfigAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<AppConfigDTO.TopicPermsDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_config, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final AppConfigDTO.TopicPermsDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // The lambda captures the position and entry from this bind. If the list changes without a
        // notify call, a tap still reports the old pair until the row is bound again.
        holder.tvName.setOnClickListener(v -> {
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
        @BindView(R.id.tv_name)
        TextView tvName;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, AppConfigDTO.TopicPermsDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
