/*
 * Turns each TopicListDTO in the list into one row of the personal home page and sends every tap
 * on that row to a single listener. Callers fill the list through getList and then notify the
 * adapter. onBindViewHolder sets the texts, loads the like icon and gives the row a new horizontal
 * PicOneAdapter for its images. It then rebuilds the tag views and wires the tap targets. Each
 * handler reads the listener only when tapped, so the listener can be set before or after rows are
 * bound, and with no listener a tap does nothing.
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
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's topics on their home page: time, text, pictures and tags, with like, comment and
 * share buttons.
 */
public class PersonalHomePageAdapter extends RecyclerView.Adapter<PersonalHomePageAdapter.MainViewHolder> {

    private Context context;
    /**
     * Rows in display order. getItemCount and onBindViewHolder read this list directly by index.
     */
    private List<TopicListDTO> dataList = new ArrayList<>();
    /**
     * Can stay null. Every click handler below checks it at tap time rather than at bind time.
     */
    private OnItemClickListener onClickListener;

    public PersonalHomePageAdapter(Context context) {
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
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_personal_home_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TopicListDTO dto = dataList.get(position);
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        holder.tvBody.setText(StringUtils.notNull(dto.getBody()));
        // The icon follows is_like: the selected drawable when it is true, the plain one
        // otherwise.
        GlideUtils.loadNormal(context, dto.isIs_like() ? R.drawable.ic_circle_prise_s : R.drawable.ic_circle_prise_n, holder.ivPrise);
        // A count above zero shows as a number and anything else shows the fixed like label. For
        // example, 12 shows "12", while 0 or a negative count shows the label.
        holder.tvPrise.setText(dto.getLike_count() > 0 ? String.valueOf(dto.getLike_count()) : "点赞");

        // A new picture adapter is built on every bind, so a recycled holder never shows the
        // previous topic's images. If getImages is null, the adapter is simply left empty.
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
        // The layout manager is also set again on every bind, which keeps the picture strip
        // horizontal for whichever holder is reused.
        holder.recyclerViewPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerViewPic.setAdapter(picAdapter);

        // Holders are recycled, so the previous row's tag views must be cleared first. Without
        // this, tags from earlier rows would pile up in the layout.
        holder.llTags.removeAllViews();
        if (dto.getTags() != null) {
            for (TopicListDTO.TagsDTO tag : dto.getTags()) {
                // The view is inflated with attachToRoot false so that it keeps the layout params
                // from the tag layout. It is then added by hand further down.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_topic_tag, holder.llTags, false);
                tv.setText("# " + StringUtils.notNull(tag.getName()));
                tv.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        // The row position is reported together with the tapped tag. It is not the
                        // tag's index within the topic.
                        onClickListener.onClickTag(position, tag, dto);
                    }
                });
                holder.llTags.addView(tv);
            }
        }

        // Each handler below captures position at bind time, so it reports the row's index as of
        // its last bind.
        holder.llRoot.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickDetail(position, dto);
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
        holder.llShare.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickShare(position, dto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_body)
        TextView tvBody;
        @BindView(R.id.recyclerView_pic)
        RecyclerView recyclerViewPic;
        @BindView(R.id.ll_tags)
        LinearLayout llTags;
        @BindView(R.id.ll_prise)
        LinearLayout llPrise;
        @BindView(R.id.iv_prise)
        ImageView ivPrise;
        @BindView(R.id.tv_prise)
        TextView tvPrise;
        @BindView(R.id.ll_comment)
        LinearLayout llComment;
        @BindView(R.id.ll_share)
        LinearLayout llShare;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has one callback for each tap target in a row. Every method except onClickPic receives the
     * row position.
     */
    public interface OnItemClickListener {
        void onClickShare(int position, TopicListDTO dataBean);

        void onClickPrise(int position, TopicListDTO dataBean);

        void onClickComment(int position, TopicListDTO dataBean);

        void onClickDetail(int position, TopicListDTO dataBean);

        void onClickPic(int position, TopicListDTO dataBean);

        void onClickTag(int position, TopicListDTO.TagsDTO dto, TopicListDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
