/*
 * Shows each pet in the list as a row with a round avatar, name, group name and sex text. Taps and
 * long presses on the row go to one listener. Callers fill the list through getList and then
 * notify the adapter. Each bind sets the views and installs both handlers, and the handlers read
 * the listener only when the user taps.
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
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of pets; a tap opens one, a long press asks to delete it.
 */
public class PetAdapter extends RecyclerView.Adapter<PetAdapter.MainViewHolder> {

    private Context context;
    /**
     * Rows in display order, read by index on every bind and counted by getItemCount.
     */
    private List<PetsDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public PetAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<PetsDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final PetsDTO dto = dataList.get(position);
        GlideUtils.loadCircle(context, StringUtils.notNull(dto.getAvatar()), holder.ivHeader);
        holder.tvName.setText(StringUtils.notNull(dto.getNickname()));
        holder.tvVariety.setText(StringUtils.notNull(dto.getGroup_name()));
        // Only the exact string "1" gives the girl label. Any other value, including null, gives
        // the boy label.
        holder.tvSex.setText("1".equals(dto.getGender()) ? "女孩" : "男孩");
        holder.llRoot.setOnClickListener(v -> {
            if (onClickListener != null) {
                // position is the row's index as of its last bind, captured by this lambda.
                onClickListener.onClick(position, dto);
            }
        });
        holder.llRoot.setOnLongClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onLongClick(position, dto);
            }
            // Returning true consumes the long press even when no listener is set, so no normal
            // click fires after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_variety)
        TextView tvVariety;
        @BindView(R.id.tv_sex)
        TextView tvSex;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for a tap and a long press. Both receive the bound row position and that row's
     * pet.
     */
    public interface OnItemClickListener {
        void onClick(int position, PetsDTO dataBean);
        void onLongClick(int position, PetsDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
