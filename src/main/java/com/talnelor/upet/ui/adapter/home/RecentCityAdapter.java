/*
 * Lists earlier city searches as plain text rows and hands a tapped city name to
 * OnItemClickListener. The list from getList is filled and reordered by the owner, which then
 * calls a notify method. Each bind writes the name and replaces the row's tap handler. Taps are
 * ignored while no listener is set.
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
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities searched before, newest first.
 */
public class RecentCityAdapter extends RecyclerView.Adapter<RecentCityAdapter.MainViewHolder> {

    /**
     * Only used to inflate item_recent_city.
     */
    private Context context;
    private List<String> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public RecentCityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list. Changes to it appear only after the owner calls a notify
     * method.
     */
    public List<String> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recent_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        String dataBean = dataList.get(position);
        holder.rootView.setText(StringUtils.notNull(dataBean));
        // Set anew on every bind, so a reused row never reports the city it showed before.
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

    /**
     * Receives the city string exactly as stored in the list, with the position it was bound at.
     */
    public interface OnItemClickListener {
        void onClick(int position, String dataBean);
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
