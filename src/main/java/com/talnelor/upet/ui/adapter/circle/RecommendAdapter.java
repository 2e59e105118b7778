/*
 * Binds each topic of the recommend feed into item_circle_topic, the same layout FollowAdapter
 * uses, showing author, time, body, a media strip, a tag strip, and like, comment and share
 * counts. Every bind creates new child adapters filled from the topic's images and tags, so
 * recycled rows carry nothing over from the topic they showed before. Taps go to one listener with
 * the row index and topic. Unlike the follow feed, the chat text is hidden and the operate icon is
 * shown and clickable.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.ui.adapter.me.pic.PicOneAdapter;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic rows of the recommend feed: author, body, media, tags, and share, like, comment and more
 * actions. onClickPic reports the index of the tapped media item within the topic.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MainViewHolder> {

    private List<TopicListDTO> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list; the caller must notify the adapter after changing it.
     */
    public List<TopicListDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TopicListDTO dto = dataList.get(position);
        // A topic without a user gets an empty avatar path and an empty name, so a recycled row
        // does not keep an earlier author.
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getUser().getAvatar()), holder.ivHeader);
            holder.tvName.setText(StringUtils.notNull(dto.getUser().getNickname()));
        } else {
            GlideUtils.loadCircle(context, "", holder.ivHeader);
            holder.tvName.setText("");
        }
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // The body view is hidden when the body is null or empty. The text is set either way so
        // that stale text from a recycled holder is replaced.
        holder.tvBody.setVisibility(TextUtils.isEmpty(dto.getBody()) ? View.GONE : View.VISIBLE);
        holder.tvBody.setText(StringUtils.notNull(dto.getBody()));
        // These two views are set explicitly on every bind because the shared layout is also bound
        // by FollowAdapter with the opposite visibilities.
        holder.tvChat.setVisibility(View.GONE);
        holder.ivOperate.setVisibility(View.VISIBLE);

        // A fresh adapter is made for each bind. It is filled before it is attached, so no notify
        // call is needed, and a null image list leaves the strip empty.
        PicOneAdapter picAdapter = new PicOneAdapter(context);
        if (dto.getImages() != null) {
            picAdapter.getList().addAll(dto.getImages());
        }
        holder.recyclerViewPic.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.recyclerViewPic.setAdapter(picAdapter);
        // pos comes from the media strip and is forwarded in place of the row index.
        picAdapter.setOnItemClickListener(pos -> {
            if (onClickListener != null) {
                onClickListener.onClickPic(pos, dto);
            }
        });

        // The tags get their own fresh adapter in the same way, and null tags give an empty strip.
        RecommendTagSubAdapter tagAdapter = new RecommendTagSubAdapter(context);
        if (dto.getTags() != null) {
            tagAdapter.getList().addAll(dto.getTags());
        }
        holder.recyclerViewTag.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.recyclerViewTag.setAdapter(tagAdapter);
        // The row index goes out with the tapped tag; the tag's index in the strip is discarded.
        tagAdapter.setOnItemClickListener((pos, tag) -> {
            if (onClickListener != null) {
                onClickListener.onClickTag(position, tag, dto);
            }
        });

        // The filled or empty like icon follows is_like.
        GlideUtils.loadNormal(context, dto.isIs_like() ? R.drawable.ic_circle_prise_s : R.drawable.ic_circle_prise_n, holder.ivPrise);
        // Counts are converted with String.valueOf because setText with an int argument would
        // treat it as a string resource id.
        holder.tvPrise.setText(String.valueOf(dto.getLike_count()));
        holder.tvComment.setText(String.valueOf(dto.getReply_count()));
        holder.tvShare.setText(String.valueOf(dto.getShare_count()));

        holder.llHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickHeader(position, dto);
            }
        });
        // Only this feed attaches a listener to ivOperate, which is the one made visible above.
        holder.ivOperate.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickOperate(position, dto);
            }
        });
        holder.llShare.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickShare(position, dto);
            }
        });
        holder.llPrise.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickPrise(position, dto);
            }
        });
        holder.llComment.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickComment(position, dto);
            }
        });
        // The rest of the row, outside the views with their own listeners, opens onClickDetail.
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

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.ll_header)
        LinearLayout llHeader;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_chat)
        TextView tvChat;
        @BindView(R.id.iv_operate)
        ImageView ivOperate;
        @BindView(R.id.tv_body)
        TextView tvBody;
        @BindView(R.id.recyclerView_pic)
        RecyclerView recyclerViewPic;
        @BindView(R.id.recyclerView_tag)
        RecyclerView recyclerViewTag;
        @BindView(R.id.ll_share)
        LinearLayout llShare;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.ll_prise)
        LinearLayout llPrise;
        @BindView(R.id.iv_prise)
        ImageView ivPrise;
        @BindView(R.id.tv_prise)
        TextView tvPrise;
        @BindView(R.id.ll_comment)
        LinearLayout llComment;
        @BindView(R.id.tv_comment)
        TextView tvComment;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A single listener is held; setting a new one replaces the old one.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClickShare(int position, TopicListDTO dataBean);

        void onClickPrise(int position, TopicListDTO dataBean);

        void onClickComment(int position, TopicListDTO dataBean);

        void onClickOperate(int position, TopicListDTO dataBean);

        void onClickDetail(int position, TopicListDTO dataBean);

        void onClickPic(int position, TopicListDTO dataBean);

        void onClickHeader(int position, TopicListDTO dataBean);

        void onClickTag(int position, TopicListDTO.TagsDTO tagsDTO, TopicListDTO dataBean);
    }
}
