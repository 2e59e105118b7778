/*
 * Shows the option rows of one card, each with a title, an optional left button and a right button
 * from item_match_option, and routes three kinds of tap to one listener. A tap on the row body
 * goes to onClick, on the left text to onClickLeft and on the right text to onClickRight, each
 * with the bound position and option. The options arrive through the live list from getList, and
 * the adapter never notifies by itself.
 */
package com.talnelor.upet.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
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
 * The meet bell options: the left button sets the distance, the right one switches the bell.
 */
public class LoveBellAdapter extends RecyclerView.Adapter<LoveBellAdapter.MainViewHolder> {

    private Context context;
    private List<DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public LoveBellAdapter(Context context) {
        this.context = context;
    }

    public List<DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean = dataList.get(position);
        // All texts are rewritten on each bind so a recycled row keeps nothing of the option shown
        // before.
        holder.tvTitle.setText(StringUtils.notNull(dataBean.getTitle()));
        // An option without a setting (left_button "") shows only its start button.
        holder.tvLeft.setVisibility(TextUtils.isEmpty(dataBean.getLeft_button()) ? View.GONE : View.VISIBLE);
        holder.tvLeft.setText(StringUtils.notNull(dataBean.getLeft_button()));
        // Unlike the left button, the right button's visibility is never changed here, so it stays
        // as the layout sets it.
        holder.tvRight.setText(StringUtils.notNull(dataBean.getButton()));
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dataBean);
            }
        });
        // A hidden left button receives no touches, so onClickLeft only fires for options with a
        // left_button text.
        holder.tvLeft.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickLeft(position, dataBean);
            }
        });
        // The buttons have their own listeners and take their own taps, so onClick on the row
        // fires only for taps outside both buttons.
        holder.tvRight.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickRight(position, dataBean);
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

    /**
     * One listener serves all three tap kinds, so an implementation has to provide every callback
     * even if it uses only one.
     */
    public interface OnItemClickListener {
        void onClick(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean);

        void onClickLeft(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean);

        void onClickRight(int position, DiypageDTONew.CardListDTO.CardListSubDTO.ListDTO dataBean);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
