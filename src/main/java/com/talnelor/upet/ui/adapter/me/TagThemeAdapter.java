/*
 * Shows tag themes as text items. The item at the selected index is coloured with the theme colour
 * and the rest are gray. A tap only reports the theme to the listener. The caller moves the
 * highlight with setPosition, which redraws all rows.
 */
package com.talnelor.upet.ui.adapter.me;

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
import com.talnelor.upet.dto.response.me.TagCreateDTO;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tag themes; the one at position is highlighted.
 */
public class TagThemeAdapter extends RecyclerView.Adapter<TagThemeAdapter.MainViewHolder> {

    private Context context;
    private List<TagCreateDTO.TagListDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * Starts at 0, so the first theme is highlighted until setPosition is called, even before any
     * tap.
     */
    private int selected = 0;

    public TagThemeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<TagCreateDTO.TagListDTO> getList() {
        return dataList;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new highlight are repainted.
     * For example, setPosition(3) greys row 0 and colours row 3.
     */
    public void setPosition(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TagCreateDTO.TagListDTO dto = dataList.get(position);
        holder.tvName.setText(StringUtils.notNull(dto.getName()));
        holder.tvName.setTextColor(context.getResources().getColor(position == selected ? R.color.color_theme : R.color.color_gray));
        // Only the name text is the tap target, not the whole item. The position reported is the
        // one captured at this bind.
        holder.tvName.setOnClickListener(v -> {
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
        @BindView(R.id.tv_name)
        TextView tvName;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, TagCreateDTO.TagListDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
