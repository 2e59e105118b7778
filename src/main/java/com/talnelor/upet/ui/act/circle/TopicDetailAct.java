/*
 * Shows one topic by its id: the author, body, media banner, tags, city, like and favourite state,
 * and below it a paged list of replies with nested sub-replies. initData starts two independent
 * requests, request(1) for the replies and requestTopicInfo for the topic. The topic response
 * fills the shared fields uid, isMe, is_follow_user and isTag, and the click handlers read those
 * fields later, so they hold their defaults until that response arrives. Replies live in
 * adapter.getList(), which each network callback edits in place before telling the adapter to
 * redraw. Topic-level actions (like, favourite, follow) re-fetch the topic info afterwards, while
 * reply likes are flipped locally on the reply object.
 */
package com.talnelor.upet.ui.act.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.RequestReportDTO;
import com.talnelor.upet.dto.request.home.AddBreedsRepliesRequestDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.dto.response.circle.TopicsRepliesDTONew;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.circle.RecommendTagSubAdapter;
import com.talnelor.upet.ui.adapter.circle.TopicDetailAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.ReportDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.qs.ReleaseCommentDialog;
import com.talnelor.upet.ui.dialog.topic.TopicMoreDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDetailAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.ll_comment_1)
    LinearLayout llComment1;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.ll_prise)
    LinearLayout llPrise;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView_tag)
    RecyclerView recyclerViewTag;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_prise_status)
    ImageView ivPriseStatus;
    @BindView(R.id.tv_prise_num)
    TextView tvPriseNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_total_comment)
    TextView tvTotalComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    @BindView(R.id.tv_empty_publish_add)
    TextView tvEmptyPublishAdd;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_empty_02)
    LinearLayout llEmpty02;
    @BindView(R.id.iv_apply_for)
    ImageView ivApplyFor;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_current_pic)
    TextView tvCurrentPic;
    @BindView(R.id.tv_total_pic)
    TextView tvTotalPic;
    @BindView(R.id.fl_more)
    FrameLayout flMore;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_focus_on)
    TextView tvFocusOn;
    @BindView(R.id.ic_player)
    ImageView icPlayer;

    /**
     * Topic id taken from the "id" intent extra; notNull turns a missing extra into "". Every
     * topic-level request and both reply add/delete calls send it.
     */
    private String id = "";
    private TopicDetailAdapter adapter;
    /**
     * Last reply page requested; it is reset to 1 on pull-to-refresh and after some reply edits.
     */
    private int page = 1;
    /**
     * Total reply pages, taken from the server only when a non-empty page arrives; starting at 1
     * means load-more does nothing until page 1 reports more pages.
     */
    private int pageCount = 1;
    private ReleaseCommentDialog releaseCommentDialog;
    private CustomDialog customDialog;
    private RecommendTagSubAdapter recommendTagSubAdapter;
    private TopicMoreDialog topicMoreDialog;
    private ImgDialog imgDialog;
    private ReportDialog reportDialog;
    /**
     * Author-related state copied from the topic info response and read by the header, follow and
     * more-menu handlers.
     */
    private boolean is_follow_user = false;
    private String uid = "";
    private boolean isMe = false;
    /**
     * Share texts and image/download urls copied from the share section of the topic info.
     */
    private String title, description, img_url, download_url;
    /**
     * Set to true once the topic info carries at least one tag, and passed to TopicMoreDialog.
     */
    private boolean isTag = false;

    /**
     * Puts the topic id under the "id" key that initView reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, TopicDetailAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_topic_detail;
    }

    @Override
    protected void initView() {
        // Hides the shared top bar; this screen uses its own back button, fl_back.
        topBar.hideTopBar();
        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        adapter = new TopicDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter reports taps on replies (top level) and sub-replies (nested); every handler
        // passes the top-level row position so the callbacks can find the row to update.
        adapter.setOnItemClickListener(new TopicDetailAdapter.OnItemClickListener() {
            @Override
            public void onClickHeader(int position, TopicsRepliesDTONew dataBean) {
                // Tapping your own avatar opens MainAct with 4 instead of the profile page; any
                // other user opens PersonalHomePageAct with that user's id.
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                    MainAct.actionStart(TopicDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(TopicDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClick(int position, TopicsRepliesDTONew dataBean) {
                // Replying to a top-level reply posts a child reply with isParent false, so on
                // success it is inserted into the nested list of the row at position.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getId()), false, position);
            }

            @Override
            public void onLongClick(int position, TopicsRepliesDTONew dataBean) {
                // isParent true lets a successful delete remove the row locally instead of
                // reloading.
                requestDeleteReplies(StringUtils.notNull(dataBean.getId()), position, true);
            }

            @Override
            public void onClickOperate(int position, TopicsRepliesDTONew dataBean) {
                requestLikeReply(dataBean);
            }

            @Override
            public void onClickSub(int position, int subPosition, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // Uses the sub-reply's reply_id rather than its own id, so the new reply joins the
                // same thread; position still points at the parent row.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getReply_id()), false, position);
            }

            @Override
            public void onLongClickSub(int position, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // isParent false: deleting a sub-reply reloads page 1 on success, because the
                // nested row cannot be removed by id here.
                requestDeleteReplies(StringUtils.notNull(dataBean.getId()), position, false);
            }

            @Override
            public void onClickHeaderSub(int position, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                    MainAct.actionStart(TopicDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(TopicDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClickOperateSub(int position, int subPosition, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // Same like handler as top-level replies; requestLikeReply tells the two types
                // apart with instanceof.
                requestLikeReply(dataBean);
            }

            @Override
            public void onClickOperateMore(int position, int subPosition, TopicsRepliesDTONew parentData, TopicsRepliesDTONew.ReplyListDTO.ListDTO childData) {
                // Fetches the next batch of sub-replies for the parent row at position.
                requestCommentReply(position, parentData, childData);
            }
        });
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh always restarts from page 1, which clears and refills the list in
            // request.
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // A load-more during a refresh is ignored, so page is not advanced while page 1 is
            // being reloaded.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3, page goes 1 to 2 to 3; once page is 3 the gesture only
            // closes the footer.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        tvEmpty.setText("快给他写评论吧，吆喝的很累啦～");
    }

    /**
     * The argument is sent as the page number (named pageSize), with 20 top-level replies per
     * page.
     */
    private void request(int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageSize));
        map.put("per_page", "20");
        NetworkClient.getService(SquareInterface.class)
                .topicsReplies(Global.getAuth(), id, map)
                .enqueue(new CustomCallback<BasePageDTO<TopicsRepliesDTONew>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<TopicsRepliesDTONew> listDTO) {
                        // A null body returns without touching the list or the refresh and
                        // load-more indicators.
                        if (listDTO == null) {
                            return;
                        }
                        List<TopicsRepliesDTONew> list = listDTO.getList();
                        // A null or empty first page resets the screen to the empty state. A null or
                        // empty later page ends the load-more and leaves the adapter as it is.
                        if ((list == null || list.size() == 0) && 1 == pageSize) {
                            tvTotalComment.setText("0");
                            tvCommentNum.setText("0");
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh();
                            }
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.GONE);
                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (list != null && list.size() > 0) {
                                // The counter shows loaded top-level replies, not a server total:
                                // page 1 with 20 rows shows 20; a second page of 7 added to 20
                                // loaded rows shows 27.
                                tvTotalComment.setText("" + (1 == pageSize ? list.size() : adapter.getList().size() + list.size()));
                                tvCommentNum.setText("" + (1 == pageSize ? list.size() : adapter.getList().size() + list.size()));
                                if (recyclerView != null) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                if (llEmpty != null) {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                // Only a non-empty page updates pageCount, so an empty later page
                                // keeps the old value.
                                pageCount = listDTO.getTotalPage();
                                if (1 == pageSize) {
                                    adapter.getList().clear();
                                    adapter.getList().addAll(list);
                                    if (recyclerView != null) {
                                        // After a refresh the list jumps back to its top so the
                                        // first new row is visible.
                                        recyclerView.scrollToPosition(0);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (smartRefreshLayout != null) {
                                        smartRefreshLayout.finishRefresh();
                                    }
                                } else {
                                    adapter.getList().addAll(list);
                                    adapter.notifyDataSetChanged();
                                    if (smartRefreshLayout != null) {
                                        smartRefreshLayout.finishLoadMore();
                                    }
                                }
                            } else if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Sub-reply paging for one parent row: the page number comes from the parent's own
     * reply_list.currentPage, five per page, requested by the sub-reply's reply_id.
     */
    private void requestCommentReply(int position, TopicsRepliesDTONew parentData, TopicsRepliesDTONew.ReplyListDTO.ListDTO childData) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(parentData.getReply_list().getCurrentPage()));
        map.put("per_page", "5");
        NetworkClient.getService(HomeInterface.class)
                .commentReplyTopic(Global.getAuth(), StringUtils.notNull(childData.getReply_id()), map)
                .enqueue(new CustomCallback<TopicsRepliesDTONew.ReplyListDTO>() {
                    @Override
                    protected void onSuccess(TopicsRepliesDTONew.ReplyListDTO dto) {
                        List<TopicsRepliesDTONew.ReplyListDTO.ListDTO> list = dto.getList();
                        // The stored page only advances while more pages remain. Example:
                        // currentPage 1 of totalPage 3 stores 2, so the next tap fetches page 2;
                        // at 3 of 3 it stays 3.
                        if (dto.getCurrentPage() < dto.getTotalPage()) {
                            adapter.getList().get(position).getReply_list().setCurrentPage(dto.getCurrentPage() + 1);
                        }
                        // The remaining count is copied from the server so the adapter can update
                        // its "more" row.
                        adapter.getList().get(position).getReply_list().setRemain_total(dto.getRemain_total());
                        // New sub-replies are appended after those already shown, and only that
                        // one row is redrawn.
                        adapter.getList().get(position).getReply_list().getList().addAll(list);
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Takes Object so one method serves both top-level replies and sub-replies; the reply id is
     * picked by instanceof.
     */
    private void requestLikeReply(Object dataBean) {
        // This local id shadows the topic id field; only the reply id is sent.
        String id = "";
        if (dataBean instanceof TopicsRepliesDTONew) {
            id = StringUtils.notNull(((TopicsRepliesDTONew) dataBean).getId());
        }
        if (dataBean instanceof TopicsRepliesDTONew.ReplyListDTO.ListDTO) {
            id = StringUtils.notNull(((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getId());
        }
        NetworkClient.getService(SquareInterface.class)
                .likeReply(Global.getAuth(), id)
                .enqueue(new CustomCallback<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The like is toggled on the same bean the adapter holds, without
                        // re-fetching: liked with 5 likes becomes unliked with 4, and unliked with
                        // 5 becomes liked with 6.
                        if (dataBean instanceof TopicsRepliesDTONew) {
                            if (((TopicsRepliesDTONew) dataBean).isIs_like()) {
                                ((TopicsRepliesDTONew) dataBean).setIs_like(false);
                                ((TopicsRepliesDTONew) dataBean).setLike_count(((TopicsRepliesDTONew) dataBean).getLike_count() - 1);
                            } else {
                                ((TopicsRepliesDTONew) dataBean).setIs_like(true);
                                ((TopicsRepliesDTONew) dataBean).setLike_count(((TopicsRepliesDTONew) dataBean).getLike_count() + 1);
                            }
                        }
                        if (dataBean instanceof TopicsRepliesDTONew.ReplyListDTO.ListDTO) {
                            if (((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).isIs_like()) {
                                ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(false);
                                ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() - 1);
                            } else {
                                ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(true);
                                ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() + 1);
                            }
                        }
                        // The full redraw picks up the changed bean wherever it sits, top level or
                        // nested.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Asks for confirmation before deleting; one CustomDialog is reused and its buttons are
     * rebound on each call, so the callback uses this call's reply_id, position and isParent.
     */
    private void requestDeleteReplies(String reply_id, int position, boolean isParent) {
        if (customDialog == null) {
            customDialog = new CustomDialog(this);
        }
        // The cancel listener does nothing, and only the confirm listener sends the delete
        // request.
        customDialog.setDoubleContent("删除评论", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {

            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                // The request sends both the topic id field and the reply id.
                NetworkClient.getService(SquareInterface.class)
                        .deleteTopicsReplies(Global.getAuth(), id, StringUtils.notNull(reply_id))
                        .enqueue(new CustomCallback() {
                            // The string overload shows the server's message as a toast; the data
                            // overload below updates the list.
                            @Override
                            protected void onSuccess(String msg) {
                                super.onSuccess(msg);
                                MyToast.show(StringUtils.notNull(msg));
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                // A top-level reply is removed by its id and the counter and empty
                                // state are updated. A deleted sub-reply instead reloads page 1,
                                // because sub-replies are nested inside their parent row.
                                if (isParent) {
                                    // Linear search by id; only the first matching row is removed,
                                    // and nothing is removed if the id is not on a loaded page.
                                    for (int i = 0; i < adapter.getList().size(); i++) {
                                        if (reply_id.equals(StringUtils.notNull(adapter.getList().get(i).getId()))) {
                                            adapter.getList().remove(i);
                                            break;
                                        }
                                    }
                                    // Deleting the last loaded row switches the screen to the
                                    // empty state, as an empty first page does.
                                    if (adapter.getList().size() == 0) {
                                        tvTotalComment.setText("0");
                                        if (smartRefreshLayout != null) {
                                            smartRefreshLayout.finishRefresh();
                                        }
                                        if (recyclerView != null) {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                        if (llEmpty != null) {
                                            llEmpty.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // The counter again counts loaded top-level rows, so 20
                                        // loaded minus one deleted shows 19.
                                        tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    page = 1;
                                    request(page);
                                }
                            }
                        });
            }
        });
        // Only shows the dialog if it is not already visible, so repeated long presses do not
        // stack it.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Opens the reused comment input with hint as its placeholder. isParent chooses between
     * posting a top-level reply and posting a reply inside the row at position.
     */
    private void requestAddReplies(String hint, String reply_user_id, String reply_id, boolean isParent, int position) {
        if (releaseCommentDialog == null) {
            releaseCommentDialog = new ReleaseCommentDialog(this);
        }
        releaseCommentDialog.onClick(hint, new ReleaseCommentDialog.MyListener() {
            @Override
            public void onClick(String content) {
                AddBreedsRepliesRequestDTO dto = new AddBreedsRepliesRequestDTO();
                dto.setContent(StringUtils.notNull(content));
                // Reply targets are set only when a user id is given; the bottom comment buttons
                // pass empty strings, so their DTO carries only the content.
                if (!TextUtils.isEmpty(reply_user_id)) {
                    dto.setReply_user_id(StringUtils.notNull(reply_user_id));
                    dto.setReply_id(StringUtils.notNull(reply_id));
                }
                if (isParent) {
                    NetworkClient.getService(SquareInterface.class)
                            .addTopicsRepliesParent(Global.getAuth(), id, dto)
                            .enqueue(new CustomCallback<TopicsRepliesDTONew>() {
                                @Override
                                protected void onSuccess(TopicsRepliesDTONew dto) {
                                    if (dto == null) {
                                        return;
                                    }
                                    // The new top-level reply goes to index 0 and the counter
                                    // becomes the loaded row count, for example 20 loaded rows
                                    // become 21.
                                    adapter.getList().add(0, dto);
                                    tvTotalComment.setText(String.valueOf(adapter.getList().size()));
                                    adapter.notifyDataSetChanged();
                                    // The empty state is hidden as well, since this may be the
                                    // first reply on an empty screen.
                                    if (recyclerView != null) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    if (llEmpty != null) {
                                        llEmpty.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    NetworkClient.getService(SquareInterface.class)
                            .addTopicsRepliesChild(Global.getAuth(), id, dto)
                            .enqueue(new CustomCallback<TopicsRepliesDTONew.ReplyListDTO.ListDTO>() {
                                @Override
                                protected void onSuccess(TopicsRepliesDTONew.ReplyListDTO.ListDTO dto) {
                                    if (dto == null) {
                                        return;
                                    }
                                    // The new sub-reply is put first in the parent's nested list;
                                    // a parent without a reply_list object gets a reload of page 1
                                    // instead, to pick up the structure from the server.
                                    if (adapter.getList().get(position).getReply_list() != null) {
                                        adapter.getList().get(position).getReply_list().getList().add(0, dto);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        page = 1;
                                        request(page);
                                    }
                                }
                            });
                }
            }
        });
        if (!releaseCommentDialog.isShowing()) {
            releaseCommentDialog.show();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Loads reply page 1 and the topic info at the same time; they fill separate views, so
        // either may finish first.
        page = 1;
        request(page);
        requestTopicInfo();
    }

    /**
     * Fills the topic header from the server. It runs on open and again after each like, favourite
     * or follow succeeds, so every view here is set in both of its states.
     */
    private void requestTopicInfo() {
        NetworkClient.getService(SquareInterface.class)
                .topicInfo(Global.getAuth(), id)
                .enqueue(new CustomCallback<TopicListDTO>() {
                    @Override
                    protected void onSuccess(TopicListDTO dto) {
                        if (dto == null) {
                            return;
                        }
                        if (dto.getUser() != null) {
                            // uid drives the header tap, follow, chat and the "own topic" check;
                            // with no user object it keeps its earlier value.
                            uid = StringUtils.notNull(dto.getUser().getId());
                            GlideUtils.loadCircle(TopicDetailAct.this, StringUtils.notNull(dto.getUser().getAvatar()), ivHeader);
                            tvUserName.setText(StringUtils.notNull(dto.getUser().getNickname()));
                        }
                        if (dto.getShare() != null) {
                            title = StringUtils.notNull(dto.getShare().getTitle());
                            description = StringUtils.notNull(dto.getShare().getDescription());
                            img_url = StringUtils.notNull(dto.getShare().getImg_url());
                            download_url = StringUtils.notNull(dto.getShare().getDownload_url());
                        }
                        // isMe is computed after uid is updated, and it lets the header tap open
                        // the user's own page.
                        isMe = uid.equals(Global.getUserId());
                        tvTime.setText(StringUtils.notNull(dto.getCreated_at()));
                        is_follow_user = dto.getIs_follow_user();
                        // The follow button is hidden while the user follows the author and shown
                        // otherwise.
                        if (is_follow_user) {
                            tvFocusOn.setVisibility(View.GONE);
                        } else {
                            tvFocusOn.setVisibility(View.VISIBLE);
                        }
                        tvBody.setText(StringUtils.notNull(dto.getBody()));
                        // With no media the banner area is hidden; otherwise the counter starts at
                        // "1" of the media count.
                        if (dto.getImages() == null || dto.getImages().size() <= 0) {
                            flBanner.setVisibility(View.GONE);
                        } else {
                            flBanner.setVisibility(View.VISIBLE);
                            tvCurrentPic.setText("1");
                            tvTotalPic.setText(String.valueOf(dto.getImages().size()));
                            // Only the type "image" hides the play icon; any other type is treated
                            // as playable.
                            if ("image".equals(dto.getImages().get(0).getType())) {
                                icPlayer.setVisibility(View.GONE);
                            } else {
                                icPlayer.setVisibility(View.VISIBLE);
                            }
                            List<TopicListDTO.ImagesDTO> images = dto.getImages();
                            if (banner != null) {
                                // The banner is tied to this activity's lifecycle and shows each
                                // media item through ImageAdapter.
                                banner.addBannerLifecycleObserver(TopicDetailAct.this)
                                        .setAdapter(new ImageAdapter(images))
                                        .setIndicator(new CircleIndicator(TopicDetailAct.this));
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(Object data, int position) {
                                        // An image tap opens the reused ImgDialog with that
                                        // image's path; any other type opens VideoPlayAct with the
                                        // topic id and the media path.
                                        if ("image".equals(dto.getImages().get(position).getType())) {
                                            if (imgDialog == null) {
                                                imgDialog = new ImgDialog(TopicDetailAct.this);
                                            }
                                            imgDialog.setData(StringUtils.notNull(dto.getImages().get(position).getPath()), new DialogListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            });
                                            if (!imgDialog.isShowing()) {
                                                imgDialog.show();
                                            }
                                        } else {
                                            VideoPlayAct.actionStart(TopicDetailAct.this, StringUtils.notNull(dto.getId()), StringUtils.notNull(dto.getImages().get(position).getPath()));
                                        }
                                    }
                                });
                                // Keeps the page counter and play icon in step with the page the
                                // user swipes to.
                                banner.addOnPageChangeListener(new OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Banner positions start at 0, so position 0 shows "1".
                                        tvCurrentPic.setText(String.valueOf(position + 1));
                                        if ("image".equals(dto.getImages().get(position).getType())) {
                                            icPlayer.setVisibility(View.GONE);
                                        } else {
                                            icPlayer.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // Auto loop is off, so pages change only when the user swipes.
                                banner.isAutoLoop(false);
                            }
                        }
                        if (dto.getTags() == null || dto.getTags().size() <= 0) {
                            recyclerViewTag.setVisibility(View.GONE);
                        } else {
                            // Tags are shown in a horizontal list with a new adapter on each load;
                            // tapping a tag opens TopicsTagAct with its id and name.
                            recyclerViewTag.setVisibility(View.VISIBLE);
                            recommendTagSubAdapter = new RecommendTagSubAdapter(TopicDetailAct.this);
                            LinearLayoutManager manager = new LinearLayoutManager(TopicDetailAct.this);
                            manager.setOrientation(RecyclerView.HORIZONTAL);
                            recyclerViewTag.setLayoutManager(manager);
                            recyclerViewTag.setAdapter(recommendTagSubAdapter);
                            recommendTagSubAdapter.getList().clear();
                            recommendTagSubAdapter.getList().addAll(dto.getTags());
                            recommendTagSubAdapter.notifyDataSetChanged();
                            recommendTagSubAdapter.setOnItemClickListener(new RecommendTagSubAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, TopicListDTO.TagsDTO dataBean) {
                                    TopicsTagAct.actionStart(TopicDetailAct.this, StringUtils.notNull(dataBean.getId()), StringUtils.notNull(dataBean.getName()));
                                }
                            });
                        }
                        // The location row is shown only when the city text is not empty.
                        if (TextUtils.isEmpty(dto.getCity())) {
                            llLocation.setVisibility(View.GONE);
                        } else {
                            llLocation.setVisibility(View.VISIBLE);
                            tvCity.setText(StringUtils.notNull(dto.getCity()));
                        }
                        // The favourite icon and count reflect the server state after each
                        // re-fetch.
                        if (dto.isIs_favorite()) {
                            GlideUtils.loadNormal(TopicDetailAct.this, R.drawable.ic_collect_s, ivPriseStatus);
                        } else {
                            GlideUtils.loadNormal(TopicDetailAct.this, R.drawable.ic_collect_n, ivPriseStatus);
                        }
                        tvPriseNum.setText(StringUtils.notNull(dto.getFavorite_count()));
                        // Like state is shown with selected or normal drawables, and the count
                        // comes from the same response.
                        if (dto.isIs_like()) {
                            GlideUtils.loadNormal(TopicDetailAct.this, R.drawable.ic_circle_prise_s, ivLike);
                        } else {
                            GlideUtils.loadNormal(TopicDetailAct.this, R.drawable.ic_circle_prise_n, ivLike);
                        }
                        tvLikeNum.setText(String.valueOf(dto.getLike_count()));
                        if (dto.getTags() != null && dto.getTags().size() > 0) {
                            isTag = true;
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity.
        ButterKnife.bind(this);
    }

    /**
     * One handler for the bottom bar and header buttons, routed by view id.
     */
    @OnClick({R.id.fl_back, R.id.ll_like, R.id.fl_more, R.id.iv_header, R.id.tv_focus_on, R.id.ll_prise, R.id.ll_comment, R.id.ll_comment_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_like:
                requestLikeTopic();
                break;
            case R.id.fl_more:
                alertTopicMoreDialog();
                break;
            case R.id.iv_header:
                // isMe comes from the topic info, so before it arrives the header tap opens the
                // profile page for the current uid.
                if (isMe) {
                    MainAct.actionStart(this, 4);
                } else {
                    PersonalHomePageAct.actionStart(this, uid);
                }
                break;
            case R.id.tv_focus_on:
                requestUserFollow();
                break;
            case R.id.ll_prise:
                requestFavoriteTopic();
                break;
            case R.id.ll_comment:
            // Both comment buttons open the input for a top-level reply (isParent true, no reply
            // target); position 0 is not used on that path.
            case R.id.ll_comment_1:
                requestAddReplies("有话要说…", "", "", true, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Likes or unlikes the topic on the server and then re-fetches the topic info for the new icon
     * and count, instead of changing them locally.
     */
    private void requestLikeTopic() {
        NetworkClient.getService(SquareInterface.class)
                .likeTopic(Global.getAuth(), StringUtils.notNull(id))
                .enqueue(new CustomCallback<Object>() {
                    // The string overload adds nothing to the base callback, so no toast is shown
                    // for a topic like.
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        requestTopicInfo();
                    }
                });
    }

    /**
     * Builds the "more" menu from isTag, the follow state and whether the topic is the user's own.
     * Listeners are bound only when the dialog is not already showing.
     */
    private void alertTopicMoreDialog() {
        if (topicMoreDialog == null) {
            topicMoreDialog = new TopicMoreDialog(this);
        }
        if (!topicMoreDialog.isShowing()) {
            // In order, the listeners open a chat with the author, follow the author, send a
            // direct report, open the report-reason picker, and do nothing.
            topicMoreDialog.onClick(isTag, is_follow_user, uid.equals(Global.getUserId()), new DialogListener() {
                @Override
                public void onClick() {
                    ChatAct.actionStart(TopicDetailAct.this, uid, 1);
                }
            }, new DialogListener() {
                @Override
                public void onClick() {
                    requestUserFollow();
                }
            }, new DialogListener() {
                @Override
                public void onClick() {
                    requestReport();
                }
            }, new DialogListener() {
                @Override
                public void onClick() {
                    requestReportDialog();
                }
            }, new DialogListener() {
                @Override
                public void onClick() {

                }
            });
        }
        topicMoreDialog.show();
    }

    /**
     * Reports this topic with the fixed type values set below; the server message is shown as a
     * toast and the returned data is ignored.
     */
    private void requestReport() {
        RequestReportDTO dto = new RequestReportDTO();
        dto.setTopic_id(id);
        dto.setTopic_type("topic");
        dto.setType("18");
        NetworkClient.getService(MeInterface.class)
                .report(Global.getAuth(), dto)
                .enqueue(new CustomCallback<Object>() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {

                    }
                });
    }

    /**
     * Returns early when the app config has no report reasons, so the picker never opens empty.
     */
    private void requestReportDialog() {
        if (Global.getAppConfig() == null || Global.getAppConfig().getReport_content() == null || Global.getAppConfig().getReport_content().size() == 0) {
            return;
        }
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
        }
        reportDialog.onClick(new DialogListener() {
            @Override
            public void onClick() {

            }
        }, new ReportDialog.MyListener() {
            // The picked reason's id and name go to OpinionFeedbackAct; TopicDetailAct.this.id is
            // needed because the parameter id hides the topic id field.
            @Override
            public void onClick(String id, String name) {
                OpinionFeedbackAct.actionStart(TopicDetailAct.this, StringUtils.notNull(id), StringUtils.notNull(name), TopicDetailAct.this.id, "topic", "");
            }
        });
        if (!reportDialog.isShowing()) {
            reportDialog.show();
        }
    }

    /**
     * Sends the follow request for the author uid from the topic info, shows the server message,
     * and re-fetches the topic info to update the follow button.
     */
    private void requestUserFollow() {
        NetworkClient.getService(MeInterface.class)
                .userFollow(Global.getAuth(), uid)
                .enqueue(new CustomCallback<Object>() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        requestTopicInfo();
                    }
                });
    }

    /**
     * Sends the favourite request for this topic, shows the server message, and re-fetches the
     * topic info to refresh the favourite icon and count.
     */
    private void requestFavoriteTopic() {
        NetworkClient.getService(SquareInterface.class)
                .favoriteTopic(Global.getAuth(), id)
                .enqueue(new CustomCallback<Object>() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        requestTopicInfo();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so share flows started from this screen receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismisses each dialog that was created and drops its reference, so none outlives the
     * activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (releaseCommentDialog != null) {
            releaseCommentDialog.dismiss();
            releaseCommentDialog = null;
        }
        if (topicMoreDialog != null) {
            topicMoreDialog.dismiss();
            topicMoreDialog = null;
        }
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
            reportDialog = null;
        }
    }

    /**
     * Inner class so it can resize the activity's banner and load images with the activity as the
     * context.
     */
    class ImageAdapter extends BannerAdapter<TopicListDTO.ImagesDTO, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<TopicListDTO.ImagesDTO> mDatas) {
            super(mDatas);
        }

        @Override
        public ImageAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a full-size ImageView built in code and center-cropped to fill the
            // banner.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, TopicListDTO.ImagesDTO data, int position, int size) {
            // The first image's shape decides the banner height: square, 3:4 portrait or 4:3 landscape
            if (position == 0) {
                int width = data.getWidth();
                int height = data.getHeight();
                if (width == height) {
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext())));
                } else if (width < height) {
                    // Integer division happens before the multiply: a 1080 px wide screen gives
                    // 1080 / 3 * 4 = 1440 for portrait and 1080 / 4 * 3 = 810 for landscape.
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext()) / 3 * 4));
                } else {
                    banner.setLayoutParams(new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(holder.itemView.getContext()), SystemUtils.getScreenWidth(holder.itemView.getContext()) / 4 * 3));
                }
            }
            // Every item, image or video, is loaded from its path into the page's ImageView.
            GlideUtils.loadNormal(TopicDetailAct.this, StringUtils.notNull(data.getPath()), holder.imageView);
        }

        /**
         * Keeps the page's ImageView so onBindView can use it without a view lookup.
         */
        class BannerViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public BannerViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
