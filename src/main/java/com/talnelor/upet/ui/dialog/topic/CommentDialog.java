/*
 * Shows a bottom-anchored dialog for one topic. The top holds the author's header (avatar,
 * nickname, time, city, follow and chat buttons), and below it is a paged list of replies, each
 * with nested sub-replies. Calling onClick with a topic id stores the id, sets up the refresh and
 * load-more handlers, enqueues page 1 of the replies and the topic details one after the other,
 * and attaches the button listeners. The adapter's item callbacks lead back into the request
 * methods: a tap opens ReleaseCommentDialog to reply, a long press asks for delete confirmation
 * through CustomDialog, the like button toggles a like, and "more" fetches further sub-replies.
 * Every network result edits the adapter's list in place and then notifies the adapter, and page,
 * pageCount, id and uid are the state those calls share.
 */
package com.talnelor.upet.ui.dialog.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.request.home.AddBreedsRepliesRequestDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.dto.response.circle.TopicsRepliesDTONew;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.circle.TopicDetailAdapter;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.qs.ReleaseCommentDialog;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDialog extends BaseDialog
{


    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_focus_on)
    TextView tvFocusOn;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    @BindView(R.id.tv_empty_publish_add)
    TextView tvEmptyPublishAdd;
    @BindView(R.id.ll_empty_02)
    LinearLayout llEmpty02;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;

    /**
     * Topic id set by onClick and sent by every request, so onClick must run before any reply can
     * be loaded, posted or deleted.
     */
    private String id = "";
    /**
     * Publisher's user id, filled only when requestTopicInfo succeeds; chat, follow and the header
     * tap all read it, and it stays "" until then.
     */
    private String uid = "";


    /**
     * page is the last page number requested and pageCount is the total from the server. pageCount
     * starts at 1, so load-more requests nothing until a first page has arrived.
     */
    private int page = 1;
    private int pageCount = 1;

    /**
     * Holds the reply rows; the code changes its list directly through getList() and then calls a
     * notify method.
     */
    private TopicDetailAdapter adapter;
    /**
     * Created on first use and reused, and every requestAddReplies call passes it a new hint and
     * listener.
     */
    private ReleaseCommentDialog releaseCommentDialog;
    private CustomDialog customDialog;
    private Context context;
    private boolean is_follow_user = false;    // 当前用户是否关注话题发布者

    /**
     * Builds the adapter and maps each item callback to a request method. Callbacks on a top-level
     * reply and on a sub-reply differ in which id they pass and in the isParent flag.
     */
    public CommentDialog(Context context)
    {
        super(context);
        this.context = context;

        adapter = new TopicDetailAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TopicDetailAdapter.OnItemClickListener()
        {
            @Override
            public void onClickHeader(int position, TopicsRepliesDTONew dataBean)
            {
                // Tapping your own avatar opens MainAct with index 4; tapping anyone else's opens
                // that user's personal home page.
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId()))
                {
                    MainAct.actionStart(context, 4);
                }
                else
                {
                    PersonalHomePageAct.actionStart(context, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClick(int position, TopicsRepliesDTONew dataBean)
            {
                // Reply to a top-level reply: the hint is "回复：" plus the nickname, reply_id is the
                // reply's own id, and isParent is false, so the result goes into this row's
                // sub-list at position.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getId()), false, position);
            }

            @Override
            public void onLongClick(int position, TopicsRepliesDTONew dataBean)
            {
                // isParent true tells the delete handler to remove the matching row locally
                // instead of reloading.
                requestDeleteReplies(StringUtils.notNull(dataBean.getId()), position, true);
            }

            @Override
            public void onClickOperate(int position, TopicsRepliesDTONew dataBean)
            {
                requestLikeReply(dataBean);
            }

            @Override
            public void onClickSub(int position, int subPosition, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean)
            {
                // For a sub-reply, reply_id comes from getReply_id instead of the sub-reply's own
                // id, and position is the parent row, so the new reply lands in that parent's
                // sub-list.
                requestAddReplies("回复：" + StringUtils.notNull(dataBean.getUser().getNickname()), StringUtils.notNull(dataBean.getUser().getId()), StringUtils.notNull(dataBean.getReply_id()), false, position);
            }

            @Override
            public void onLongClickSub(int position, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean)
            {
                // isParent false means a successful delete reloads the list from page 1, because
                // sub-lists are not edited locally.
                requestDeleteReplies(StringUtils.notNull(dataBean.getId()), position, false);
            }

            @Override
            public void onClickHeaderSub(int position, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean)
            {
                if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId()))
                {
                    MainAct.actionStart(context, 4);
                }
                else
                {
                    PersonalHomePageAct.actionStart(context, StringUtils.notNull(dataBean.getUser().getId()));
                }
            }

            @Override
            public void onClickOperateSub(int position, int subPosition, TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean)
            {
                // Passes the sub-reply object itself; requestLikeReply tells it apart from a
                // top-level reply by instanceof.
                requestLikeReply(dataBean);
            }

            @Override
            public void onClickOperateMore(int position, int subPosition, TopicsRepliesDTONew parentData, TopicsRepliesDTONew.ReplyListDTO.ListDTO childData)
            {
                // Loads the next page of sub-replies under the parent at position.
                requestCommentReply(position, parentData, childData);
            }
        });
    }

    @Override
    protected void initContent()
    {
        // Anchors the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Entry point that must be called before showing. It sets the topic id, starts both loads and
     * replaces every listener, so calling it again with a new id reloads everything for that
     * topic.
     */
    public void onClick(String id, DialogListener close)
    {
        this.id = id;

        smartRefreshLayout.setOnRefreshListener(refreshlayout ->
        {
            // Pull-to-refresh always restarts from page 1, and request(1) replaces the whole list.
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout ->
        {
            // Load-more does nothing while a refresh is running, so a later page is not appended
            // while page 1 is replacing the list.
            if (smartRefreshLayout.isRefreshing())
            {
                return;
            }
            // Example: with pageCount 3, successive load-mores fetch pages 2 and 3; after that
            // page equals pageCount and the spinner just stops.
            if (this.page < this.pageCount)
            {
                this.page++;
                request(this.page);
            }
            else
            {
                smartRefreshLayout.finishLoadMore();
            }
        });

        tvEmpty.setText("快给他写评论吧，吆喝的很累啦～");

        // Resetting page here means a reopened dialog starts from the first page instead of
        // whatever page was reached before.
        this.page = 1;
        request(this.page);
        requestTopicInfo();

        tvChat.setOnClickListener(v ->
        {
            // Uses uid from the topic details; before they arrive this opens the chat with an
            // empty id.
            ChatAct.actionStart(context, uid, 1);
        });
        tvFocusOn.setOnClickListener(v ->
        {
            requestUserFollow();
        });
        ivHeader.setOnClickListener(v ->
        {
            // Same rule as the reply avatars: your own header goes to MainAct with index 4, anyone
            // else's to their home page.
            if (!uid.equals(Global.getUserId()))
            {
                PersonalHomePageAct.actionStart(context, uid);
            }
            else
            {
                MainAct.actionStart(context, 4);

            }
        });

        llComment.setOnClickListener(v ->
        {
            // Top-level comment: reply_user_id is empty, so only the content is sent, and isParent
            // true makes position 0 unused.
            requestAddReplies("有话要说…", "", "", true, 0);
        });

        flClose.setOnClickListener(v ->
        {
            // With a null listener the close button neither dismisses nor calls back.
            if (close != null)
            {
                dismiss();
                close.onClick();
            }
        });
    }

    /**
     * Sends a follow request for the publisher uid. The String success overload shows the server
     * message as a toast. The Object overload reloads the topic details, so the follow and chat
     * buttons are set again from server state.
     */
    private void requestUserFollow()
    {
        NetworkClient.getService(MeInterface.class).userFollow(Global.getAuth(), this.uid).enqueue(new CustomCallback()
        {
            @Override
            protected void onSuccess(String mString)
            {
                super.onSuccess(mString);
                MyToast.show(StringUtils.notNull(mString));
            }

            @Override
            protected void onSuccess(Object success)
            {
                requestTopicInfo();
            }
        });
    }


    /**
     * Fills the header from the topic details and stores the publisher id in uid for chat, follow
     * and the header tap.
     */
    private void requestTopicInfo()
    {
        /* 获取帖子详情接口 返回数据给帖子具体UI */
        NetworkClient.getService(SquareInterface.class).topicInfo(Global.getAuth(), id).enqueue(new CustomCallback<TopicListDTO>()
        {
            @Override
            protected void onSuccess(TopicListDTO dataBean)
            {
                // A null body leaves the header as it was.
                if (dataBean == null) return;
                if (dataBean.getUser() != null)
                {
                    uid = StringUtils.notNull(dataBean.getUser().getId());    //用户详情id存储，供能聊天跳转用
                    GlideUtils.loadCircle(context, StringUtils.notNull(dataBean.getUser().getAvatar()), ivHeader);
                    tvNickname.setText(StringUtils.notNull(dataBean.getUser().getNickname()));    // 发布者昵称
                }
                tvContent.setText(StringUtils.notNull(dataBean.getBody()));
                tvTime.setText(StringUtils.notNull(dataBean.getCreated_at()));
                is_follow_user = dataBean.getIs_follow_user();
                // Followed: the follow button is hidden and chat is shown unless the publisher is
                // the current user, in which case chat keeps its earlier visibility. Not followed:
                // follow is shown and chat hidden.
                if (is_follow_user)    //是否已经关注当前用户
                {
                    tvFocusOn.setVisibility(View.GONE);
                    if (!uid.equals(Global.getUserId()))
                    {
                        tvChat.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    tvFocusOn.setVisibility(View.VISIBLE);
                    tvChat.setVisibility(View.GONE);
                }
                // The location row is hidden when the city is null or empty.
                if (!TextUtils.isEmpty(dataBean.getCity()))    //地址
                {
                    llLocation.setVisibility(View.VISIBLE);
                    tvCity.setText(StringUtils.notNull(dataBean.getCity()));
                }
                else
                {
                    llLocation.setVisibility(View.GONE);
                }
                tvTime.setText(StringUtils.notNull(dataBean.getCreated_at()));
            }
        });
    }

    /**
     * pageSize carries the page number to fetch, sent as "page" with a fixed per_page of 20. Page
     * 1 replaces the list and later pages append, so callers must pass 1 to refresh.
     */
    private void request(int pageSize)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageSize));
        map.put("per_page", "20");

        NetworkClient.getService(SquareInterface.class).topicsReplies(Global.getAuth(), id, map).enqueue(new CustomCallback<BasePageDTO<TopicsRepliesDTONew>>()
        {
            @Override
            protected void onSuccess(BasePageDTO<TopicsRepliesDTONew> listDTO)
            {
                // A null response returns without finishing the refresh or load-more spinner.
                if (listDTO == null) return;

                List<TopicsRepliesDTONew> list = listDTO.getList();
                // A null or empty first page clears the adapter and shows the empty state.
                if (1 == pageSize && (list == null || list.size() == 0))
                {
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    if (smartRefreshLayout != null)
                    {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (recyclerView != null)
                    {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (llEmpty != null)
                    {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (list != null && list.size() > 0)
                {
                    /* 避免列表有数据时出现无数据UI的问题 */
                    if (recyclerView != null)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (llEmpty != null)
                    {
                        llEmpty.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // A null or empty later page only ends the load-more spinner: neither
                    // pageCount nor the list is updated.
                    if (smartRefreshLayout != null)
                    {
                        smartRefreshLayout.finishLoadMore();
                    }
                    return;
                }
                // pageCount changes only when a non-empty page arrives, so the load-more bound
                // comes from the latest page that had data.
                pageCount = listDTO.getTotalPage();
                // Example: a page-2 result of 20 items takes a 20-row list to 40, while a page-1
                // result of 20 rows resets the list to exactly those 20 and scrolls back to the
                // top.
                if (1 == pageSize)
                {
                    adapter.getList().clear();
                    adapter.getList().addAll(list);
                    if (recyclerView != null)
                    {
                        recyclerView.scrollToPosition(0);
                    }
                    adapter.notifyDataSetChanged();
                    if (smartRefreshLayout != null)
                    {
                        smartRefreshLayout.finishRefresh();
                    }
                }
                else
                {
                    adapter.getList().addAll(list);
                    adapter.notifyDataSetChanged();
                    if (smartRefreshLayout != null)
                    {
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Fetches the next five sub-replies of one reply. The page number is read from that row's
     * reply_list currentPage, and the reply is named by the tapped sub-reply's reply_id.
     */
    private void requestCommentReply(int position, TopicsRepliesDTONew parentData, TopicsRepliesDTONew.ReplyListDTO.ListDTO childData)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(parentData.getReply_list().getCurrentPage()));
        map.put("per_page", "5");
        NetworkClient.getService(HomeInterface.class).commentReplyTopic(
                Global.getAuth(),
                StringUtils.notNull(childData.getReply_id()),
                map).enqueue(new CustomCallback<TopicsRepliesDTONew.ReplyListDTO>()
        {

            @Override
            protected void onSuccess(TopicsRepliesDTONew.ReplyListDTO dataBean)
            {
                List<TopicsRepliesDTONew.ReplyListDTO.ListDTO> list = dataBean.getList();
                // currentPage moves forward only while below totalPage. Example: receiving page 1
                // of 3 stores 2, so the next tap fetches page 2; receiving page 3 of 3 leaves it
                // at 3.
                if (dataBean.getCurrentPage() < dataBean.getTotalPage())
                {
                    adapter.getList().get(position).getReply_list().setCurrentPage(dataBean.getCurrentPage() + 1);
                }
                // The new sub-replies are appended to the row's list and only that row is redrawn,
                // using notifyItemChanged instead of a full refresh.
                adapter.getList().get(position).getReply_list().setRemain_total(dataBean.getRemain_total());
                adapter.getList().get(position).getReply_list().getList().addAll(list);
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 喜欢
     */
    private void requestLikeReply(Object dataBean)
    {
        // The like request always sends the id of the tapped item: for a top-level reply childId
        // is set to parentId, and for a sub-reply it is the sub-reply's own id.
        String parentId = "";
        String childId = "";
        if (dataBean instanceof TopicsRepliesDTONew)
        {
            parentId = StringUtils.notNull(((TopicsRepliesDTONew) dataBean).getId());
        }
        if (dataBean instanceof TopicsRepliesDTONew.ReplyListDTO.ListDTO)
        {
            childId = StringUtils.notNull(((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getId());
        }
        else
        {
            childId = parentId;
        }

        NetworkClient.getService(SquareInterface.class).likeReply(Global.getAuth(), childId).enqueue(new CustomCallback()
        {
            @Override
            protected void onSuccess(Object s)
            {
                // On success the like is flipped locally instead of refetched. Example: a liked
                // item with count 5 becomes unliked with 4, and tapping again gives liked with 5.
                if (dataBean instanceof TopicsRepliesDTONew)
                {
                    if (((TopicsRepliesDTONew) dataBean).isIs_like())
                    {
                        ((TopicsRepliesDTONew) dataBean).setIs_like(false);
                        ((TopicsRepliesDTONew) dataBean).setLike_count(((TopicsRepliesDTONew) dataBean).getLike_count() - 1);
                    }
                    else
                    {
                        ((TopicsRepliesDTONew) dataBean).setIs_like(true);
                        ((TopicsRepliesDTONew) dataBean).setLike_count(((TopicsRepliesDTONew) dataBean).getLike_count() + 1);
                    }
                }
                if (dataBean instanceof TopicsRepliesDTONew.ReplyListDTO.ListDTO)
                {
                    if (((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).isIs_like())
                    {
                        ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(false);
                        ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() - 1);
                    }
                    else
                    {
                        ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setIs_like(true);
                        ((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).setLike_count(((TopicsRepliesDTONew.ReplyListDTO.ListDTO) dataBean).getLike_count() + 1);
                    }
                }
                // A full refresh is used because a sub-reply's row position is not passed in here.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 添加回复
     */
    private void requestAddReplies(String hint, String reply_user_id, String reply_id, boolean isParent, int position)
    {
        // Reused across taps, so only one compose dialog exists per CommentDialog.
        if (releaseCommentDialog == null)
        {
            releaseCommentDialog = new ReleaseCommentDialog(context);
        }
        // Sets the hint and the handler that runs with the typed content when the user submits.
        releaseCommentDialog.onClick(hint, new ReleaseCommentDialog.MyListener()
        {
            @Override
            public void onClick(String content)
            {
                AddBreedsRepliesRequestDTO repliesRequestDTO = new AddBreedsRepliesRequestDTO();
                repliesRequestDTO.setContent(StringUtils.notNull(content));
                // The reply target is set only when replying to a person; the llComment path
                // passes "" and sends content alone.
                if (!TextUtils.isEmpty(reply_user_id))
                {
                    repliesRequestDTO.setReply_user_id(StringUtils.notNull(reply_user_id));
                    repliesRequestDTO.setReply_id(StringUtils.notNull(reply_id));
                }

                // Top-level post: the new reply is inserted at index 0 and the empty state is
                // swapped for the list, since this may be the first reply.
                if (isParent)
                {
                    /* 添加帖子一级回复-父级回复 */
                    NetworkClient.getService(SquareInterface.class).addTopicsRepliesParent(Global.getAuth(), id, repliesRequestDTO).enqueue(new CustomCallback<TopicsRepliesDTONew>()
                    {
                        @Override
                        protected void onSuccess(TopicsRepliesDTONew dataBean)
                        {
                            if (dataBean == null) return;
                            adapter.getList().add(0, dataBean);
                            adapter.notifyDataSetChanged();
                            if (recyclerView != null)
                            {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (llEmpty != null)
                            {
                                llEmpty.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                else
                {
                    /* 添加帖子回复-子级回复 */
                    NetworkClient.getService(SquareInterface.class).addTopicsRepliesChild(Global.getAuth(), id, repliesRequestDTO).enqueue(new CustomCallback<TopicsRepliesDTONew.ReplyListDTO.ListDTO>()
                    {
                        @Override
                        protected void onSuccess(TopicsRepliesDTONew.ReplyListDTO.ListDTO dataBean)
                        {
                            if (dataBean == null) return;
                            // Child post: the reply goes to the top of the parent row's sub-list;
                            // if that row has no reply_list, the whole list is reloaded from page
                            // 1 instead.
                            if (adapter.getList().get(position).getReply_list() != null)
                            {
                                adapter.getList().get(position).getReply_list().getList().add(0, dataBean);
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                page = 1;
                                request(page);
                            }
                        }
                    });
                }

            }
        });
        // Shows the compose dialog only if it is not already on screen, so repeated taps only
        // change its hint and listener.
        if (!releaseCommentDialog.isShowing())
        {
            releaseCommentDialog.show();
        }
    }

    /**
     * 删除回复
     */
    private void requestDeleteReplies(String reply_id, int position, boolean isParent)
    {
        // Created on first use and reused for every delete confirmation.
        if (customDialog == null)
        {
            customDialog = new CustomDialog(context);
        }
        // Title, cancel label and confirm label; cancelling does nothing beyond what CustomDialog
        // does itself.
        customDialog.setDoubleContent("删除评论", "取消", "确认", new DialogListener()
        {
            @Override
            public void onClick()
            {

            }
        }, new DialogListener()
        {
            @Override
            public void onClick()
            {
                // Deletes the reply with reply_id from the topic with id; nothing changes locally
                // until the request succeeds.
                NetworkClient.getService(SquareInterface.class).deleteTopicsReplies(Global.getAuth(), id, StringUtils.notNull(reply_id)).enqueue(new CustomCallback()
                {
                    @Override
                    protected void onSuccess(String mString)
                    {
                        super.onSuccess(mString);
                        MyToast.show(StringUtils.notNull(mString));
                    }

                    @Override
                    protected void onSuccess(Object dataBean)
                    {
                        if (isParent)
                        {
                            // The row whose id matches the deleted reply is removed. Removing the
                            // last row switches to the empty state.
                            for (int i = 0; i < adapter.getList().size(); i++)
                            {
                                if (reply_id.equals(StringUtils.notNull(adapter.getList().get(i).getId())))
                                {
                                    adapter.getList().remove(i);
                                    break;
                                }
                            }
                            if (adapter.getList().size() == 0)
                            {
                                if (smartRefreshLayout != null)
                                {
                                    smartRefreshLayout.finishRefresh();
                                }
                                if (recyclerView != null)
                                {
                                    recyclerView.setVisibility(View.GONE);
                                }
                                if (llEmpty != null)
                                {
                                    llEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // Deleting a sub-reply reloads from page 1 so the parent's sub-list
                            // and counts come from the server.
                            page = 1;
                            request(page);
                        }
                    }
                });
            }
        });
        // Shows the confirmation only if it is not already open; the listeners above are already
        // replaced for this reply.
        if (!customDialog.isShowing())
        {
            customDialog.show();
        }
    }

    @Override
    protected int setContentView()
    {
        return R.layout.dialog_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from dialog_comment after the base setup has run.
        ButterKnife.bind(this);
    }
}
