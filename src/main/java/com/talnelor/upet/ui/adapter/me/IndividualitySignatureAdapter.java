/*
 * Shows the tags found for a typed keyword as tappable name cells. The caller replaces the list's
 * contents with each search result and notifies the adapter. A tap on a name reports the row
 * position and the tag to the listener. The adapter keeps no selection of its own.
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
import com.talnelor.upet.dto.response.release.TagsSearchDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of tags found for the typed keyword.
 */
public class IndividualitySignatureAdapter extends RecyclerView.Adapter<IndividualitySignatureAdapter.MainViewHolder> {

    private Context context;
    private List<TagsSearchDTO> dataList = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called. Each click checks it at tap time, not bind
     * time, so taps before it is set do nothing.
     */
    private OnItemClickListener onClickListener;

    public IndividualitySignatureAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<TagsSearchDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_individuality_signature, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TagsSearchDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // Only the name view is clickable, not the whole cell. The position reported is the one
        // captured at this bind.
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
        void onClick(int position, TagsSearchDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
