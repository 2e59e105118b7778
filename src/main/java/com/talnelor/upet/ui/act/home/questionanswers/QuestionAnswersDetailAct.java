/*
 * Shows one question-and-answer post: the asker's header, the question text and images, a paged
 * list of replies with nested child replies, and actions to like, answer, reply, delete and share.
 * actionStart puts the question id into the Intent. initView reads that id and wires both adapters
 * and the refresh layout. initData then fetches the detail and the first reply page. Every later
 * request reuses that id. The callbacks rely on the adapters created in initView. requestAaDetail
 * fills fields that other handlers read later: uid, isMe and the share fields.
 */
package com.talnelor.upet.ui.act.home.questionanswers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.home.AddRepliesRequestDTO;
import com.talnelor.upet.dto.response.home.QaDetailDTO;
import com.talnelor.upet.dto.response.home.deal.RepliesDTONew;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.adapter.home.qa.QuestionAnswersDetailAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.qs.ReleaseCommentDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答详情
 */
public class QuestionAnswersDetailAct extends BaseActivity {
    /**
     * Holds the top-level replies. Each item's reply list holds its child replies, and the
     * position passed back by the click callbacks indexes into this list.
     */
    private QuestionAnswersDetailAdapter questionAnswersDetailAdapter;
    /**
     * Shows the question's images in a horizontal strip. requestAaDetail rebuilds its list.
     */
    private ImgAdapter_new adapter;
    /**
     * The dialogs are created on first use and reused on later taps. onDestroy dismisses them and
     * clears the references.
     */
    private ReleaseCommentDialog releaseCommentDialog;
    private CustomDialog customDialog;
    private ImgDialog imgDialog;
    /**
     * Question id taken from the Intent. It is "" rather than null when the extra is absent, and
     * it keys the detail, reply list, delete, like and add requests.
     */
    private String id = "";
    /**
     * Last reply page requested. It is reset to 1 on refresh and advanced only by load-more.
     */
    private int page = 1;
    /**
     * Total pages reported by the last non-empty reply response. It starts at 1, so load-more only
     * finishes the animation until a first page has arrived.
     */
    private int pageCount = 1;
    /**
     * Share data copied from the detail response. These fields remain null until a response
     * carries share data.
     */
    private String title;
    private String description;
    private String download_url;
    private String img_url;

