/*
 * Lists pet categories as text chips from item_choose_pet_category and reports a tap with its
 * position and category. The selected look comes only from each entry's is_S flag, which this
 * adapter reads but never writes. The caller flips the flags on the entries from getList and then
 * notifies the adapter to repaint.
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
import com.talnelor.upet.dto.response.home.PetCategoriesDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pet categories; the selected one (is_S) shows the theme background.
 */
public class ChoosePetCategoryAdapter extends RecyclerView.Adapter<ChoosePetCategoryAdapter.MainViewHolder> {

    private Context context;
    private List<PetCategoriesDTO.ListDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public ChoosePetCategoryAdapter(Context context) {
        this.context = context;
    }

    public List<PetCategoriesDTO.ListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_pet_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        PetCategoriesDTO.ListDTO dataBean = dataList.get(position);
        holder.rootView.setText(StringUtils.notNull(dataBean.getName()));
        // The background is chosen from the flag on every bind, so a recycled view never keeps a
        // stale one. If several entries have the flag set, all of them show the theme background.
        holder.rootView.setBackgroundResource(dataBean.isIs_S() ? R.drawable.shape_theme_40 : R.drawable.shape_ddd_40);
        // The position and entry passed on are those of this bind. With no listener set, the tap
        // does nothing.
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
        void onClick(int position, PetCategoriesDTO.ListDTO dataBean);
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
