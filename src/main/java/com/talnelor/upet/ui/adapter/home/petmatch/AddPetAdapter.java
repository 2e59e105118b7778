/*
 * Lists the user's pets by nickname and group name and reports the tapped pet to one listener, so
 * the host can pick one. The caller fills the list from getList and notifies the adapter of
 * changes.
 */
package com.talnelor.upet.ui.adapter.home.petmatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pets to pick one from (AddPetDialog).
 */
public class AddPetAdapter extends RecyclerView.Adapter<AddPetAdapter.MainViewHolder> {

    private Context context;
    private List<PetsDTO> dataList = new ArrayList<>();
    /**
     * This stays null until setOnItemClickListener is called, and the check in the row's click
     * listener ignores taps until then.
     */
    private OnItemClickListener onClickListener;

    public AddPetAdapter(Context context) {
        this.context = context;
    }

    public List<PetsDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_pet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final PetsDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getNickname()));
        holder.tvGroup.setText(StringUtils.notNull(dto.getGroup_name()));
        holder.rootView.setOnClickListener(v -> {
            // The position passed is the one given at bind time, and the pet is captured in the
            // same bind, so the two always describe the same row as last bound.
            if (onClickListener != null) onClickListener.onClick(position, dto);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_group)
        TextView tvGroup;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, PetsDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
