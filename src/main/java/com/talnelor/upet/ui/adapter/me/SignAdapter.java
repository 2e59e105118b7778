/*
 * Shows daily sign-in slots in a RecyclerView. Each slot has a day label and one of three looks:
 * already signed, unsigned with a plain amount, or unsigned with an amount plus a multiplier.
 * Callers fill the list returned by getList, and taps on a row are passed to the listener set with
 * setOnItemClickListener. MainViewHolder gets its views through ButterKnife.
 */
package com.talnelor.upet.ui.adapter.me;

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
import com.talnelor.upet.dto.response.me.UserWalletDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.MainViewHolder> {

    private Context context;
    /**
     * Owned by the adapter and starts empty. There is no setter, so callers change it through
     * getList.
     */
    private List<UserWalletDTO.EverydaySignDTO.SignConfigDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public SignAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy. Callers that add or remove items must notify the adapter
     * themselves so that getItemCount and the bound rows stay in step.
     */
    public List<UserWalletDTO.EverydaySignDTO.SignConfigDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row its parent's layout params; the
        // RecyclerView adds the view itself later.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final UserWalletDTO.EverydaySignDTO.SignConfigDTO dto = dataList.get(position);

        // Every branch sets the visibility of all score views, because a recycled holder may still
        // show the state of a different slot.
        if (dto.isIs_sign()) {
            GlideUtils.loadNormal(context, R.drawable.oval_theme_4d, holder.ivSignBg);
            holder.ivSignYes.setVisibility(View.VISIBLE);
            holder.tvDoubleTxt.setVisibility(View.GONE);
            holder.tvScoreDouble1.setVisibility(View.GONE);
            holder.tvScoreDouble2.setVisibility(View.GONE);
            holder.tvScoreNormal.setVisibility(View.GONE);
        } else {
            GlideUtils.loadNormal(context, R.drawable.oval_f8, holder.ivSignBg);
            holder.ivSignYes.setVisibility(View.GONE);
            // A multiple of "0" means no bonus, so only the single amount is shown.
            if ("0".equals(StringUtils.notNull(dto.getMultiple()))) {
                holder.tvDoubleTxt.setVisibility(View.GONE);
                holder.tvScoreDouble1.setVisibility(View.GONE);
                holder.tvScoreDouble2.setVisibility(View.GONE);
                holder.tvScoreNormal.setVisibility(View.VISIBLE);
                holder.tvScoreNormal.setText(StringUtils.notNull(dto.getAmount_()));
            } else {
                holder.tvDoubleTxt.setVisibility(View.VISIBLE);
                holder.tvScoreDouble1.setVisibility(View.VISIBLE);
                holder.tvScoreDouble2.setVisibility(View.VISIBLE);
                holder.tvScoreNormal.setVisibility(View.GONE);
                holder.tvScoreDouble1.setText(StringUtils.notNull(dto.getAmount_()));
                holder.tvScoreDouble2.setText("+" + StringUtils.notNull(dto.getMultiple()));
            }
        }
        // Appends the Chinese day suffix to the day number, for example "3天".
        holder.tvDay.setText(StringUtils.notNull(dto.getDay()) + "天");
        // The lambda keeps the position and dto from this bind, and reads onClickListener only at
        // tap time, so a listener set after binding still receives clicks.
        holder.rootView.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The ButterKnife.bind call in the constructor fills these annotated fields from the inflated
     * row.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_sign_bg)
        ImageView ivSignBg;
        @BindView(R.id.iv_sign_yes)
        ImageView ivSignYes;
        @BindView(R.id.tv_score_normal)
        TextView tvScoreNormal;
        @BindView(R.id.tv_double_txt)
        TextView tvDoubleTxt;
        @BindView(R.id.tv_score_double_1)
        TextView tvScoreDouble1;
        @BindView(R.id.tv_score_double_2)
        TextView tvScoreDouble2;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.rootView)
        LinearLayout rootView;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int pos, UserWalletDTO.EverydaySignDTO.SignConfigDTO dto);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
