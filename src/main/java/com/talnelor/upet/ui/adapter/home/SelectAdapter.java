/*
 * Shows gender options as framed cards with an icon and a name, and frames the option whose gender
 * value equals the one passed to setGender. A tap reports the option through OnItemClickListener
 * but does not move the frame. The owner calls setGender with the chosen value, which rebinds
 * every row. Without a listener, taps do nothing.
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
 * The gender options of SelectDTO; the one matching setGender is framed.
 */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.MainViewHolder> {

    private Context context;
    private List<SelectDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * Starts as "" and is never null, so gender.equals in onBindViewHolder cannot throw. An option
     * whose getGender returns null is never framed.
     */
    private String gender = "";

    public SelectAdapter(Context context) {
        this.context = context;
    }

    public List<SelectDTO> getList() {
        return dataList;
    }

    /**
     * Marks the option whose value equals gender as chosen.
     */
    public void setGender(String gender) {
        this.gender = StringUtils.notNull(gender);
        // Rebinds every row because the frame can move from any row to any other.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        SelectDTO dataBean = dataList.get(position);
        holder.ivHeader.setImageResource(dataBean.getDrawable());
        holder.tvName.setText(StringUtils.notNull(dataBean.getName()));
        // Example: if setGender receives the value held by the second option, only that row gets
        // shape_theme_20_1 and all others shape_gray_20_1.
        holder.rootView.setBackgroundResource(gender.equals(dataBean.getGender()) ? R.drawable.shape_theme_20_1 : R.drawable.shape_gray_20_1);
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Reports the option and its bind-time position. Marking it chosen is left to the
                // listener through setGender.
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