    /**
     * The key "id" must match the one initView reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, QuestionAnswersDetailAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_total_comment)
    TextView tvTotalComment;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_qa_type)
    TextView tvQaType;
    @BindView(R.id.tv_my_title)
    TextView tvMyTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_prise_status)
    ImageView ivPriseStatus;
    @BindView(R.id.tv_prise_num)
    TextView tvPriseNum;
    @BindView(R.id.recyclerView_pic)
    RecyclerView recyclerViewPic;
    @BindView(R.id.ll_prise)
    LinearLayout llPrise;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_share)
    LinearLayout llShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the annotated view fields and attaches the @OnClick handler for the
        // header, like, comment and share views.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each dialog is dismissed and its reference dropped, so none stays attached to the
        // finished activity's window.
        if (null != releaseCommentDialog) {
            releaseCommentDialog.dismiss();
            releaseCommentDialog = null;
        }
        if (null != customDialog) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (null != imgDialog) {
            imgDialog.dismiss();
            imgDialog = null;
        }
        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.act_question_answers_detail;
    }

    @Override
    protected void initView() {
        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });
        // StringUtils.notNull turns a missing extra into "", so requests send an empty id instead
        // of null.
        id = StringUtils.notNull(getIntent().getStringExtra("id"));

        adapter = new ImgAdapter_new(this, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The image strip scrolls sideways. Nested scrolling is turned off so it does not take
        // part in nested scrolling with its parent.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPic.setLayoutManager(linearLayoutManager);
        recyclerViewPic.setNestedScrollingEnabled(false);
        recyclerViewPic.setAdapter(adapter);

        questionAnswersDetailAdapter = new QuestionAnswersDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(questionAnswersDetailAdapter);
        // In every callback, position is the index of the top-level reply in
        // questionAnswersDetailAdapter's list. The Sub variants also receive the child's data.
        questionAnswersDetailAdapter.setOnItemClickListener(new QuestionAnswersDetailAdapter.OnItemClickListener() {
            @Override
            public void onClickHeader(int position, RepliesDTONew dataBean) {
                // Tapping your own avatar opens MainAct with argument 4. Any other user opens that
                // user's profile page.
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                    MainAct.actionStart(QuestionAnswersDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(QuestionAnswersDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClick(int position, RepliesDTONew dataBean) {
                // Replying to a top-level reply posts a child reply (isParent false). It uses the
                // reply's own id as reply_id and shows "回复：" plus the nickname in the dialog.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getId()), false, position);
            }

            @Override
            public void onLongClick(int position, RepliesDTONew dataBean) {
                //删除
                requestDeleteReplies(position, StringUtils.notNull(dataBean.getId()), true);
            }

            @Override
            public void onClickOperate(int position, RepliesDTONew dataBean) {
                // The DTO object itself is passed, so the success callback can flip its like state
                // in place.
                requestLikeReply(dataBean);
            }

            @Override
            public void onClickSub(int position, int subPosition, RepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                // For a child reply, reply_id comes from the child's getReply_id rather than its
                // own id. position still points at the parent row, so the new reply is inserted
                // under that row.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getReply_id()), false, position);
            }

            @Override
            public void onLongClickSub(int position, RepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                //删除
                requestDeleteReplies(position, StringUtils.notNull(dataBean.getId()), false);
            }

            @Override
            public void onClickHeaderSub(int position, RepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                    MainAct.actionStart(QuestionAnswersDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(QuestionAnswersDetailAct.this, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClickOperateSub(int position, int subPosition, RepliesDTONew.ReplyListDTO.ListDTO dataBean) {
                requestLikeReply(dataBean);
            }

            @Override
            public void onClickOperateMore(int position, int subPosition, RepliesDTONew parentData, RepliesDTONew.ReplyListDTO.ListDTO childData) {
                // Loads the next page of child replies for the row at position.
                requestCommentReply(position, parentData, childData);
            }
        });
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // A pull-to-refresh always restarts from page 1. request then replaces the list
            // instead of appending.
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // While a refresh is running, load-more returns without calling finishLoadMore or
            // changing page.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3 and page 1, the listener requests page 2. Once page is 3,
            // it only calls finishLoadMore.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        // The empty view's text and image are set once. request and the delete path only toggle
        // its visibility.
        tvEmpty.setText("你的回答很重要啦～");
        ivEmpty.setBackgroundResource(R.drawable.ic_empty_comment);

    }

    /**
     * 问答评论列表
     */
    private void request(int pageSize) {
        // The value passed in is sent as the "page" query parameter, with a fixed 20 items per
        // page. Page 1 replaces the adapter list and later pages append to it.
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageSize));
        map.put("per_page", "20");
        NetworkClient.getService(HomeInterface.class).qasReplies(Global.getAuth(), id, map).enqueue(new CustomCallback<BasePageDTO<RepliesDTONew>>() {
            @Override
            protected void onSuccess(BasePageDTO<RepliesDTONew> baseListDTO) {
                // A null body returns without touching the list, the count or the refresh
                // indicator.
                if (baseListDTO == null) {
                    return;
                }
                List<RepliesDTONew> dataList = baseListDTO.getList();
                // A null or empty first page clears the adapter and shows the empty view. A null
                // or empty list on page 2 or later only ends the load-more and leaves the list
                // unchanged.
                if ((null == dataList || dataList.size() == 0) && 1 == pageSize) {
                    tvTotalComment.setText("0");
                    questionAnswersDetailAdapter.getList().clear();
                    questionAnswersDetailAdapter.notifyDataSetChanged();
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
                    if (null != dataList && dataList.size() > 0) {
                        // The count is computed before the new items are added. Example: page 1
                        // with 20 items shows "20". Page 2 with 20 more, added to 20 already held,
                        // shows "40".
                        tvTotalComment.setText(String.valueOf(1 == pageSize ? dataList.size() : questionAnswersDetailAdapter.getList().size() + dataList.size()));
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        if (llEmpty != null) {
                            llEmpty.setVisibility(View.GONE);
                        }
                        // pageCount is only updated from a non-empty page, so an empty later page
                        // keeps the previous total.
                        pageCount = baseListDTO.getTotalPage();
                        if (1 == pageSize) {
                            questionAnswersDetailAdapter.getList().clear();
                            questionAnswersDetailAdapter.getList().addAll(dataList);
                            if (recyclerView != null) {
                                // After a refresh, the list scrolls back to the top so the first
                                // new item is visible.
                                recyclerView.scrollToPosition(0);
                            }
                            questionAnswersDetailAdapter.notifyDataSetChanged();
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh();
                            }
                        } else {
                            questionAnswersDetailAdapter.getList().addAll(dataList);
                            questionAnswersDetailAdapter.notifyDataSetChanged();
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    } else if (smartRefreshLayout != null) {
                        // An empty page 2 or later only stops the load-more animation.
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * 评论回复列表
     */
    private void requestCommentReply(int position, RepliesDTONew dataBean, RepliesDTONew.ReplyListDTO.ListDTO dataBsChild) {
        // The page number comes from the parent row's stored reply-list page, with 5 child replies
        // per page. The request is keyed by the tapped child's reply_id.
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(dataBean.getReply_list().getCurrentPage()));
        map.put("per_page", "5");
        NetworkClient.getService(HomeInterface.class).commentReplyQa(Global.getAuth(), StringUtils.notNull(dataBsChild.getReply_id()), map).enqueue(new CustomCallback<RepliesDTONew.ReplyListDTO>() {
            @Override
            protected void onSuccess(RepliesDTONew.ReplyListDTO dataBean) {
                List<RepliesDTONew.ReplyListDTO.ListDTO> dataList = dataBean.getList();
                // The stored page advances only while pages remain. Example: a response for page 2
                // of 3 stores 3, so the next tap asks for page 3.
                if (dataBean.getCurrentPage() < dataBean.getTotalPage()) {
                    //说明还有下一页
                    questionAnswersDetailAdapter.getList().get(position).getReply_list().setCurrentPage(dataBean.getCurrentPage() + 1);
                }
                // remain_total is replaced by the server's value and the new children are
                // appended. Only the one parent row is redrawn.
                questionAnswersDetailAdapter.getList().get(position).getReply_list().setRemain_total(dataBean.getRemain_total());
                questionAnswersDetailAdapter.getList().get(position).getReply_list().getList().addAll(dataList);
                questionAnswersDetailAdapter.notifyItemChanged(position);
            }
        });
    }

    private void requestDeleteReplies(int position, String reply_id, boolean isParent) {
        // The dialog is reused, but both listeners are set again on every call, so the confirm
        // action uses this call's position, reply_id and isParent.
        if (null == customDialog) {
            customDialog = new CustomDialog(this);
        }
        // The cancel listener does nothing. The dialog's own handling decides whether it closes.
        customDialog.setDoubleContent("删除评论", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {

            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                // The delete request carries both the question id and the reply id.
                NetworkClient.getService(HomeInterface.class).deleteReplies(Global.getAuth(), id, StringUtils.notNull(reply_id)).enqueue(new CustomCallback<Object>() {
                    // The message given to the String overload is shown as a toast. The list
                    // update happens in the Object overload.
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object serviceGuideDTOBasePageDTO) {
                        // Deleting a top-level reply removes it locally by its id, so a refresh
                        // between the long-press and the confirm does not remove another row.
                        if (isParent) {
                            // Only the first row whose id equals reply_id is removed. If none
                            // matches, the list is left as it was.
                            for (int i = 0; i < questionAnswersDetailAdapter.getList().size(); i++) {
                                if (StringUtils.notNull(reply_id).equals(StringUtils.notNull(questionAnswersDetailAdapter.getList().get(i).getId()))) {
                                    questionAnswersDetailAdapter.getList().remove(i);
                                    break;
                                }
                            }
                            // Removing the last row shows the empty view, the same as an empty
                            // first page.
                            if (questionAnswersDetailAdapter.getList().size() == 0) {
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
                                // The count shown becomes the number of top-level rows still held
                                // locally.
                                tvTotalComment.setText(String.valueOf(questionAnswersDetailAdapter.getList().size()));
                            }
                            questionAnswersDetailAdapter.notifyDataSetChanged();
                        } else {
                            // A deleted child lives inside a parent's nested list, so the whole
                            // list is reloaded from page 1 instead of being edited locally.
                            page = 1;
                            request(page);
                        }
                    }
                });
            }
        });
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * 点赞回复
     *
     * @param reply_id 被点赞的回复或子回复
     */
    private void requestLikeReply(Object reply_id) {
        // The id sent is taken from whichever DTO type was passed. Either type uses getId, and any
        // other object leaves it "".
        String reply_id2 = "";
        if (reply_id instanceof RepliesDTONew) {
            String id = StringUtils.notNull(((RepliesDTONew) reply_id).getId());
            reply_id2 = id;
        }
        String reply_id3 = reply_id2;
        if (reply_id instanceof RepliesDTONew.ReplyListDTO.ListDTO) {
            String id = StringUtils.notNull(((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).getId());
            reply_id3 = id;
        }
        final String reply_id4 = reply_id3;
        NetworkClient.getService(HomeInterface.class).likeReply(Global.getAuth(), reply_id4).enqueue(new CustomCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
                // The local state flips only after the server call succeeds. Example: is_like true
                // with like_count 5 becomes false with 4, and the reverse becomes true with 6. The
                // object is the one the adapter holds, so the redraw shows the change.
                if (reply_id instanceof RepliesDTONew) {
                    if (((RepliesDTONew) reply_id).isIs_like()) {
                        ((RepliesDTONew) reply_id).setIs_like(false);
                        ((RepliesDTONew) reply_id).setLike_count(((RepliesDTONew) reply_id).getLike_count() - 1);
                    } else {
                        ((RepliesDTONew) reply_id).setIs_like(true);
                        ((RepliesDTONew) reply_id).setLike_count(((RepliesDTONew) reply_id).getLike_count() + 1);
                    }
                }
                if (reply_id instanceof RepliesDTONew.ReplyListDTO.ListDTO) {
                    if (((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).isIs_like()) {
                        ((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).setIs_like(false);
                        ((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).setLike_count(((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).getLike_count() - 1);
                    } else {
                        ((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).setIs_like(true);
                        ((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).setLike_count(((RepliesDTONew.ReplyListDTO.ListDTO) reply_id).getLike_count() + 1);
                    }
                }
                questionAnswersDetailAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 评论
     */
    private void requestAddReplies(String content, String reply_user_id, String reply_id, boolean isParent, int position) {
        // content is handed to the comment dialog together with the submit listener, for example
        // "回复：" plus a nickname, or the answer prompt.
        if (null == releaseCommentDialog) {
            releaseCommentDialog = new ReleaseCommentDialog(this);
        }
        releaseCommentDialog.onClick(content, new ReleaseCommentDialog.MyListener() {
            @Override
            public void onClick(String text) {
                AddRepliesRequestDTO addVideoCommentRequestDTO = new AddRepliesRequestDTO();
                addVideoCommentRequestDTO.setContent(StringUtils.notNull(text));
                // The reply target is set only when a user id is given. Answering the question
                // passes "", so the request carries neither reply_user_id nor reply_id.
                if (!TextUtils.isEmpty(reply_user_id)) {
                    addVideoCommentRequestDTO.setReply_user_id(StringUtils.notNull(reply_user_id));
                    addVideoCommentRequestDTO.setReply_id(StringUtils.notNull(reply_id));
                }
                if (isParent) {
                    // A new top-level answer is inserted at index 0 and the empty view is hidden.
                    // This works even when the list was empty.
                    NetworkClient.getService(HomeInterface.class).addRepliesParent(Global.getAuth(), id, addVideoCommentRequestDTO).enqueue(new CustomCallback<RepliesDTONew>() {
                        @Override
                        protected void onSuccess(RepliesDTONew baseListDTO) {
                            if (baseListDTO == null) {
                                return;
                            }
                            questionAnswersDetailAdapter.getList().add(0, baseListDTO);
                            // The count becomes the number of top-level rows now held, not a
                            // server total.
                            tvTotalComment.setText(String.valueOf(questionAnswersDetailAdapter.getList().size()));
                            questionAnswersDetailAdapter.notifyDataSetChanged();
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // A child reply is inserted at the top of the nested list of the row at
                    // position.
                    NetworkClient.getService(HomeInterface.class).addRepliesChild(Global.getAuth(), id, addVideoCommentRequestDTO).enqueue(new CustomCallback<RepliesDTONew.ReplyListDTO.ListDTO>() {
                        @Override
                        protected void onSuccess(RepliesDTONew.ReplyListDTO.ListDTO baseListDTO) {
                            if (baseListDTO == null) {
                                return;
                            }
                            // If that row has no nested reply list, the whole list is reloaded
                            // from page 1 instead.
                            if (questionAnswersDetailAdapter.getList().get(position).getReply_list() != null) {
                                questionAnswersDetailAdapter.getList().get(position).getReply_list().getList().add(0, baseListDTO);
                                questionAnswersDetailAdapter.notifyDataSetChanged();
                            } else {
                                page = 1;
                                request(page);
                            }
                        }
                    });
                }
            }
        });
        // The dialog is shown only if it is not already showing, so repeated taps do not show it
        // twice.
        if (!releaseCommentDialog.isShowing()) {
            releaseCommentDialog.show();
        }
    }

    @Override
    protected void initData() {
        // The detail and the first reply page are requested independently, and either response may
        // arrive first.
        requestAaDetail();

        page = 1;
        request(page);
    }

    /**
     * Asker's user id from the detail response. It stays "" until that response arrives, and
     * tapping the avatar before then opens a profile with "".
     */
    private String uid = "";

    /**
     * 问答详情
     */
    private void requestAaDetail() {
        // Fills the header, question text, like state, share fields, uid, isMe and the image
        // strip. requestLikeReplies also calls it to refresh the like state after a like.
        NetworkClient.getService(HomeInterface.class).qaDetail(Global.getAuth(), id).enqueue(new CustomCallback<QaDetailDTO>() {
            @Override
            protected void onSuccess(QaDetailDTO baseListDTO) {
                if (baseListDTO == null) {
                    return;
                }
                if (null != baseListDTO.getUser()) {
                    topBar.setTitle(StringUtils.notNull(baseListDTO.getUser().getNickname()) + "的提问");
                    GlideUtils.loadCircle(QuestionAnswersDetailAct.this, StringUtils.notNull(baseListDTO.getUser().getAvatar()), ivHeader);
                    tvName.setText(StringUtils.notNull(baseListDTO.getUser().getNickname()));
                    uid = StringUtils.notNull(baseListDTO.getUser().getId());
                }
                if (null != baseListDTO.getShare()) {
                    title = StringUtils.notNull(baseListDTO.getShare().getTitle());
                    description = StringUtils.notNull(baseListDTO.getShare().getDescription());
                    img_url = StringUtils.notNull(baseListDTO.getShare().getImg_url());
                    download_url = StringUtils.notNull(baseListDTO.getShare().getDownload_url());
                }
                // isMe is false when the response has no user. The avatar tap then opens
                // PersonalHomePageAct.
                isMe = null != baseListDTO.getUser() && StringUtils.notNull(baseListDTO.getUser().getId()).equals(Global.getUserId());
                tvTime.setText(StringUtils.notNull(baseListDTO.getCreated_at()));
                tvMyTitle.setText(StringUtils.notNull(baseListDTO.getTitle()));
                tvContent.setText(StringUtils.notNull(baseListDTO.getBody()));

                if (baseListDTO.isIs_like()) {
                    // The like icon is chosen from is_like. tvPriseNum below shows the count.
                    GlideUtils.loadNormal(QuestionAnswersDetailAct.this, R.drawable.ic_circle_prise_s, ivPriseStatus);
                } else {
                    GlideUtils.loadNormal(QuestionAnswersDetailAct.this, R.drawable.ic_circle_prise_n, ivPriseStatus);
                }

                tvPriseNum.setText(StringUtils.notNull(baseListDTO.getLike_count()));
                // The image strip is rebuilt only for a non-empty list. A null or empty list
                // leaves the images already shown.
                if (null != baseListDTO.getImages()) {
                    if (baseListDTO.getImages().size() > 0) {
                        //设置图片
                        adapter.getList().clear();
                        int size = baseListDTO.getImages().size();
                        for (int i = 0; i < size; i++) {
                            // Each image path is wrapped in an UploadFileDTO.ListDTO with "" as
                            // its first argument, so ImgAdapter_new can display it.
                            adapter.getList().add(new UploadFileDTO.ListDTO("", StringUtils.notNull(baseListDTO.getImages().get(i).getPath())));
                        }
                        adapter.notifyDataSetChanged();
                        // The listener is set again on every detail load. Tapping an image opens
                        // the shared ImgDialog with that image's path.
                        adapter.setOnItemClickListener(new ImgAdapter_new.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, UploadFileDTO.ListDTO dataBean, int itemViewType) {
                                if (null == imgDialog) {
                                    imgDialog = new ImgDialog(QuestionAnswersDetailAct.this);
                                }
                                imgDialog.setData(StringUtils.notNull(dataBean.getPath()), new DialogListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                                if (!imgDialog.isShowing()) {
                                    imgDialog.show();
                                }
                            }

                            @Override
                            public void onItemDeleteClick(int position, UploadFileDTO.ListDTO dataBean, int itemViewType) {

                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Set by requestAaDetail. When true, the avatar tap opens MainAct with argument 4 instead of
     * the asker's profile.
     */
    private boolean isMe = false;

    @OnClick({R.id.ll_prise, R.id.ll_comment, R.id.ll_share, R.id.iv_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                // Before the detail has loaded, isMe is false and uid is "".
                if (isMe) {
                    MainAct.actionStart(QuestionAnswersDetailAct.this, 4);
                } else {
                    PersonalHomePageAct.actionStart(QuestionAnswersDetailAct.this, uid);
                }

                break;
            case R.id.ll_prise:
                // Likes the question itself. Likes on replies go through requestLikeReply.
                requestLikeReplies();
                break;
            case R.id.ll_comment:
                // Answering the question sends empty user and reply ids with isParent true.
                // position 0 is not read on that path.
                requestAddReplies("我要回答…", "", "", true, 0);
                break;
            case R.id.ll_share:
                alertShareDialog();
                break;
        }
    }

    private ShareDialog shareDialog;

    private void alertShareDialog() {
        if (null == shareDialog) {
            shareDialog = new ShareDialog(this);
        }
        // The listener is set again on each call, so it reads the share fields as they are when
        // the dialog is opened.
        shareDialog.onClick(new ShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO dataBean) {
                // requestShare runs before the platform is chosen, so it runs for every option the
                // dialog returns.
                requestShare(StringUtils.notNull(dataBean.getId()), "qa", "");
                SHARE_MEDIA media = null;
                // Id "2" maps to a WeChat chat and "3" to WeChat Moments. "1" and any other id
                // leave media null and return without sharing.
                switch (dataBean.getId()) {
                    case "1":
                        break;
                    case "2":
                        media = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }
                if (media == null) {
                    return;
                }

                // The share uses the fields from the detail response. notNull gives title and
                // download_url "" if they were never set.
                UMImage umImage = new UMImage(QuestionAnswersDetailAct.this, img_url);
                UMWeb umWeb = new UMWeb(StringUtils.notNull(download_url));
                umWeb.setTitle(StringUtils.notNull(title));
                umWeb.setDescription(description);
                umWeb.setThumb(umImage);
                new ShareAction(QuestionAnswersDetailAct.this).setPlatform(media).withMedia(umWeb).setCallback(shareListener).share();
            }
        }, new DialogListener() {
            @Override
            public void onClick() {


            }
        });
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * 点赞问答
     */
    private void requestLikeReplies() {
        // Unlike reply likes, a successful question like does not flip local state. It reloads the
        // whole detail, which redraws the icon and the count.
        NetworkClient.getService(HomeInterface.class).likeReplies(Global.getAuth(), id).enqueue(new CustomCallback<Object>() {
            @Override
            protected void onSuccess(String msg) {
                // The server message passed here is not shown. Only the Object overload acts, by
                // refreshing the detail.
                super.onSuccess(msg);

            }

            @Override
            protected void onSuccess(Object serviceGuideDTOBasePageDTO) {
                //刷新详情
                requestAaDetail();
            }
        });
    }
}
