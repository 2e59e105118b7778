/*
 * Binds each question into a card showing the asker's avatar and name, time, title, body, first
 * image and answer count. A single flag, mine, is set from is_self and from comparing the asker's
 * id with Global.getUserId, and it swaps the follow button for the delete button. Taps on the
 * avatar, the card, follow and delete go to the one listener with the row position and question.
 * Following, deleting and refreshing the list are left to the listener.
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
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.home.QasDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions with their asker. One's own questions (all of them when is_self is "1") show a delete
 * button; other people's show the follow button.
 */
public class QuestionAnswersAdapter extends RecyclerView.Adapter<QuestionAnswersAdapter.MainViewHolder> {

    private Context context;
    /**
     * Fixed for the adapter's lifetime; "1" marks every question in the list as one's own.
     */
    private String is_self;
    private List<QasDTO> dataList = new ArrayList<>();
    private OnItemClickListener onClickListener;

    public QuestionAnswersAdapter(Context context, String is_self) {
        this.context = context;
        this.is_self = is_self;
    }

    public List<QasDTO> getList() {
        return dataList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_answers, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        final QasDTO dto = dataList.get(position);
        // Starting from is_self means every card in a list of one's own questions counts as mine,
        // even one with no user.
        boolean mine = "1".equals(is_self);
        if (dto.getUser() != null) {
            GlideUtils.loadCircle(context, StringUtils.notNull(dto.getUser().getAvatar()), holder.ivHeader);
            holder.tvUserName.setText(StringUtils.notNull(dto.getUser().getNickname()));
            // The id comparison runs only when is_self has not already made the card one's own.
            mine = mine || StringUtils.notNull(dto.getUser().getId()).equals(Global.getUserId());
        } else {
            // The avatar is loaded from an empty path and the name is blanked, so a recycled card
            // does not keep the previous asker.
            GlideUtils.loadCircle(context, "", holder.ivHeader);
            holder.tvUserName.setText("");
        }
        holder.tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
        holder.tvTitle.setText(StringUtils.notNull(dto.getTitle()));
        holder.tvContent.setText(StringUtils.notNull(dto.getBody()));
        // The picture is hidden or shown on every bind because a recycled view may come from a
        // card of either kind.
        if (dto.getImages() != null && dto.getImages().size() > 0) {
            holder.ivPic.setVisibility(View.VISIBLE);
            GlideUtils.loadNormal(context, StringUtils.notNull(dto.getImages().get(0).getPath()), holder.ivPic);
        } else {
            holder.ivPic.setVisibility(View.GONE);
        }
        // e.g. reply_count "3" shows as "3个回答" (3 answers).
        holder.tvReplyCount.setText(StringUtils.notNull(dto.getReply_count()) + "个回答");
        // The label reads 已关注 (followed) when is_follow is true and 关注问题 (follow question)
        // otherwise; both cases go to onClickOperate, which has to branch on is_follow.
        holder.tvFollow.setText(dto.isIs_follow() ? "已关注" : "关注问题");
        // Follow and delete never both show: e.g. is_self "0" with another user's question shows
        // follow and hides delete.
        holder.tvFollow.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.tvDelete.setVisibility(mine ? View.VISIBLE : View.GONE);

        holder.ivHeader.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClickHeader(position, dto);
        });
        // A tap anywhere on the card outside the avatar, follow and delete views opens the detail.
        holder.rootView.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClickDetail(position, dto);
        });
        holder.tvFollow.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClickOperate(position, dto);
        });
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
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_reply_count)
        TextView tvReplyCount;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClickHeader(int position, QasDTO dataBean);

        void onDeleteClick(int position, QasDTO dataBean);

        void onClickDetail(int position, QasDTO dataBean);

        void onClickOperate(int position, QasDTO dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
