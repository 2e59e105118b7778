/*
 * Feeds a RecyclerView of gender choices shown as text labels, with the theme style on the row at
 * defaultPosition and the gray style on every other row. getList returns the live backing list for
 * the caller to fill, and the caller must notify the adapter afterwards. setDefaultPosition is the
 * only method that calls notify. Taps go to the listener with position and value, and the listener
 * moves the highlight by calling setDefaultPosition.
 */
package com.talnelor.upet.ui.adapter.home.petmatch;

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
import com.talnelor.upet.dto.response.home.BreedsFilterDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gender choices of the breeding filter, one highlighted at a time (setDefaultPosition).
 */
public class ConditionsScreenSexAdapter extends RecyclerView.Adapter<ConditionsScreenSexAdapter.MainViewHolder> {

    private Context context;
    /**
     * Empty until the caller adds to it through getList; it is never swapped for another list.
     */
    private List<BreedsFilterDTO.GenderDTO.ValuesDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * First row highlighted by default; out-of-range values highlight nothing.
     */
    private int defaultPosition = 0;

    public ConditionsScreenSexAdapter(Context context) {
        this.context = context;
    }

    public List<BreedsFilterDTO.GenderDTO.ValuesDTO> getList() {
        return dataList;
    }

    /**
     * Highlights the choice at position and redraws the row.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        // Every row is rebound because the row that lost the highlight is not tracked separately.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pet_match_condition, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final BreedsFilterDTO.GenderDTO.ValuesDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // Styling is set in both branches so a view recycled from the highlighted row turns gray
        // again.
        if (position == defaultPosition) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.tvName.setBackgroundResource(R.drawable.shape_theme_40_1);
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_gray));
            holder.tvName.setBackgroundResource(R.drawable.shape_gray_40_1);
        }
        // Reset on each bind with the current row's value; a null listener makes the tap a no-op.
        holder.tvName.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClick(position, dto);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, BreedsFilterDTO.GenderDTO.ValuesDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
