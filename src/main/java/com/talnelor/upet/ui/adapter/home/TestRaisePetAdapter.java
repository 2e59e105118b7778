/*
 * Shows the pet kinds of a survey as cards with an icon and a name, and frames the card at
 * defaultPosition. A tap only reports the card through OnItemClickListener. The owner then calls
 * setDefaultPosition to move the frame, which rebinds all rows. Selection is kept by index, so
 * reordering the list moves the frame to whichever item lands at that index.
 */
package com.talnelor.upet.ui.adapter.home;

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
import com.talnelor.upet.dto.response.home.SelectDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pet kinds of the survey (dog, cat, other).
 */
public class TestRaisePetAdapter extends RecyclerView.Adapter<TestRaisePetAdapter.MainViewHolder> {

    private Context context;
    private List<SelectDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * -1 matches no row, since positions start at 0. A value at or past getItemCount likewise
     * frames nothing.
     */
    private int defaultPosition = -1;

    public TestRaisePetAdapter(Context context) {
        this.context = context;
    }

    public List<SelectDTO> getList() {
        return dataList;
    }

    /**
     * Marks the item at position as chosen (-1: none).
     */
    public void setDefaultPosition(int position) {
        defaultPosition = position;
        // Rebinds all rows so the old frame is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_raise_pet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        SelectDTO dataBean = dataList.get(position);
        holder.ivHeader.setImageResource(dataBean.getDrawable());
        holder.tvName.setText(StringUtils.notNull(dataBean.getName()));
        // Example: after setDefaultPosition(2), row 2 gets shape_theme_20_1 and rows 0 and 1 get
        // shape_gray_20_1.
        holder.rootView.setBackgroundResource(position == defaultPosition ? R.drawable.shape_theme_20_1 : R.drawable.shape_gray_20_1);
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                // The frame does not move here. The listener chooses whether to call
                // setDefaultPosition with this position.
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
        void onClick(int position, SelectDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
