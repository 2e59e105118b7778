/*
 * Shows a list of home card options as text chips. Each chip takes its title, and optionally its
 * background and text color, from a CardOptionDTO. The caller fills the list returned by getList()
 * and notifies the adapter, and RecyclerView then inflates item_home_card_options rows and binds
 * them by position. A tap on a chip passes the bound position and item to the listener, which is
 * read at the moment of the tap.
 */
package com.talnelor.upet.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.DiypageDTONew;
import com.talnelor.upet.ui.view.ShapeUtil;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCardOptionsAdapter extends RecyclerView.Adapter<HomeCardOptionsAdapter.MainViewHolder> {

    /**
     * This is the backing list for getItemCount and binding, and getList() hands it out directly.
     */
    private List<DiypageDTONew.CardOptionDTO> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;
    

    public HomeCardOptionsAdapter(Context activity) {
        this.context = activity;
    }

    /**
     * Changes made through this list appear only after the adapter is notified.
     */
    public List<DiypageDTONew.CardOptionDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_card_options, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final DiypageDTONew.CardOptionDTO dto = dataList.get(position);
        // A null title becomes empty text through StringUtils.notNull.
        holder.rootView.setText(StringUtils.notNull(dto.getTitle()));

        // background and color, when present, must be strings that Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB". Any other value makes it throw IllegalArgumentException and the bind fails.
        if (!TextUtils.isEmpty(dto.getBackground())) {
            // The parsed background color and the value 25 are passed to ShapeUtil to build the
            // drawable.
            Drawable drawable = ShapeUtil.shapeRectangle(Color.parseColor(StringUtils.notNull(dto.getBackground())), 25);
            holder.rootView.setBackground(drawable);
        }
        // When no color is given, the row keeps whatever text color it already had.
        if (!TextUtils.isEmpty(dto.getColor())) {
            holder.rootView.setTextColor(Color.parseColor(StringUtils.notNull(dto.getColor())));
        }

        // The listener is checked when the chip is tapped, not when it is bound, so it can be set
        // after the rows exist.
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClick(position, dto);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        TextView rootView;
        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passing null stops click callbacks without rebinding any rows.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, DiypageDTONew.CardOptionDTO bean);
    }

}
