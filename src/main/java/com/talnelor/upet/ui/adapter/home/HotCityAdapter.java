/*
 * Shows hot cities as text chips from item_hot_city and marks the ones whose isChoose flag is set.
 * A tap reports its position and city to the listener but changes nothing here. Selection lives
 * only in the HotCityDTO entries, which the caller edits through the live list from getList before
 * notifying the adapter.
 */
package com.talnelor.upet.ui.adapter.home;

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
import com.talnelor.upet.dto.response.home.HotCityDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot cities; a chosen one shows the theme background.
 */
public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.MainViewHolder> {

    private Context context;
    private List<HotCityDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public HotCityAdapter(Context context) {
        this.context = context;
    }

    public List<HotCityDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        HotCityDTO dataBean = dataList.get(position);
        holder.rootView.setText(StringUtils.notNull(dataBean.getName()));
        // The background follows isChoose on each bind. Tapping does not change it here, so the
        // listener must set the flag and notify for the row to repaint. Any number of chosen
        // cities can be shown at once.
        holder.rootView.setBackgroundResource(dataBean.isChoose() ? R.drawable.shape_theme_40 : R.drawable.shape_ddd_40);
        // Position and city are those of this bind. With no listener set, the tap is ignored.
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, HotCityDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        TextView rootView;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
