/*
 * Binds looks-list entries to cards showing a cover, title, region and type tag, and sends card
 * taps and delete taps to one listener. The is_self value is fixed when the adapter is built, so
 * either every card of an adapter shows the delete button or none does. The caller fills the list
 * from getList and notifies the adapter of changes.
 */
package com.talnelor.upet.ui.adapter.home.looks;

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
import com.talnelor.upet.dto.response.home.LooksListDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the looks list. With is_self "1" (one's own posts) each card shows a delete button.
 */
public class LooksAdapter extends RecyclerView.Adapter<LooksAdapter.MainViewHolder> {

    private Context context;
    /**
     * Only the exact string "1" shows the delete button, and because the literal is compared with
     * equals, a null value simply hides it.
     */
    private String is_self;
    private List<LooksListDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public LooksAdapter(Context context, String is_self) {
        this.context = context;
        this.is_self = is_self;
    }

    public List<LooksListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_looks, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final LooksListDTO dto = dataList.get(position);
        GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover()), holder.ivCover);
        holder.tvTitle.setText(StringUtils.notNull(dto.getTitle()));
        holder.tvRegion.setText(StringUtils.notNull(dto.getRegion()));
        // Only type "1" gets the first tag text. Any other value, null included, gets the second.
        holder.tvTag.setText("1".equals(dto.getType()) ? "寻宠" : "找主人");
        holder.tvDelete.setVisibility("1".equals(is_self) ? View.VISIBLE : View.GONE);
        holder.rootView.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(holder.getAdapterPosition(), dto);
            }
        });
        holder.tvDelete.setOnClickListener(view -> {
            if (onClickListener != null) {
                // A GONE button cannot be tapped, so onDeleteClick is only called by adapters
                // built with is_self "1". The position is read at tap time, like the card tap
                // above.
                onClickListener.onDeleteClick(holder.getAdapterPosition(), dto);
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
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_region)
        TextView tvRegion;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, LooksListDTO dataBean);

        void onDeleteClick(int position, LooksListDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
