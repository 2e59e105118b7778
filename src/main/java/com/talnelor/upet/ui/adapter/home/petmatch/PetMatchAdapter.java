/*
 * Binds each breeding post to a grid card showing its first image, title and a pet line that joins
 * nickname, group name and gender. The card also shows an estrus badge and the poster's avatar and
 * name. Whether delete shows depends on is_self, fixed at construction, and on comparing the
 * poster's id with Global.getUserId. Taps on the card and on delete go to the one listener with
 * the row position and post; removing the post and notifying the adapter are left to the caller.
 */
package com.talnelor.upet.ui.adapter.home.petmatch;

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
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.home.BreedsDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Breeding posts in the two-column grid. The delete button shows on the signed-in user's own
 * posts, and on every post when is_self is "1" (a list of one's own posts).
 */
public class PetMatchAdapter extends RecyclerView.Adapter<PetMatchAdapter.MainViewHolder> {

    private Context context;
    /**
     * Compared with "1" on every bind; any other value, including null, means delete shows only on
     * the signed-in user's posts.
     */
    private String is_self;
    private List<BreedsDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public PetMatchAdapter(Context context, String is_self) {
        this.context = context;
        this.is_self = is_self;
    }

    public List<BreedsDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pet_match, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final BreedsDTO dto = dataList.get(position);
        // Only the first image is used; a null or empty image list skips the load.
        if (dto.getImages() != null && dto.getImages().size() > 0) {
            GlideUtils.loadNormal(context, StringUtils.notNull(dto.getImages().get(0).getPath()), holder.ivPic);
        }
        holder.tvTitle.setText(StringUtils.notNull(dto.getTitle()));
        // Gender "0" reads as 男孩 (boy) and any other value as 女孩 (girl); e.g. nickname "Max",
        // group "Corgi", gender "1" gives "Max | Corgi | 女孩".
        holder.tvPet.setText(StringUtils.notNull(dto.getNickname()) + " | " + StringUtils.notNull(dto.getGroup_name())
                + " | " + ("0".equals(StringUtils.notNull(dto.getGender())) ? "男孩" : "女孩"));
        // The badge shows only when is_estrus is exactly "1".
        holder.tvFq.setVisibility("1".equals(StringUtils.notNull(dto.getIs_estrus())) ? View.VISIBLE : View.GONE);
        // Stays false for a post with no user, so such a post shows delete only when is_self is
        // "1".
        boolean mine = false;
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getUser().getAvatar()), holder.ivHeader);
            holder.tvUserName.setText(StringUtils.notNull(dto.getUser().getNickname()));
            mine = StringUtils.notNull(dto.getUser().getId()).equals(Global.getUserId());
        }
        // e.g. is_self "0" with one's own post shows delete, is_self "0" with someone else's hides
        // it, and is_self "1" shows it on every card.
        holder.tvDelete.setVisibility("1".equals(is_self) || mine ? View.VISIBLE : View.GONE);

        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClick(position, dto);
        });
        // Delete only reports the tap; the listener must remove the post from getList and notify
        // the adapter for the card to go away.
        holder.tvDelete.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onDeleteClick(position, dto);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_pet)
        TextView tvPet;
        @BindView(R.id.tv_fq)
        TextView tvFq;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, BreedsDTO dataBean);

        void onDeleteClick(int position, BreedsDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
