/*
 * Binds each topic as a row combining metadata, body text, a horizontal picture strip and a line
 * of tags. Each bind builds a fresh PicOneAdapter for the topic's images and rebuilds the tag
 * views from scratch, because the holder may last have shown another topic. Every tap goes to one
 * listener with four methods: the menu button, the body text, a picture with its index, and a tag
 * with the row position, the tag and the topic. Nothing is stored per row outside the views, so
 * updates go through the list and a notify.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.ui.adapter.me.pic.PicOneAdapter;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own topics: time, visibility, pinned mark, text, pictures and tags, with a
 * menu button for the topic operations.
 */
public class MeTopicsAdapter extends RecyclerView.Adapter<MeTopicsAdapter.MainViewHolder> {

    private Context context;
    private List<TopicListDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public MeTopicsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The live list; callers change it and notify the adapter.
     */
    public List<TopicListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_me_topics, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TopicListDTO dto = dataList.get(position);
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        holder.tvPerm.setText(StringUtils.notNull(dto.getPerm_name()));
        // is_top "0" is an ordinary topic; anything else is pinned.
        holder.tvTop.setVisibility("0".equals(StringUtils.notNull(dto.getIs_top())) ? View.GONE : View.VISIBLE);
        holder.tvBody.setText(StringUtils.notNull(dto.getBody()));
        // like_count is a number, so it goes through String.valueOf. Passing an int straight to
        // setText would be read as a string resource id.
        holder.tvPrise.setText(String.valueOf(dto.getLike_count()));

        // A new adapter per bind keeps the pictures of different topics apart. A topic with null
        // images gets an empty strip rather than the previous topic's pictures.
        PicOneAdapter picAdapter = new PicOneAdapter(context);
        if (dto.getImages() != null) {
            picAdapter.getList().addAll(dto.getImages());
        }
        // The picture's position in the topic's images is reported, not the row's.
        picAdapter.setOnItemClickListener(pos -> {
            if (onClickListener != null) {
                onClickListener.onClickPic(pos, dto);
            }
        });
        holder.recyclerViewPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerViewPic.setAdapter(picAdapter);

        // Clearing first is required because holders are recycled. Without it, the tags of the
        // topic last shown in this holder would stay, and the new ones would be appended after
        // them.
        holder.llTags.removeAllViews();
        if (dto.getTags() != null) {
            for (TopicListDTO.TagsDTO tag : dto.getTags()) {
                // Inflated with attachToRoot false so the view comes back on its own and is added
                // explicitly below. A topic with tags A and B yields two views showing "# A" and
                // "# B".
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_topic_tag, holder.llTags, false);
                tv.setText("# " + StringUtils.notNull(tag.getName()));
                tv.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        onClickListener.onClickTag(position, tag, dto);
                    }
                });
                holder.llTags.addView(tv);
            }
        }

        holder.ivMore.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dto);
            }
        });
        holder.tvBody.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickTopic(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_perm)
        TextView tvPerm;
        @BindView(R.id.tv_top)
        TextView tvTop;
        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.tv_body)
        TextView tvBody;
        @BindView(R.id.recyclerView_pic)
        RecyclerView recyclerViewPic;
        @BindView(R.id.ll_tags)
        LinearLayout llTags;
        @BindView(R.id.tv_prise)
        TextView tvPrise;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * The menu button: pin, visibility, delete.
         */
        void onClick(int position, TopicListDTO dataBean);

        void onClickTopic(int position, TopicListDTO dataBean);

        void onClickPic(int position, TopicListDTO dataBean);

        /**
         * The position here is the row's, unlike onClickPic, and both the tapped tag and its whole
         * topic are passed.
         */
        void onClickTag(int position, TopicListDTO.TagsDTO dto, TopicListDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
