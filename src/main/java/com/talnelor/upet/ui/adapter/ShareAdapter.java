/*
 * Shows share targets in a row, each as an icon loaded through GlideUtils with its name below it,
 * taken from a list that callers fill through getList(). A tap on a row hands its index and entry
 * to the single listener set by setOnItemClickListener. When no listener is set, taps do nothing.
 */
package com.talnelor.upet.ui.adapter;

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
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Share targets in a row: the platform icon above its name.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MainViewHolder> {

    private List<SharesDTO> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list; after changing it, the caller must notify the adapter before
     * the rows update.
     */
    public List<SharesDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final SharesDTO dto = dataList.get(position);
        // The icon path passes through StringUtils.notNull before loading, and the new image
        // replaces any image left in a recycled holder.
        GlideUtils.loadNormal(context, StringUtils.notNull(dto.getIcon()), holder.ivIcon);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // rootView covers the whole row. The index captured here is the row's position when it was
        // bound.
        holder.rootView.setOnClickListener(v -> {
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
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, SharesDTO dataBean);
    }
}
