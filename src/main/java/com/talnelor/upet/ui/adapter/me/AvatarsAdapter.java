/*
 * Binds each avatar as a circular image with a tick overlay that follows the stored id. The caller
 * fills the list. setAvatar_id stores an id and rebinds every row, so each row's tick is
 * recomputed in onBindViewHolder against the new id. A tap on an image only reports the row
 * position and the avatar to the listener. The adapter does not move the tick by itself; the
 * caller must pass the new id back through setAvatar_id.
 */
package com.talnelor.upet.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.AvatarsDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the avatars on offer; the one whose id is avatar_id is marked as chosen.
 */
public class AvatarsAdapter extends RecyclerView.Adapter<AvatarsAdapter.MainViewHolder> {

    private Context context;
    private List<AvatarsDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;
    /**
     * Empty until setAvatar_id is called, and compared with every avatar's id during binding.
     */
    private String avatar_id = "";

    public AvatarsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<AvatarsDTO> getList() {
        return dataList;
    }

    /**
     * Marks the avatar with this id as chosen and redraws the grid.
     */
    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
        // A full refresh is needed because both the previously ticked row and the newly ticked row
        // must be rebound. Storing the id alone would leave visible rows showing their old tick.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatars, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final AvatarsDTO dto = dataList.get(position);
        GlideUtils.loadCircle(context, StringUtils.notNull(dto.getPath()), holder.ivAvatar);
        // GONE, rather than INVISIBLE, frees the tick's space. Every row whose id equals avatar_id
        // is ticked, so with avatar_id "12" only rows whose id is "12" show it, and duplicate ids
        // would tick more than one row.
        holder.ivCheck.setVisibility(StringUtils.notNull(dto.getId()).equals(avatar_id) ? View.VISIBLE : View.GONE);
        holder.ivAvatar.setOnClickListener(v -> {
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
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, AvatarsDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
