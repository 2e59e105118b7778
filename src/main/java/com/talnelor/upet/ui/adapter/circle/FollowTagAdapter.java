/*
 * Shows the strip of tags above the follow feed, each as a single TextView whose text is "# "
 * followed by the tag name. Callers fill the list through getList(), and a tap reports the tag's
 * index and entry to the one listener set by setOnItemClickListener.
 */
package com.talnelor.upet.ui.adapter.circle;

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
import com.talnelor.upet.dto.base.BasePageDTOTagList;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of tags above the follow feed, each shown as "# name".
 */
public class FollowTagAdapter extends RecyclerView.Adapter<FollowTagAdapter.MainViewHolder> {

    private List<BasePageDTOTagList.TagDTO> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;

    public FollowTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list; after changing it, the caller must notify the adapter.
     */
    public List<BasePageDTOTagList.TagDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final BasePageDTOTagList.TagDTO dto = dataList.get(position);
        // The name passes through StringUtils.notNull before the "# " prefix is added, so the
        // prefix shows on every tag.
        holder.rootView.setText("# " + StringUtils.notNull(dto.getName()));
        // The TextView is the whole item, so the entire tag is the tap target. The captured index
        // is the position at bind time.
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
        TextView rootView;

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
        void onClick(int position, BasePageDTOTagList.TagDTO dataBean);
    }
}
