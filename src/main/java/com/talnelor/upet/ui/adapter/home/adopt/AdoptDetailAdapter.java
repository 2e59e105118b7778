/*
 * Shows the replies to an adoption offer, each with its nested replies and a "more" row while some
 * are not shown. onBindViewHolder fills the top reply, clears its nested container, rebuilds one
 * view per nested reply through subView, and then decides on the more row. Every tap is forwarded
 * to one of nine OnItemClickListener callbacks. Top-level taps pass the row's current position,
 * nested taps pass it with the nested index, and the more tap also passes the last nested reply
 * shown. Like state and counts are only read here, so whatever changes them must notify for the
 * row to repaint.
 */
package com.talnelor.upet.ui.adapter.home.adopt;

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
import com.talnelor.upet.dto.response.home.deal.AdoptsRepliesDTONew;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies of an adoption offer, each with the first of its own replies below it and a "more" row while some are
 * not shown. Every int passed to the listener is a position at the time of the tap.
 */
public class AdoptDetailAdapter extends RecyclerView.Adapter<AdoptDetailAdapter.MainViewHolder> {

    /**
     * Supplies the inflater for rows and nested views and the colors for like labels.
     */
    private Context context;
    private List<AdoptsRepliesDTONew> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public AdoptDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself. The owner changes the replies in it and then calls a notify
     * method.
     */
    public List<AdoptsRepliesDTONew> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final AdoptsRepliesDTONew dto = dataList.get(position);
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, dto.getUser().getAvatar(), holder.ivHeader);
            holder.tvNickname.setText(StringUtils.notNull(dto.getUser().getNickname()));
        } else {
            GlideUtils.loadCircle(context, "", holder.ivHeader);
            // Clears the name when a reply has no user, so a recycled row does not keep the
            // previous reply's nickname.
            holder.tvNickname.setText("");
        }
        holder.tvContent.setText(StringUtils.notNull(dto.getContent()));
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        // The label shows the liked or unliked word followed by like_count. For example, a liked
        // reply with 3 likes reads "已赞 3".
        holder.tvLike.setText((dto.isIs_like() ? "已赞 " : "赞 ") + dto.getLike_count());
        holder.tvLike.setTextColor(context.getResources().getColor(dto.isIs_like() ? R.color.color_theme : R.color.color_gray));

        holder.ivHeader.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClickHeader(holder.getAdapterPosition(), dto);
            }
        });
        holder.rootView.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(holder.getAdapterPosition(), dto);
            }
        });
        // Returning true consumes the long press, so the row's onClick is not also called.
        holder.rootView.setOnLongClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onLongClick(holder.getAdapterPosition(), dto);
            }
            return true;
        });
        holder.tvLike.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClickOperate(holder.getAdapterPosition(), dto);
            }
        });

        // Holders are reused, so nested views from the previous reply must go first, or they would
        // pile up under this one.
        holder.llSub.removeAllViews();
        // Missing reply_list and missing list are both treated as no nested replies.
        List<AdoptsRepliesDTONew.ReplyListDTO.ListDTO> subs = dto.getReply_list() == null ? null : dto.getReply_list().getList();
        if (subs != null) {
            // Every nested reply in the list gets its own view, in list order.
            for (int i = 0; i < subs.size(); i++) {
                holder.llSub.addView(subView(holder, i, subs.get(i)));
            }
        }
        // "More" needs one shown reply, whose reply_id names the thread to page through.
        int remain = dto.getReply_list() == null ? 0 : dto.getReply_list().getRemain_total();
        // Example: remain_total 5 with two nested replies shown makes the row visible with 5 in
        // its text. A tap passes subPosition 1 and the second nested reply. With remain_total 5
        // but no nested reply shown, the row stays hidden.
        if (remain > 0 && subs != null && subs.size() > 0) {
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.tvMore.setText("展开" + remain + "条回复");
            holder.tvMore.setOnClickListener(view -> {
                if (onClickListener != null) {
                    // The last shown nested reply is passed so the listener knows where the next
                    // page continues.
                    onClickListener.onClickOperateMore(holder.getAdapterPosition(), subs.size() - 1, dto, subs.get(subs.size() - 1));
                }
            });
        } else {
            // Hidden rows keep their old click handler, but it cannot be tapped while GONE.
            holder.tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one nested reply view under holder.llSub from a freshly inflated
     * item_detail_reply_sub. subPosition is the reply's index in the nested list. The view is
     * rebuilt on every bind, so this index matches the list the row now shows.
     */
    private View subView(MainViewHolder holder, int subPosition, AdoptsRepliesDTONew.ReplyListDTO.ListDTO sub) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_reply_sub, holder.llSub, false);
        ImageView ivHeader = view.findViewById(R.id.iv_header);
        TextView tvNickname = view.findViewById(R.id.tv_nickname);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvLike = view.findViewById(R.id.tv_like);
        // With no user, the avatar and name are left as the fresh layout has them, since the view
        // is new.
        if (sub.getUser() != null) {
            GlideUtils.loadCircle(context, sub.getUser().getAvatar(), ivHeader);
            String name = StringUtils.notNull(sub.getUser().getNickname());
            // Example: a nested reply from one user to another shows the first nickname, the reply
            // word, then the second nickname. Without reply_user, only the first nickname is
            // shown.
            if (sub.getReply_user() != null) {
                name += " 回复 " + StringUtils.notNull(sub.getReply_user().getNickname());
            }
            tvNickname.setText(name);
        }
        tvContent.setText(StringUtils.notNull(sub.getContent()));
        // Same label form as the top reply: the liked or unliked word and then the count.
        tvLike.setText((sub.isIs_like() ? "已赞 " : "赞 ") + sub.getLike_count());
        tvLike.setTextColor(context.getResources().getColor(sub.isIs_like() ? R.color.color_theme : R.color.color_gray));
        ivHeader.setOnClickListener(v -> {
            if (onClickListener != null) {
                // The parent row's position is read through holder at tap time, so it stays
                // current after rows above are added or removed.
                onClickListener.onClickHeaderSub(holder.getAdapterPosition(), sub);
            }
        });
        view.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Passes both indexes so the listener can find the nested reply as
                // dataList.get(position) and then its reply_list entry at subPosition.
                onClickListener.onClickSub(holder.getAdapterPosition(), subPosition, sub);
            }
        });
        view.setOnLongClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onLongClickSub(holder.getAdapterPosition(), sub);
            }
            // Consumes the long press so the nested view's click is not fired too.
            return true;
        });
        tvLike.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickOperateSub(holder.getAdapterPosition(), subPosition, sub);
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
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_like)
        TextView tvLike;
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
     * Top-level callbacks get the reply object, and the Sub callbacks get a nested reply. Every
     * position is the parent row's index read at tap time.
     */
    public interface OnItemClickListener {
        void onClickHeader(int position, AdoptsRepliesDTONew dataBean);

        void onClick(int position, AdoptsRepliesDTONew dataBean);

        void onLongClick(int position, AdoptsRepliesDTONew dataBean);

        void onClickOperate(int position, AdoptsRepliesDTONew dataBean);

        void onClickSub(int position, int subPosition, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onLongClickSub(int position, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickHeaderSub(int position, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickOperateSub(int position, int subPosition, AdoptsRepliesDTONew.ReplyListDTO.ListDTO dataBean);

        void onClickOperateMore(int position, int subPosition, AdoptsRepliesDTONew parentData, AdoptsRepliesDTONew.ReplyListDTO.ListDTO childData);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
