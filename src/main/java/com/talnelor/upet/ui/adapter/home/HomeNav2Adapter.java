/*
 * Renders the second home navigation entries, each a name over a description from item_home_nav2,
 * in the same flow as HomeNav1Adapter but with Nav2DTO entries. A tap anywhere on an entry reaches
 * the listener with the bound position and entry. Callers fill the live list from getList and must
 * notify the adapter themselves.
 */
package com.talnelor.upet.ui.adapter.home;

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
import com.talnelor.upet.dto.response.DiypageDTONew;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The second home navigation grid (breeding, looks, adoption, questions).
 */
public class HomeNav2Adapter extends RecyclerView.Adapter<HomeNav2Adapter.MainViewHolder> {

    private Context context;
    private List<DiypageDTONew.Nav2DTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public HomeNav2Adapter(Context context) {
        this.context = context;
    }

    public List<DiypageDTONew.Nav2DTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_nav2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        DiypageDTONew.Nav2DTO dataBean = dataList.get(position);
        // Name and description are rewritten on each bind so a recycled row never shows another
        // entry's text.
        holder.tvName.setText(StringUtils.notNull(dataBean.getName()));
        holder.tvDesc.setText(StringUtils.notNull(dataBean.getDesc()));
        // The position is captured at bind time. When no listener is set, the tap is dropped.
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
        void onClick(int position, DiypageDTONew.Nav2DTO dataBean);
    }

    /**
     * Views of one entry, filled by ButterKnife in the constructor so they exist before the first
     * bind.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
