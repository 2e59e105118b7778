/*
 * Binds each answer to a question into a card and builds, inside the card's llSub container, one
 * child view per reply to that answer from item_ef_reply_sub. Those child views are inflated by
 * hand and not recycled, so each bind empties llSub and rebuilds it from reply_list. Every tap
 * goes to the single OnItemClickListener; nested taps carry the card position and the index of the
 * nested reply. The listener owns liking, paging and deleting, and must update the list and notify
 * the adapter for changes to appear.
 */
package com.talnelor.upet.ui.adapter.home.qa;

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
import com.talnelor.upet.dto.response.home.deal.RepliesDTONew;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers to a question. Each row shows an answer with the replies to it listed
 * underneath, and a "more" row while the server holds more of them.
 */
public class QuestionAnswersDetailAdapter extends RecyclerView.Adapter<QuestionAnswersDetailAdapter.MainViewHolder> {

    private Context context;
    /**
     * Never reassigned; the list returned by getList is what the adapter draws.
     */
    private List<RepliesDTONew> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public QuestionAnswersDetailAdapter(Context context) {
        this.context = context;
    }

    public List<RepliesDTONew> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ef_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final RepliesDTONew dto = dataList.get(position);
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getUser().getAvatar()), holder.ivHeader);
            holder.tvUserName.setText(StringUtils.notNull(dto.getUser().getNickname()));
        } else {
            // Without a user the avatar is loaded from an empty path and the name cleared, so a
            // recycled card drops the previous author.
            GlideUtils.loadCircle(context, "", holder.ivHeader);
            holder.tvUserName.setText("");
        }
        holder.tvContent.setText(StringUtils.notNull(dto.getContent()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // The count is shown as stored; a like only changes it after the listener updates the data
        // and the row is rebound.
        holder.tvLikeNum.setText(String.valueOf(dto.getLike_count()));
        // The filled icon shows when is_like is true, the outline icon when it is false.
        GlideUtils.loadNormal(context, dto.isIs_like() ? R.drawable.ic_circle_prise_s : R.drawable.ic_circle_prise_n, holder.ivLike);

        holder.ivHeader.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClickHeader(position, dto);
        });
        holder.tvContent.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClick(position, dto);
        });
        holder.tvContent.setOnLongClickListener(v -> {
            if (onClickListener != null) onClickListener.onLongClick(position, dto);
            // Returning true consumes the long press, so a click is not also delivered.
            return true;
        });
        holder.llLike.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClickOperate(position, dto);
        });

        // Needed because nested views from the answer this card showed before would otherwise stay
        // and new ones would be appended after them.
        holder.llSub.removeAllViews();
        RepliesDTONew.ReplyListDTO replyList = dto.getReply_list();
        // A null reply_list or list becomes an empty list, so nothing is added and the more row is
        // hidden.
        List<RepliesDTONew.ReplyListDTO.ListDTO> subList = replyList == null || replyList.getList() == null
                ? new ArrayList<>() : replyList.getList();
        for (int i = 0; i < subList.size(); i++) {
            holder.llSub.addView(subView(holder.llSub, position, i, subList.get(i)));
        }
        // "More" asks for the next page through the last reply shown, whose reply_id names this row.
        if (replyList != null && replyList.getRemain_total() > 0 && subList.size() > 0) {
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.tvMore.setText("展开" + replyList.getRemain_total() + "条回复");
            // e.g. two replies shown with remain_total 4: the row reads 展开4条回复 (show 4 more
            // replies) and the tap passes index 1 with the second reply.
            final int last = subList.size() - 1;
            holder.tvMore.setOnClickListener(v -> {
                if (onClickListener != null) onClickListener.onClickOperateMore(position, last, dto, subList.get(last));
            });
        } else {
            holder.tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one nested reply view; position is the answer's adapter position and subPosition its
     * index in reply_list, both captured by the taps wired below.
     */
    private View subView(ViewGroup parent, int position, int subPosition, RepliesDTONew.ReplyListDTO.ListDTO sub) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ef_reply_sub, parent, false);
        SubViewHolder holder = new SubViewHolder(view);
        if (sub.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(sub.getUser().getAvatar()), holder.ivHeader);
            String name = StringUtils.notNull(sub.getUser().getNickname());
            // With a reply_user the name reads "A 回复 B" (A replied to B); with no user the name
            // view keeps its inflated text.
            if (sub.getReply_user() != null) {
                name += " 回复 " + StringUtils.notNull(sub.getReply_user().getNickname());
            }
            holder.tvUserName.setText(name);
        }
        holder.tvContent.setText(StringUtils.notNull(sub.getContent()));
        holder.tvTime.setText(StringUtils.notNull(sub.getCreated_at()));
        holder.tvLikeNum.setText(String.valueOf(sub.getLike_count()));
        GlideUtils.loadNormal(context, sub.isIs_like() ? R.drawable.ic_circle_prise_s : R.drawable.ic_circle_prise_n, holder.ivLike);
        holder.ivHeader.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClickHeaderSub(position, sub);
        });
        holder.tvContent.setOnClickListener(v -> {
            // subPosition lets the listener find this entry in reply_list.
            if (onClickListener != null) onClickListener.onClickSub(position, subPosition, sub);
        });
        holder.tvContent.setOnLongClickListener(v -> {
            if (onClickListener != null) onClickListener.onLongClickSub(position, sub);
            // Consumed like the answer's long press, so the nested click does not fire too.
            return true;
        });
        holder.llLike.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClickOperateSub(position, subPosition, sub);
        });
        return view;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_like)
        LinearLayout llLike;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R.id.ll_sub)
        LinearLayout llSub;
        @BindView(R.id.tv_more)
        TextView tvMore;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A plain holder for one nested layout, not a RecyclerView.ViewHolder; it is used only inside
     * subView to reach the views while wiring them.
     */
    static class SubViewHolder {
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_like)
        LinearLayout llLike;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;

        SubViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The unsuffixed callbacks are for the answer, the Sub ones for a nested reply, and
     * onClickOperateMore for the more row.
     */
    public interface OnItemClickListener {
        void onClickHeader(int position, RepliesDTONew dataBean);

        void onClick(int position, RepliesDTONew dataBean);

        void onLongClick(int position, RepliesDTONew dataBean);

        void onClickOperate(int position, RepliesDTONew dataBean);

        void onClickSub(int position, int subPosition, RepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onLongClickSub(int position, RepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickHeaderSub(int position, RepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickOperateSub(int position, int subPosition, RepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickOperateMore(int position, int subPosition, RepliesDTONew data, RepliesDTONew.ReplyListDTO.ListDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
