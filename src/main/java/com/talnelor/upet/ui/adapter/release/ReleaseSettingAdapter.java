/*
 * Shows the topic permission options as rows of a name and a check icon, and marks the rows whose
 * id equals the id given to setID. The screen fills the list through getList, sets the selection
 * with setID, and receives taps through setOnItemClickListener. A tap does not move the mark by
 * itself; the listener has to call setID for the highlight to follow it.
 */
package com.talnelor.upet.ui.adapter.release;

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
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The visibility options of a topic; the one whose id was set with setID is marked.
 */
public class ReleaseSettingAdapter extends RecyclerView.Adapter<ReleaseSettingAdapter.MainViewHolder> {

    private List<AppConfigDTO.TopicPermsDTO> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;
    /**
     * Starts as an empty string, and setID turns null into a string, so the equals call in
     * onBindViewHolder never runs on a null receiver; an option with a null id is simply never
     * marked.
     */
    private String id = "";

    public ReleaseSettingAdapter(Context context) {
        this.context = context;
    }

    public List<AppConfigDTO.TopicPermsDTO> getList() {
        return dataList;
    }

    /**
     * Marks the option with this id as chosen and redraws the list.
     */
    public void setID(String id) {
        this.id = StringUtils.notNull(id);
        // Redraws every row, because both the previously marked row and the newly marked row have
        // to change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_release_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final AppConfigDTO.TopicPermsDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        // INVISIBLE keeps the icon's space, so marked and unmarked rows keep the same layout.
        holder.ivChoose.setVisibility(id.equals(dto.getId()) ? View.VISIBLE : View.INVISIBLE);
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dto);
            }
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
        @BindView(R.id.iv_choose)
        ImageView ivChoose;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, AppConfigDTO.TopicPermsDTO dataBean);
    }
}
