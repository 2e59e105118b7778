/*
 * Shows a paged list of topic posts for one tag inside a pull-to-refresh list, with an empty-state
 * view for a first page that has no posts. initData loads page 1, and refresh or load-more calls
 * request again with the page number to fetch. Each successful response posts the tag summary and
 * share info on the default EventBus, then replaces or extends the adapter's list and updates
 * pageCount for later load-more calls. Row clicks open detail, video, profile or tag screens, or
 * open share, more-options and report dialogs. Those dialogs are created once, reused, and
 * dismissed in onDestroy.
 */
package com.talnelor.upet.ui.act.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.base.BasePageDTOTag;
import com.talnelor.upet.dto.event.TopicsShareDTOEvent;
import com.talnelor.upet.dto.event.TopicsTagDTOEvent;
import com.talnelor.upet.dto.request.RequestReportDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.circle.TopicsTagAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.ui.dialog.ReportDialog;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.topic.TopicMoreDialog;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * function:话题标签
 */
public class TopicsTagFrag extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Tag id read from the "tag_id" argument and sent as the path value of every list request;
     * empty when the argument is absent.
     */
    private String tag_id = "";
    /**
     * Last page requested; refresh resets it to 1 and load-more adds one before calling request.
     */
    private int page = 1;
    /**
     * Total page count from the latest non-empty response; load-more stops once page reaches it.
     * Starts at 1, so no load-more request can run before page 1 has loaded.
     */
    private int pageCount = 1;
    /**
     * Sent as the "type" query value on every list request.
     */
    private String type = "";
    private TopicsTagAdapter adapter;
    /**
     * Dialogs created on first use and kept for reuse; onDestroy dismisses them and clears these
     * fields.
     */
    private TopicMoreDialog topicMoreDialog;
    private ReportDialog reportDialog;
    private ShareDialog shareDialog;

    @Override
    protected int setContentView() {
        return R.layout.frag_topics_tag;
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        type = StringUtils.notNull(getArguments().getString("type"));
        tag_id = StringUtils.notNull(getArguments().getString("tag_id"));
        adapter = new TopicsTagAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh always goes back to page 1, and a page-1 response replaces the whole
        // list.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Skips load-more while a refresh is running, so a page-1 response and a next-page
            // response don't race over the same list.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3 and page 2, page becomes 3 and is fetched; at page 3 the
            // spinner is closed with no request.
            if (page < pageCount) {
                page += 1;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        tvEmpty.setText("快去寻找更多有趣的灵魂吧");
    }

    /**
     * The parameter shadows the field, so the callback below tests the page this request asked
     * for, not any later value of the field. Pages are 20 items each.
     */
    private void request(int page) {
        Map<String, Object> map = new HashMap();
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        map.put("type", type);
        NetworkClient.getService(SquareInterface.class)
                .topicsTag(Global.getAuth(), tag_id, map)
                .enqueue(new CustomCallback<BasePageDTOTag<TopicListDTO>>() {
                    // A null body returns before any spinner is finished, so a running refresh or
                    // load-more indicator stays on.
                    @Override
                    protected void onSuccess(BasePageDTOTag<TopicListDTO> listDTO) {
                        if (listDTO == null) {
                            return;
                        }
                        // Tag and share info are posted for every page that carries them, not just
                        // page 1, so subscribers must accept repeated events.
                        if (listDTO.getTag() != null) {
                            EventBus.getDefault().post(new TopicsTagDTOEvent(StringUtils.notNull(listDTO.getTag().getId()),
                                    StringUtils.notNull(listDTO.getTag().getName()),
                                    StringUtils.notNull(listDTO.getTag().getPost_count()),
                                    StringUtils.notNull(listDTO.getTag().getView_count()),
                                    listDTO.getTag().isIs_follow()));
                        }
                        if (listDTO.getShare() != null) {
                            EventBus.getDefault().post(new TopicsShareDTOEvent(StringUtils.notNull(listDTO.getShare().getTitle()),
                                    StringUtils.notNull(listDTO.getShare().getDescription()),
                                    StringUtils.notNull(listDTO.getShare().getImg_url()),
                                    StringUtils.notNull(listDTO.getShare().getDownload_url())));
                        }
                        List<TopicListDTO> list = listDTO.getList();
                        // A null or empty list clears the adapter and shows the empty state on
                        // page 1. A null or empty later page only closes the load-more spinner
                        // and leaves the current items untouched.
                        if (1 != page && (list == null || list.size() == 0)) {
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        if (list == null || (list.size() == 0 && 1 == page)) {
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
                            return;
                        }
                        // A new click listener is set on every non-empty response and replaces the
                        // previous one; all of its callbacks use the row position and the row's
                        // TopicListDTO.
                        adapter.setOnItemClickListener(new TopicsTagAdapter.OnItemClickListener() {
                            @Override
                            public void onClickShare(int i, TopicListDTO dataBean) {
                                alertShareDialog(dataBean);
                            }

                            @Override
                            public void onClickPrise(int i, TopicListDTO dataBean) {
                                requestLikeTopic(i, dataBean);
                            }

                            @Override
                            public void onClickComment(int i, TopicListDTO dataBean) {
                                TopicDetailAct.actionStart(getActivity(),
                                        StringUtils.notNull(dataBean.getId()));
                            }

                            @Override
                            public void onClickOperate(int i, TopicListDTO dataBean) {
                                // Passes true to the more-options dialog only when the post has at
                                // least one tag.
                                alertTopicMoreDialog(dataBean, dataBean.getTags() != null && dataBean.getTags().size() > 0);
                            }

                            @Override
                            public void onClickDetail(int i, TopicListDTO dataBean) {
                                TopicDetailAct.actionStart(getActivity(),
                                        StringUtils.notNull(dataBean.getId()));
                            }

                            @Override
                            public void onClickPic(int i, TopicListDTO dataBean) {
                                // Here i is an index into the post's images; an "image" entry
                                // opens the topic detail, and any other type plays that entry's
                                // path in VideoPlayAct.
                                if ("image".equals(dataBean.getImages().get(i).getType())) {
                                    TopicDetailAct.actionStart(getActivity(),
                                            StringUtils.notNull(dataBean.getId()));
                                } else {
                                    VideoPlayAct.actionStart(getActivity(),
                                            StringUtils.notNull(dataBean.getId()),
                                            StringUtils.notNull(dataBean.getImages().get(i).getPath()));
                                }
                            }

                            @Override
                            public void onClickHeader(int i, TopicListDTO dataBean) {
                                // The signed-in user's own avatar opens MainAct with index 4
                                // instead of a profile page.
                                if (StringUtils.notNull(dataBean.getUser_id()).equals(Global.getUserId())) {
                                    MainAct.actionStart(getActivity(), 4);
                                } else {
                                    PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser_id()));
                                }
                            }

                            @Override
                            public void onClickTag(int i, TopicListDTO.TagsDTO dto, TopicListDTO dataBean) {
                                TopicsTagAct.actionStart(getActivity(), StringUtils.notNull(dto.getId()),
                                        StringUtils.notNull(dto.getName()));
                            }
                        });
                        // The earlier returns leave only a non-empty list here, so this branch
                        // shows the list and hides the empty-state view.
                        if (list.size() > 0) {
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.GONE);
                            }
                            // Read again on each page, so a changed total from the server takes
                            // effect at the next load-more.
                            pageCount = listDTO.getTotalPage();
                            // Page 1 replaces the adapter contents and scrolls to the top. Later
                            // pages append and close the load-more spinner instead of the refresh
                            // one.
                            if (1 == page) {
                                adapter.getList().clear();
                                adapter.getList().addAll(list);
                                if (recyclerView != null) {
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
                        }
                    }
                });
    }

    /**
     * The share callback reads dataBean.getShare() and dereferences it without a null check.
     */
    private void alertShareDialog(TopicListDTO dataBean) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }
        // The listener is set again on each call, so the reused dialog always shares the most
        // recently chosen post.
        shareDialog.onClick(new ShareDialog.MyListener() {
                                @Override
                                public void onClick(SharesDTO sharesDTO) {
                                    // requestShare runs first with the selected channel id, the
                                    // "topic" kind and the post id, before the share action is
                                    // built.
                                    requestShare(StringUtils.notNull(sharesDTO.getId()), "topic", StringUtils.notNull(dataBean.getId()));
                                    SHARE_MEDIA shareMedia = null;
                                    // Only channel ids "2" and "3" set a platform (WeChat chat and
                                    // WeChat Moments); any other id leaves shareMedia null when it
                                    // is passed to setPlatform.
                                    switch (sharesDTO.getId()) {
                                        case "2":
                                            shareMedia = SHARE_MEDIA.WEIXIN;
                                            break;
                                        case "3":
                                            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                                            break;
                                    }
                                    UMImage image = new UMImage(getActivity(), StringUtils.notNull(dataBean.getShare().getImg_url()));
                                    UMWeb web = new UMWeb(StringUtils.notNull(dataBean.getShare().getDownload_url()));
                                    web.setTitle(StringUtils.notNull(dataBean.getShare().getTitle()));
                                    web.setDescription(dataBean.getShare().getDescription());
                                    web.setThumb(image);
                                    new ShareAction(getActivity()).setPlatform(shareMedia)//传入平台
                                            .withMedia(web)
                                            .setCallback(shareListener)//回调监听器
                                            .share();
                                }
                            }
                , new DialogListener() {
                    @Override
                    public void onClick() {
                    }
                });
        // show() is skipped when the dialog is already visible, so repeated taps don't stack
        // calls.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * isTag tells the dialog whether the post has tags; the dialog also gets the follow state and
     * whether the post belongs to the signed-in user.
     */
    private void alertTopicMoreDialog(TopicListDTO dataBean, boolean isTag) {
        if (topicMoreDialog == null) {
            topicMoreDialog = new TopicMoreDialog(getActivity());
        }
        // Callbacks are set only while the dialog is hidden. If it is already showing, the
        // callbacks from the earlier post stay in place. The callbacks open a chat (mode 1),
        // follow the author, send a quick report, or open the report-reason dialog; the last one
        // does nothing.
        if (!topicMoreDialog.isShowing()) {
            topicMoreDialog.onClick(isTag, dataBean.getIs_follow_user(), StringUtils.notNull(dataBean.getUser_id()).equals(Global.getUserId()),
                    new DialogListener() {
                        @Override
                        public void onClick() {
                            ChatAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser_id()), 1);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            requestUserFollow(dataBean);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            requestReport(dataBean);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            requestReportDialog(dataBean);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                        }
                    });
        }
        // show() is called whether or not the dialog was already visible.
        topicMoreDialog.show();
    }

    private void requestReportDialog(TopicListDTO dataBean) {
        // Does nothing, showing no dialog, when the app config has no report reasons.
        if (Global.getAppConfig() == null || Global.getAppConfig().getReport_content() == null
                || Global.getAppConfig().getReport_content().size() == 0) {
            return;
        }
        if (reportDialog == null) {
            reportDialog = new ReportDialog(getActivity());
        }
        reportDialog.onClick(new DialogListener() {
            @Override
            public void onClick() {
            }
        }, new ReportDialog.MyListener() {
            @Override
            public void onClick(String id, String name) {
                // The chosen reason id and name go to the feedback screen together with the post
                // id and the "topic" kind; the last argument is an empty string.
                OpinionFeedbackAct.actionStart(getActivity(), StringUtils.notNull(id),
                        StringUtils.notNull(name), StringUtils.notNull(dataBean.getId()), "topic", "");
            }
        });
        if (!reportDialog.isShowing()) {
            reportDialog.show();
        }
    }

    /**
     * Sends a one-tap report for the post without asking for a reason and shows the server message
     * as a toast.
     */
    private void requestReport(TopicListDTO dataBean) {
        RequestReportDTO dto = new RequestReportDTO();
        dto.setTopic_id(StringUtils.notNull(dataBean.getId()));
        dto.setTopic_type("topic");
        dto.setType("18");
        NetworkClient.getService(MeInterface.class)
                .report(Global.getAuth(), dto)
                .enqueue(new CustomCallback() {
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
     * Follows the post's author and shows the server message as a toast. The row's follow flag is
     * not changed here.
     */
    private void requestUserFollow(TopicListDTO dataBean) {
        NetworkClient.getService(MeInterface.class)
                .userFollow(Global.getAuth(), StringUtils.notNull(dataBean.getUser_id()))
                .enqueue(new CustomCallback() {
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
     * i is the adapter position used to refresh the single row after the server accepts the like.
     */
    private void requestLikeTopic(int i, TopicListDTO dataBean) {
        NetworkClient.getService(SquareInterface.class)
                .likeTopic(Global.getAuth(), StringUtils.notNull(dataBean.getId()))
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The like state is flipped only after success, and the count moves with
                        // it: a liked post with 10 likes becomes unliked with 9, and an unliked
                        // one with 10 becomes liked with 11.
                        if (dataBean.isIs_like()) {
                            dataBean.setIs_like(false);
                            dataBean.setLike_count(dataBean.getLike_count() - 1);
                        } else {
                            dataBean.setIs_like(true);
                            dataBean.setLike_count(dataBean.getLike_count() + 1);
                        }
                        adapter.notifyItemChanged(i);
                    }
                });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The first load always starts at page 1, the same as a pull-to-refresh.
        page = 1;
        request(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each dialog is dismissed and its field cleared so none outlives the fragment; a later
        // alert call would create a new one.
        if (topicMoreDialog != null) {
            topicMoreDialog.dismiss();
            topicMoreDialog = null;
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
            reportDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
