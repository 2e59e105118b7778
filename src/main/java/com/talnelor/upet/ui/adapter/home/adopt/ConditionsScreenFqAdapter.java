/*
 * Shows the health choices of the adoption filter as single-select chips. Only the row whose index
 * equals defaultPosition is drawn as chosen, and the values carry no flag of their own. Tapping a
 * chip passes its position and value to the listener but leaves the highlight where it is, so the
 * caller must call setDefaultPosition to move it, which rebinds all rows.
 */
package com.talnelor.upet.ui.adapter.home.adopt;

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
import com.talnelor.upet.dto.response.home.AdoptsFilterDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The health values of the adoption filter; one of them is marked as chosen.
 */
public class ConditionsScreenFqAdapter extends RecyclerView.Adapter<ConditionsScreenFqAdapter.MainViewHolder> {

    private Context context;
    private List<AdoptsFilterDTO.HealthDTO.ValuesDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * Index of the chip drawn as chosen. The default of 0 highlights the first value until
     * changed, and an index past the end highlights no chip.
     */
    private int defaultPosition = 0;

    public ConditionsScreenFqAdapter(Context context) {
        this.context = context;
    }

    public List<AdoptsFilterDTO.HealthDTO.ValuesDTO> getList() {
        return dataList;
    }

    /**
     * Marks the value at this position as chosen and redraws the row.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        // A full rebind is needed because two rows change: the old choice must lose its highlight
        // and the new one must gain it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_conditions_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final AdoptsFilterDTO.HealthDTO.ValuesDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // One flag drives the selected state, color and background, and all three are set on every
        // bind, so a reused view shows no leftover style from its former row.
        boolean chosen = position == defaultPosition;
        holder.tvName.setSelected(chosen);
        holder.tvName.setTextColor(context.getResources().getColor(chosen ? R.color.color_theme : R.color.color_gray));
        holder.tvName.setBackgroundResource(chosen ? R.drawable.shape_theme_40_1 : R.drawable.shape_gray_40_1);
        holder.tvName.setOnClickListener(view -> {
            if (onClickListener != null) {
                // Reading the adapter position at tap time keeps it correct after items shift. It
                // may be RecyclerView.NO_POSITION once the row is removed.
                onClickListener.onClick(holder.getAdapterPosition(), dto);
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

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, AdoptsFilterDTO.HealthDTO.ValuesDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
