/*
 * Lists followers, each with an avatar, a nickname and a button whose label and colour come from
 * is_follow. Binding reads the entry at the row's position. A tap on the avatar-and-name block and
 * a tap on the button go to separate listener methods, each with that position and entry. The
 * adapter only reports taps. To change a row's look, the caller updates the entry in the list and
 * notifies so the row rebinds with the new label.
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
import com.talnelor.upet.dto.response.me.UserFansDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of followers, each with a follow-back button.
 */
public class BeFocusedAdapter extends RecyclerView.Adapter<BeFocusedAdapter.MainViewHolder> {

    private Context context;
    private List<UserFansDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public BeFocusedAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<UserFansDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares item_user_follow with FocusOnAdapter, so that layout must provide the ll_header,
        // iv_header, tv_name and tv_focus ids bound in the holder.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final UserFansDTO dto = dataList.get(position);
        GlideUtils.loadCircle(context, StringUtils.notNull(dto.getAvatar()), holder.ivHeader);
        holder.tvName.setText(StringUtils.notNull(dto.getNickname()));
        // is_follow true gives "互相关注" in color_gray, and false gives "回关" in color_theme. Both the
        // text and the colour are set on every bind, or a recycled row would keep the other
        // state's look.
        holder.tvFocus.setText(dto.isIs_follow() ? "互相关注" : "回关");
        holder.tvFocus.setTextColor(context.getResources().getColor(dto.isIs_follow() ? R.color.color_gray : R.color.color_theme));
        holder.llHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onHeaderClick(position, dto);
            }
        });
        // Fires in both states, so the listener must read is_follow to tell which state was
        // tapped.
        holder.tvFocus.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onFocusClick(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_header)
        LinearLayout llHeader;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_focus)
        TextView tvFocus;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onHeaderClick(int position, UserFansDTO dataBean);
        void onFocusClick(int position, UserFansDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
