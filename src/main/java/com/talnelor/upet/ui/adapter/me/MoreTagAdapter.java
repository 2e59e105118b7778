/*
 * Shows a user's tags as name-only cells for display. The caller fills the list and notifies the
 * adapter. There is no click handling and no per-item state, so binding only sets the name from
 * the entry at the row's position.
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
import com.talnelor.upet.dto.response.me.GetUserTagDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a user's tags.
 */
public class MoreTagAdapter extends RecyclerView.Adapter<MoreTagAdapter.MainViewHolder> {

    private Context context;
    /**
     * Never reassigned after construction, so the list from getList() stays the one drawn, and its
     * size is the row count.
     */
    private List<GetUserTagDTO.UserTagDTO> dataList = new ArrayList<>();

    public MoreTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<GetUserTagDTO.UserTagDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final GetUserTagDTO.UserTagDTO dto = dataList.get(position);
        // Nothing else in the cell is set, so rebinding a recycled holder only needs its text
        // replaced.
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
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

}
