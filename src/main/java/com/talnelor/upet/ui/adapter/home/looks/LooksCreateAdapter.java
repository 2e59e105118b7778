/*
 * Shows a read-only list of icon-and-title rows taken from the nav list of a product description,
 * with no click handling. The caller fills the list returned by getList and notifies the adapter.
 */
package com.talnelor.upet.ui.adapter.home.looks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.home.LooksCreateDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the paid smart search does, one icon and title each.
 */
public class LooksCreateAdapter extends RecyclerView.Adapter<LooksCreateAdapter.MainViewHolder> {

    private Context context;
    /**
     * This list is shared with the caller through getList and is not written anywhere in this
     * class.
     */
    private List<LooksCreateDTO.ProductDTO.DescriptionDTO.NavListDTO> dataList = new ArrayList<>();

    public LooksCreateAdapter(Context context) {
        this.context = context;
    }

    public List<LooksCreateDTO.ProductDTO.DescriptionDTO.NavListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_looks_create, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        LooksCreateDTO.ProductDTO.DescriptionDTO.NavListDTO dto = dataList.get(position);
        // Passing the icon through notNull means the image loader never gets a null URL, and the
        // title is guarded the same way.
        GlideUtils.loadNormal(context, StringUtils.notNull(dto.getIcon()), holder.ivIcon);
        holder.tvTitle.setText(StringUtils.notNull(dto.getTitle()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
