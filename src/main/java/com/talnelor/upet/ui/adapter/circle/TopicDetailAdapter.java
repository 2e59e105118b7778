/*
 * Binds each top-level reply into item_topic_reply and builds its loaded sub-replies by hand
 * inside the llSub container, inflating one item_topic_reply_sub per sub-reply instead of nesting
 * a RecyclerView. All taps go to one listener. Callbacks for a sub-reply carry the parent row's
 * index, and for tap and like they also carry the sub-reply's index in the loaded list. Both the
 * parent row and each sub view handle clicks and long clicks.
 */
package com.talnelor.upet.ui.adapter.circle;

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
import com.talnelor.upet.dto.response.circle.TopicsRepliesDTONew;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of a topic. Each row shows a top-level reply and, under it, its sub-replies loaded so
 * far, with a "more" row while remain_total is above 0. A tap answers a reply, a long press asks to
 * delete it.
 */
public class TopicDetailAdapter extends RecyclerView.Adapter<TopicDetailAdapter.MainViewHolder> {

    private List<TopicsRepliesDTONew> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onClickListener;

    public TopicDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list; callers who change it must notify the adapter.
     */
    public List<TopicsRepliesDTONew> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final TopicsRepliesDTONew dto = dataList.get(position);
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getUser().getAvatar()), holder.ivHeader);
            holder.tvName.setText(StringUtils.notNull(dto.getUser().getNickname()));
        }
        holder.tvContent.setText(StringUtils.notNull(dto.getContent()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // The like icon is filled or empty according to is_like. The count is turned into text so
        // that setText does not read it as a resource id.
        GlideUtils.loadNormal(context, dto.isIs_like() ? R.drawable.ic_circle_prise_s : R.drawable.ic_circle_prise_n, holder.ivLike);
        holder.tvLike.setText(String.valueOf(dto.getLike_count()));

        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(position, dto);
            }
        });
        // Returning true marks the long press as handled, so lifting the finger does not also fire
        // onClick.
        holder.rootView.setOnLongClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onLongClick(position, dto);
            }
            return true;
        });
        holder.ivHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickHeader(position, dto);
            }
        });
        // Tapping the like area reports onClickOperate for this reply.
        holder.llLike.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickOperate(position, dto);
            }
        });

        // Holders are recycled, so the sub views of the previously bound reply must be removed
        // first; without this they would pile up under the new reply.
        holder.llSub.removeAllViews();
        // A null reply_list and a null inner list both count as zero sub-replies.
        List<TopicsRepliesDTONew.ReplyListDTO.ListDTO> subs = dto.getReply_list() == null ? null : dto.getReply_list().getList();
        int size = subs == null ? 0 : subs.size();
        for (int i = 0; i < size; i++) {
            holder.llSub.addView(subView(position, i, subs.get(i)));
        }
        // The "more" row appears only when at least one sub-reply is loaded and remain_total is
        // above 0. size > 0 also ensures getReply_list() is non-null here. For example, with 3
        // loaded and remain_total 5, the label is built with 5, and a tap passes last = 2 and
        // subs.get(2).
        if (size > 0 && dto.getReply_list().getRemain_total() > 0) {
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.tvMore.setText("展开" + dto.getReply_list().getRemain_total() + "条回复");
            final int last = size - 1;
            holder.tvMore.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClickOperateMore(position, last, dto, subs.get(last));
                }
            });
        } else {
            // The row is also hidden when remain_total is above 0 but no sub-reply has been
            // loaded.
            holder.tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one sub-reply view. position is the parent row's index and subPosition is the
     * sub-reply's index among those loaded.
     */
    private View subView(int position, int subPosition, TopicsRepliesDTONew.ReplyListDTO.ListDTO sub) {
        // Inflated without a parent; the caller adds it to llSub.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_reply_sub, null, false);
        ImageView ivHeader = view.findViewById(R.id.iv_header_sub);
        TextView tvContent = view.findViewById(R.id.tv_content_sub);
        ImageView ivLike = view.findViewById(R.id.iv_like_sub);
        TextView tvLike = view.findViewById(R.id.tv_like_sub);
        // The content text joins the author's nickname, a fixed connector, the replied-to nickname
        // and the content. A missing user or reply_user contributes an empty name.
        String name = sub.getUser() == null ? "" : StringUtils.notNull(sub.getUser().getNickname());
        String to = sub.getReply_user() == null ? "" : StringUtils.notNull(sub.getReply_user().getNickname());
        tvContent.setText(name + " 回复 " + to + "：" + StringUtils.notNull(sub.getContent()));
        if (sub.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(sub.getUser().getAvatar()), ivHeader);
        }
        GlideUtils.loadNormal(context, sub.isIs_like() ? R.drawable.ic_circle_prise_s : R.drawable.ic_circle_prise_n, ivLike);
        tvLike.setText(String.valueOf(sub.getLike_count()));
        // A tap on the sub view reports both the parent index and the sub index.
        view.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickSub(position, subPosition, sub);
            }
        });
        // A long press reports only the parent index and the sub-reply. Returning true stops it
        // from also counting as a tap.
        view.setOnLongClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onLongClickSub(position, sub);
            }
            return true;
        });
        ivHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickHeaderSub(position, sub);
            }
        });
        // The like area of the sub view reports onClickOperateSub with both indexes.
        view.findViewById(R.id.ll_like_sub).setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickOperateSub(position, subPosition, sub);
            }
        });
        return view;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_reply_like)
        LinearLayout llLike;
        @BindView(R.id.iv_reply_like)
        ImageView ivLike;
        @BindView(R.id.tv_reply_like)
        TextView tvLike;
        @BindView(R.id.ll_sub)
        LinearLayout llSub;
        @BindView(R.id.tv_more)
        TextView tvMore;

        MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only one listener is kept, and the parent rows and sub views share it.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClickHeader(int position, TopicsRepliesDTONew dataBean);

        void onClick(int position, TopicsRepliesDTONew dataBean);

        void onLongClick(int position, TopicsRepliesDTONew dataBean);

        void onClickOperate(int position, TopicsRepliesDTONew dataBean);

        void onClickSub(int position, int subPosition, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onLongClickSub(int position, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickHeaderSub(int position, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickOperateSub(int position, int subPosition, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        /**
         * Receives the parent reply together with the last loaded sub-reply and its index.
         */
        void onClickOperateMore(int position, int subPosition, TopicsRepliesDTONew parentData,
                                TopicsRepliesDTONew.ReplyListDTO.ListDTO childData);
    }
}
