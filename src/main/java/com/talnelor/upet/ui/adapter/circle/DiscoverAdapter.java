/*
 * Shows community topics as list rows and reports taps back to the screen that owns the list. The
 * caller fills the list returned by getList(), and RecyclerView then calls onCreateViewHolder to
 * inflate rows and onBindViewHolder to fill them from the TopicListDTO at each position. Binding
 * loads the author avatar and nickname, chooses one of three picture slots from the cover's width
 * and height, and sets the like icon, like count and body text. Click handlers read the listener
 * given to setOnItemClickListener at the moment of the tap, so the listener can be set before or
 * after rows are bound.
 */
package com.talnelor.upet.ui.adapter.circle;

import android.content.Context;
import android.text.TextUtils;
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
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.MainViewHolder> {

    /**
     * This one list backs getItemCount and onBindViewHolder. A caller that changes it through
     * getList() must notify the adapter before the changes appear on screen.
     */
    private List<TopicListDTO> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;
    

    /**
     * The context is used for every layout inflation and every GlideUtils image load in this
     * adapter.
     */
    public DiscoverAdapter(Context activity) {
        this.context = activity;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<TopicListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discover, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Each lambda below captures both dto and this position, so a tap reports the item and
        // position that were bound here.
        final TopicListDTO dto = dataList.get(position);
        // With no user, the avatar is loaded from an empty path and the name is cleared, so a
        // recycled row never shows the previous author.
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getUser().getAvatar()), holder.ivHeader);
            holder.tvName.setText(StringUtils.notNull(dto.getUser().getNickname()));
        } else {
            GlideUtils.loadCircle(context, "", holder.ivHeader);
            holder.tvName.setText("");
        }

        // The images list only acts as a gate here; the size and picture all come from getCover().
        if (dto.getImages() != null && dto.getImages().size() > 0) {
            int width = dto.getCover().getWidth();
            int height = dto.getCover().getHeight();
            String type = StringUtils.notNull(dto.getCover().getType());
            // Any cover type other than "image" shows the video tag and loads cover_path instead
            // of path.
            if ("image".equals(type)) {
                holder.ivVideoTag.setVisibility(View.GONE);
            } else {
                holder.ivVideoTag.setVisibility(View.VISIBLE);
            }
            //正方形
            if (width == height) {
                // Square cover, for example 800x800, goes in slot 0. Every branch sets all three
                // slots, so a recycled row never keeps an old picture visible.
                holder.ivPic0.setVisibility(View.VISIBLE);
                holder.ivPic1.setVisibility(View.GONE);
                holder.ivPic2.setVisibility(View.GONE);
                if ("image".equals(type)) {
                    GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover().getPath()), holder.ivPic0);
                } else {
                    GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover().getCover_path()), holder.ivPic0);
                }
            } else if (width < height) {
                //竖
                holder.ivPic0.setVisibility(View.GONE);
                // Taller than wide, for example 1080x1920, uses slot 1.
                holder.ivPic1.setVisibility(View.VISIBLE);
                holder.ivPic2.setVisibility(View.GONE);
                if ("image".equals(type)) {
                    GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover().getPath()), holder.ivPic1);
                } else {
                    GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover().getCover_path()), holder.ivPic1);
                }

            } else {
                //横
                holder.ivPic0.setVisibility(View.GONE);
                // Wider than tall, for example 1920x1080, uses slot 2.
                holder.ivPic1.setVisibility(View.GONE);
                holder.ivPic2.setVisibility(View.VISIBLE);
                if ("image".equals(type)) {
                    GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover().getPath()), holder.ivPic2);
                } else {
                    GlideUtils.loadNormal(context, StringUtils.notNull(dto.getCover().getCover_path()), holder.ivPic2);
                }
            }
        } else {
            // With no images, all picture slots and the video tag are hidden.
            holder.ivVideoTag.setVisibility(View.GONE);
            holder.ivPic0.setVisibility(View.GONE);
            holder.ivPic1.setVisibility(View.GONE);
            holder.ivPic2.setVisibility(View.GONE);
        }

        // All three slots report the same tap, because only one of them is visible at a time.
        holder.ivPic0.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClickPic(dto);
            }
        });
        holder.ivPic1.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClickPic(dto);
            }
        });
        holder.ivPic2.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClickPic(dto);
            }
        });

        // The like icon is loaded through Glide as a drawable resource, using the filled or
        // outline resource depending on whether the user has liked the topic.
        if (dto.isIs_like()) {
            GlideUtils.loadNormal(context, R.drawable.ic_circle_prise_s, holder.ivPrise);
        } else {
            GlideUtils.loadNormal(context, R.drawable.ic_circle_prise_n, holder.ivPrise);
        }
        // Empty or null body text hides the intro view, and non-empty text shows it again.
        if (TextUtils.isEmpty(dto.getBody())) {
            holder.tvIntro.setVisibility(View.GONE);
        } else {
            holder.tvIntro.setVisibility(View.VISIBLE);
        }
        holder.tvIntro.setText(StringUtils.notNull(dto.getBody()));
        // A count of zero or less shows a fixed text label instead of a number.
        if (dto.getLike_count() > 0) {
            holder.tvPrise.setText(String.valueOf(dto.getLike_count()));
        } else {
            holder.tvPrise.setText("点赞");
        }
        // Avatar, like and whole-row taps report the bound position as well as the item.
        holder.llHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickHeader(position, dto);
            }
        });
        holder.llPrise.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickPrise(position, dto);
            }
        });
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickDetail(position, dto);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Its view fields are filled by the constructor through ButterKnife.bind, so they are ready
     * before the first onBindViewHolder call.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic_0)
        ImageView ivPic0;
        @BindView(R.id.iv_pic_1)
        ImageView ivPic1;
        @BindView(R.id.iv_pic_2)
        ImageView ivPic2;
        @BindView(R.id.iv_video_tag)
        ImageView ivVideoTag;
        @BindView(R.id.tv_intro)
        TextView tvIntro;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.ll_header)
        LinearLayout llHeader;
        @BindView(R.id.iv_prise)
        ImageView ivPrise;
        @BindView(R.id.tv_prise)
        TextView tvPrise;
        @BindView(R.id.ll_prise)
        LinearLayout llPrise;
        @BindView(R.id.rootView)
        LinearLayout rootView;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Passing null turns off all row callbacks, because every handler checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives row taps. Only the picture callback does not receive a position.
     */
    public interface OnItemClickListener {
        void onClickPic(TopicListDTO dto);

        void onClickHeader(int position, TopicListDTO bean);

        void onClickPrise(int position, TopicListDTO bean);

        void onClickDetail(int position, TopicListDTO bean);
    }

}
