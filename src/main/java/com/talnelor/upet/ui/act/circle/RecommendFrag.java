/*
 * Shows a searchable, paged feed of topics filtered by a type taken from the fragment arguments.
 * Requests go through request(page), which is called in several cases: on first load, on
 * pull-to-refresh and load-more, 500 ms after the search text stops changing, and when a
 * topic-release event arrives. Each non-empty response either replaces the adapter list (page 1)
 * or appends to it. Per-item actions open dialogs or screens, or send like, follow and report
 * calls that update the shown row in place. page and pageCount are shared by every path, and
 * onDestroy dismisses the dialogs and cancels any pending search.
 */
package com.talnelor.upet.ui.act.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.base.BasePageDTOTagList;
import com.talnelor.upet.dto.event.ChoosePositionEvent;
import com.talnelor.upet.dto.event.ReleaseTopicSuccessEvent;
import com.talnelor.upet.dto.request.RequestReportDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.circle.RecommendAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.ui.dialog.ReportDialog;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.topic.TopicMoreDialog;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class RecommendFrag extends BaseFragment {

    /**
     * Sent as the "type" request parameter; initView replaces the empty default with the fragment
     * argument.
     */
    private String type = "";
    private RecommendAdapter adapter;
    //搜索
    private MyHandler myHandler = new MyHandler(this);
    private MyTextWatcher myTextWatcher = new MyTextWatcher();
    private WeakReference<Fragment> weakReference;
    /**
     * Debounced search task: it restarts paging at page 1, and request reads the current search
     * text when the task runs.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (weakReference.get() == null) {
                return;
            }
            page = 1;
            request(page);
        }
    };
    private static final int DELAY_MILLIS = 500;

    /**
     * page is the last page requested and pageCount is the total page count from the latest
     * non-empty response. Load-more only asks for another page while page < pageCount.
     */
    private int page = 1;
    private int pageCount = 1;

    private TopicMoreDialog topicMoreDialog;
    private ReportDialog reportDialog;
    private ShareDialog shareDialog;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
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

    @Override
    protected int setContentView() {
        return R.layout.frag_recommend;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // getArguments() must be non-null here. A missing "type" key becomes a non-null value
        // through StringUtils.notNull.
        type = StringUtils.notNull(bundle.getString("type"));

        adapter = new RecommendAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more is ignored while a refresh is running, so the page counter is not advanced
            // against a list that is about to be replaced.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3, pages 2 and 3 are requested on successive load-mores. At
            // page 3 the spinner is closed without another request.
            if (page < pageCount) {
                ++page;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        tvEmpty.setText("快去寻找更多有趣的灵魂吧");
    }

    /**
     * The page parameter hides the field, so the callback below compares against the page that was
     * actually requested, not whatever the field holds when the response arrives.
     */
    private void request(int page) {
        // The search box is read at send time. An empty box sends empty keywords, which is the
        // unfiltered feed.
        String keywords = etSearch.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Fixed page size of 20 items per request.
        params.put("per_page", "20");
        params.put("type", type);
        params.put("keywords", keywords);

        Call<BaseDTO<BasePageDTOTagList<TopicListDTO>>> call = NetworkClient.getService(SquareInterface.class).topicList(Global.getAuth(), params);
        call.enqueue(new CustomCallback<BasePageDTOTagList<TopicListDTO>>() {
            @Override
            protected void onSuccess(BasePageDTOTagList<TopicListDTO> t) {
                if (t == null) {
                    return;
                }
                List<TopicListDTO> list = t.getList();

                // A null or empty first page clears the list and shows the empty view. A null or
                // empty page after the first only ends the load-more and leaves the list
                // unchanged.
                if ((null == list || 0 == list.size()) && 1 == page) {
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    if (null != smartRefreshLayout) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (null != recyclerView) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (null != llEmpty) {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                //item 点击监听
                adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                    @Override
                    public void onClickShare(int position, TopicListDTO dataBean) {
                        alertShareDialog(dataBean);
                    }

                    @Override
                    public void onClickPrise(int position, TopicListDTO dataBean) {
                        //话题点赞
                        requestLikeTopic(position, dataBean);
                    }

                    @Override
                    public void onClickComment(int position, TopicListDTO dataBean) {
                        //评论详情
                        TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }

                    @Override
                    public void onClickOperate(int position, TopicListDTO dataBean) {
                        //操作
                        alertTopicMoreDialog(position, dataBean,
                                dataBean.getTags() != null && dataBean.getTags().size() > 0);
                    }

                    @Override
                    public void onClickDetail(int position, TopicListDTO dataBean) {
                        TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }

                    @Override
                    public void onClickPic(int position, TopicListDTO dataBean) {
                        // Here position indexes the topic's image list, not the feed. Entries of
                        // type "image" open the topic detail; any other type opens the player with
                        // that entry's path.
                        if ("image".equals(dataBean.getImages().get(position).getType())) {
                            TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                        } else {
                            //跳转播放界面
                            VideoPlayAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()),
                                    StringUtils.notNull(dataBean.getImages().get(position).getPath()));
                        }
                    }

                    @Override
                    public void onClickHeader(int position, TopicListDTO dataBean) {
                        // Tapping your own avatar posts a ChoosePositionEvent with 4 instead of
                        // opening a profile page; other users' avatars open their home page.
                        if (StringUtils.notNull(dataBean.getUser_id()).equals(Global.getUserId())) {
                            EventBus.getDefault().post(new ChoosePositionEvent(4));
                        } else {
                            PersonalHomePageAct.actionStart(getActivity(),
                                    StringUtils.notNull(dataBean.getUser_id()));
                        }
                    }

                    @Override
                    public void onClickTag(int position, TopicListDTO.TagsDTO tagsDTO, TopicListDTO dataBean) {
                        TopicsTagAct.actionStart(getActivity(),
                                StringUtils.notNull(tagsDTO.getId()), StringUtils.notNull(tagsDTO.getName()));
                    }

                });

                // Only non-empty lists reach this branch. An empty page after the first falls
                // through to the else-if, which just ends the load-more.
                if (null != list && list.size() > 0) {
                    if (null != recyclerView) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (null != llEmpty) {
                        llEmpty.setVisibility(View.GONE);
                    }

                    // pageCount is refreshed only here, so an empty response leaves the previous
                    // total in place.
                    pageCount = t.getTotalPage();
                    if (1 == page) {
                        adapter.getList().clear();
                        adapter.getList().addAll(list);
                        if (null != recyclerView) {
                            // On page 1 the list is replaced, so the scroll position is reset to
                            // the top before the full redraw.
                            recyclerView.scrollToPosition(0);
                        }
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout) {
                            smartRefreshLayout.finishRefresh();
                        }
                    } else {
                        // Later pages are appended at the end of the current list.
                        adapter.getList().addAll(list);
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                } else if (null != smartRefreshLayout) {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * A single ShareDialog is created lazily and reused. Its listener is rebound on each call so
     * the share targets the topic just clicked.
     */
    private void alertShareDialog(TopicListDTO dataBean) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.onClick(new ShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO data) {
                //统计分享数
                requestShare(StringUtils.notNull(data.getId()), "topic", StringUtils.notNull(dataBean.getId()));

                SHARE_MEDIA share_media = null;
                // Option id "2" maps to WeChat and "3" to WeChat Moments; any other id leaves
                // share_media null.
                switch (data.getId()) {
                    case "2":
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        //分享到朋友圈
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    default:

                        break;
                }
                // The thumbnail, link, title and description are all taken from the topic's share
                // block, so getShare() must be non-null here.
                UMImage image = new UMImage(getActivity(), StringUtils.notNull(dataBean.getShare().getImg_url()));
                UMWeb web = new UMWeb(StringUtils.notNull(dataBean.getShare().getDownload_url()));
                web.setTitle(StringUtils.notNull(dataBean.getShare().getTitle()));
                web.setDescription(dataBean.getShare().getDescription());
                web.setThumb(image);

                new ShareAction(getActivity()).setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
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
     * The dialog listeners are bound only while the dialog is hidden, but show() is called either
     * way. Bindings from an open dialog are therefore left in place.
     */
    private void alertTopicMoreDialog(int position, TopicListDTO dataBean, boolean isTagTopic) {
        if (topicMoreDialog == null) {
            topicMoreDialog = new TopicMoreDialog(getActivity());
        }
        if (!topicMoreDialog.isShowing()) {
            // The flags passed are: tagged topic, whether the viewer already follows the author,
            // and whether the author is the current user.
            topicMoreDialog.onClick(isTagTopic
                    , dataBean.getIs_follow_user(), StringUtils.notNull(dataBean.getUser_id()).equals(Global.getUserId())
                    , new DialogListener() {
                        @Override
                        public void onClick() {
                            //私信
                            ChatAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser_id())
                                    , 1);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            //关注或者取消关注
                            requestUserFollow(position, dataBean);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            // Sends an immediate report of this topic, without the reason picker.
                            requestReport(dataBean);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                            // Opens the reason picker; if the app config has no report reasons,
                            // nothing happens.
                            requestReportDialog(dataBean);
                        }
                    }, new DialogListener() {
                        @Override
                        public void onClick() {
                        }
                    });
        }
        topicMoreDialog.show();
    }


    private void requestReportDialog(TopicListDTO dataBean) {
        // No dialog is shown unless the app config exists and its report_content list has at least
        // one entry.
        if (Global.getAppConfig() == null || Global.getAppConfig().getReport_content() == null || Global.getAppConfig().getReport_content().size() == 0) {
            return;
        }
        if (null == reportDialog) {
            reportDialog = new ReportDialog(getActivity());
        }
        reportDialog.onClick(new DialogListener() {
            @Override
            public void onClick() {

            }
        }, new ReportDialog.MyListener() {
            @Override
            public void onClick(String id, String value) {
                // The chosen reason id and text, together with the topic id and the "topic" kind,
                // are handed to the feedback screen, which completes the report.
                OpinionFeedbackAct.actionStart(getActivity(), StringUtils.notNull(id), StringUtils.notNull(value), StringUtils.notNull(dataBean.getId()), "topic", "");
            }
        });
        if (!reportDialog.isShowing()) {
            reportDialog.show();
        }
    }

    /**
     * Builds a report for this topic with the "topic" kind and type "18". The server's message is
     * shown as a toast through the String success overload.
     */
    private void requestReport(TopicListDTO dataBean) {
        RequestReportDTO requestReportDTO = new RequestReportDTO();
        requestReportDTO.setTopic_id(StringUtils.notNull(dataBean.getId()));
        requestReportDTO.setTopic_type("topic");
        requestReportDTO.setType("18");
        NetworkClient.getService(MeInterface.class).report(Global.getAuth(), requestReportDTO).enqueue(new CustomCallback() {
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
     * The same call is used to follow or unfollow. The server reply decides the outcome, and this
     * code only mirrors it locally.
     */
    private void requestUserFollow(int position, TopicListDTO dataBean) {
        NetworkClient.getService(MeInterface.class).userFollow(Global.getAuth(), StringUtils.notNull(dataBean.getUser_id())).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
                MyToast.show(StringUtils.notNull(msg));
            }

            @Override
            protected void onSuccess(Object o) {
                //请求成功
                adapter.getList().get(position).setIs_follow_user(!dataBean.getIs_follow_user());
                adapter.notifyItemChanged(position);
            }

        });
    }

    /**
     * The same call is used to like or unlike. The count is adjusted locally on success instead of
     * reloading the feed.
     */
    private void requestLikeTopic(int position, TopicListDTO dataBean) {
        NetworkClient.getService(SquareInterface.class).likeTopic(Global.getAuth(), StringUtils.notNull(dataBean.getId())).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
            }

            @Override
            protected void onSuccess(Object o) {
                // Example: a liked topic with 5 likes becomes unliked with 4. An unliked topic
                // with 5 becomes liked with 6.
                if (dataBean.isIs_like()) {
                    dataBean.setIs_like(false);
                    dataBean.setLike_count(dataBean.getLike_count() - 1);
                } else {
                    dataBean.setIs_like(true);
                    dataBean.setLike_count(dataBean.getLike_count() + 1);
                }
                adapter.notifyItemChanged(position);
            }

        });
    }

    @Override
    protected void initData() {
        // Initial load always starts from the first page.
        page = 1;
        request(page);
    }


    //监听是否发布话题
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTopicSuccessEvent(ReleaseTopicSuccessEvent event) {
        page = 1;
        request(page);
    }

    @Override
    protected void initListener() {
        etSearch.addTextChangedListener(myTextWatcher);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int offset) {
                // Logs how far the app bar has collapsed as a fraction of its total scroll range;
                // for example, offset -150 of 300 logs 0.5.
                LogUtils.e("TAG111111111111", "" + Math.abs((offset * 1.0f / appBar.getTotalScrollRange())));
            }
        });
    }

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit cancels the pending search and schedules a new one. When typing quickly, only
         * one request goes out, 500 ms after the last change.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (myRunnable != null) {
                myHandler.removeCallbacks(myRunnable);
            }
            myHandler.postDelayed(myRunnable, DELAY_MILLIS);
        }
    }

    private class MyHandler extends Handler {
        /**
         * Holds the fragment weakly and shares that reference with myRunnable, so a queued search
         * can tell whether the fragment is still reachable.
         */
        public MyHandler(Fragment frag) {
            weakReference = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) {
                return;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that results from the share screens are
        // delivered back to it.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除动态弹窗
        if (null != topicMoreDialog) {
            topicMoreDialog.dismiss();
            topicMoreDialog = null;
        }

        //移除举报窗口
        if (null != reportDialog) {
            reportDialog.dismiss();
            reportDialog = null;
        }
        //移除分享弹窗
        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        //移除搜索handler
        if (null != myHandler) {
            // Removing the pending search and all queued messages stops a delayed request(page)
            // from firing after destruction.
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
