/*
 * Shows a paged feed of topics filtered by a type argument, with a horizontal row of tags above
 * it, using SmartRefreshLayout for pull-to-refresh and load-more. initView wires both lists and
 * the refresh callbacks, while initData and ReleaseTopicSuccessEvent fetch page 1. For each
 * response, request merges the data into the two adapters and switches between the list and the
 * empty view. The page and pageCount fields are shared between the load-more callback and request
 * to decide whether another page exists. Item clicks open detail, chat, video, profile or tag
 * screens, toggle a like through the server, or open a share dialog that hands content to the
 * Umeng share SDK.
 */
package com.talnelor.upet.ui.act.circle;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.base.BasePageDTOTagList;
import com.talnelor.upet.dto.event.ChoosePositionEvent;
import com.talnelor.upet.dto.event.ReleaseTopicSuccessEvent;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.act.msg.ChatAct;
import com.talnelor.upet.ui.adapter.circle.FollowAdapter;
import com.talnelor.upet.ui.adapter.circle.FollowTagAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFrag extends BaseFragment {
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.recyclerView_tag)
    RecyclerView recyclerViewTag;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FollowAdapter adapter;
    private FollowTagAdapter followTagAdapter;
    private ShareDialog shareDialog;
    /**
     * Value of the "type" argument, sent unchanged with every list request.
     */
    private String type = "";
    /**
     * Number of the last page requested; every reload sets it back to 1 before calling request(1).
     */
    private int page = 1;
    /**
     * Total pages reported by the last non-empty response; starting at 1 makes a load-more before
     * any data arrives end at once without a request.
     */
    private int pageCount = 1;

    @Override
    protected int setContentView() {
        return R.layout.frag_follow;
    }

    @Override
    protected void initView() {
        // The tag adapter gets a horizontal LinearLayoutManager so tags scroll sideways above the
        // vertical topic list.
        followTagAdapter = new FollowTagAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerViewTag.setLayoutManager(linearLayoutManager);//设置布局管理器
        recyclerViewTag.setAdapter(followTagAdapter);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        type = StringUtils.notNull(getArguments().getString("type"));
        adapter = new FollowAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置布局管理器
        recyclerView.setAdapter(adapter);

        // A pull-to-refresh discards the paging position and reloads from the first page.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(1);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more is ignored while a refresh is running, so page is not advanced during a
            // page-1 reload.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // With pageCount 3 and page 1, two load-mores request pages 2 and 3; a third finds
            // page equal to pageCount and only closes the loading indicator.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        tvEmpty.setText("快去寻找更多有趣的灵魂吧");
    }

    @Override
    protected void initListener() {

    }

    /**
     * The parameter shadows the page field, so inside the callback page means the page this
     * request asked for, not the field's current value; each request asks for 20 items.
     */
    private void request(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        map.put("type", type);
        NetworkClient.getService(SquareInterface.class).topicList(Global.getAuth(), map).enqueue(new CustomCallback<BasePageDTOTagList<TopicListDTO>>() {
            @Override
            protected void onSuccess(BasePageDTOTagList<TopicListDTO> listDTO) {
                if (listDTO == null)
                    return;
                List<TopicListDTO> list = listDTO.getList();
                List<BasePageDTOTagList.TagDTO> tags = listDTO.getTags();
                // The tag row is cleared and hidden when tags are null on any page, but an empty
                // tag list hides it only on the first page.
                if (tags == null || (tags.size() == 0 && 1 == page)) {
                    //标签为空
                    followTagAdapter.getList().clear();
                    followTagAdapter.notifyDataSetChanged();
                    if (recyclerViewTag != null)
                        recyclerViewTag.setVisibility(View.GONE);
                }
                // An empty first page clears the topics and shows the empty view instead of the
                // list; the bound views are null-checked because the response can arrive when they
                // are no longer set.
                if ((list == null || list.size() == 0) && 1 == page) {
                    //说说为空
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    if (smartRefreshLayout != null)
                        smartRefreshLayout.finishRefresh();
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.GONE);
                    if (llEmpty != null)
                        llEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                // An empty later page leaves the existing items and pageCount as they are and only
                // ends the load-more animation.
                if (list == null || list.size() == 0) {
                    if (smartRefreshLayout != null)
                        smartRefreshLayout.finishLoadMore();
                    return;
                }
                // The click listeners are installed again on every non-empty response; each
                // handler works on the TopicListDTO passed in by the adapter.
                adapter.setOnItemClickListener(new FollowAdapter.OnItemClickListener() {
                    @Override
                    public void onClickShare(int position, TopicListDTO dataBean) {
                        alertShareDialog(dataBean);
                    }

                    @Override
                    public void onClickPrise(int position, TopicListDTO dataBean) {
                        requestLikeTopic(position, dataBean);
                    }

                    @Override
                    public void onClickComment(int position, TopicListDTO dataBean) {
                        TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }

                    @Override
                    public void onClickChat(int position, TopicListDTO dataBean) {
                        ChatAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser_id()), 1);
                    }

                    @Override
                    public void onClickPic(int position, TopicListDTO dataBean) {
                        // Here position indexes the topic's images list: an "image" entry opens
                        // the topic detail, any other type plays the entry's path in VideoPlayAct.
                        if ("image".equals(dataBean.getImages().get(position).getType())) {
                            TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                        } else {
                            VideoPlayAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()), StringUtils.notNull(dataBean.getImages().get(position).getPath()));
                        }
                    }

                    @Override
                    public void onClickDetail(int position, TopicListDTO dataBean) {
                        TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }               /*
                    查看主页
                    */

                    @Override
                    public void onClickHeader(int position, TopicListDTO dataBean) {
                        // Tapping one's own avatar posts a ChoosePositionEvent instead of opening
                        // a profile page; other users open PersonalHomePageAct.
                        if (StringUtils.notNull(dataBean.getUser_id()).equals(Global.getUserId())) {
                            EventBus.getDefault().post(new ChoosePositionEvent(4));
                        } else {
                            PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser_id()));
                        }
                    }

                    @Override
                    public void onClickTag(int position, TopicListDTO.TagsDTO dto, TopicListDTO dataBean) {
                        TopicsTagAct.actionStart(getActivity(), StringUtils.notNull(dto.getId()), StringUtils.notNull(dto.getName()));
                    }
                });
                followTagAdapter.setOnItemClickListener(new FollowTagAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, BasePageDTOTagList.TagDTO dataBean) {
                        TopicsTagAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()), StringUtils.notNull(dataBean.getName()));

                    }
                });
                if (list.size() > 0) {
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.VISIBLE);
                    if (llEmpty != null)
                        llEmpty.setVisibility(View.GONE);
                    // pageCount changes only here, so it always reflects the latest response that
                    // carried topics.
                    pageCount = listDTO.getTotalPage();
                    if (1 == page) {
                        // The first page replaces both the topic and tag lists, then scrolls back
                        // to the top so the new data is seen from its start.
                        adapter.getList().clear();
                        adapter.getList().addAll(list);

                        followTagAdapter.getList().clear();
                        if (tags != null)
                            followTagAdapter.getList().addAll(tags);
                        followTagAdapter.notifyDataSetChanged();
                        // The tag row is made visible again only when the first page actually
                        // carries tags.
                        if (recyclerViewTag != null && tags != null && tags.size() > 0)
                            recyclerViewTag.setVisibility(View.VISIBLE);

                        if (recyclerView != null && 1 == page)
                            recyclerView.scrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishRefresh();
                    } else {
                        // Later pages append both topics and tags to what is already shown.
                        adapter.getList().addAll(list);
                        adapter.notifyDataSetChanged();
                        if (tags != null)
                            followTagAdapter.getList().addAll(tags);
                        followTagAdapter.notifyDataSetChanged();
                        if (smartRefreshLayout != null)
                            smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void alertShareDialog(TopicListDTO dataBean) {
        // The dialog is created once and reused; its listener is replaced on each call so it
        // captures the topic being shared now.
        if (shareDialog == null)
            shareDialog = new ShareDialog(getActivity());
        shareDialog.onClick(new ShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO sharesDTO) {
                // The chosen share channel is reported to the server with the "topic" kind and the
                // topic id before the share itself starts.
                requestShare(StringUtils.notNull(sharesDTO.getId()), "topic", StringUtils.notNull(dataBean.getId()));
                SHARE_MEDIA share_media = null;
                // Share id "2" maps to SHARE_MEDIA.WEIXIN and "3" to SHARE_MEDIA.WEIXIN_CIRCLE.
                switch (sharesDTO.getId()) {
                    case "2":
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }
                // The shared web page, title, description and thumbnail all come from the topic's
                // share block, so getShare() must be non-null.
                UMImage image = new UMImage(getActivity(), StringUtils.notNull(dataBean.getShare().getImg_url()));
                UMWeb web = new UMWeb(StringUtils.notNull(dataBean.getShare().getDownload_url()));
                web.setTitle(StringUtils.notNull(dataBean.getShare().getTitle()));
                web.setDescription(dataBean.getShare().getDescription());
                web.setThumb(image);
                new ShareAction(getActivity())
                        .setPlatform(share_media)//传入平台
                        .withMedia(web)//分享内容
                        .setCallback(shareListener)//回调监听器
                        .share();
            }
        }, new DialogListener() {
            @Override
            public void onClick() {

            }
        });
        // Checking isShowing keeps a second tap from calling show on a dialog already on screen.
        if (!shareDialog.isShowing())
            shareDialog.show();
    }

    /**
     * Runs on the main thread because it touches adapters and views; publishing a topic reloads
     * the feed from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTopicSuccessEvent(ReleaseTopicSuccessEvent event) {
        page = 1;
        request(1);
    }


    /*
    给说说点赞
     */
    private void requestLikeTopic(int position, TopicListDTO dataBean) {
        // The server call toggles the like; the local item is only changed after it succeeds.
        NetworkClient.getService(SquareInterface.class).likeTopic(Global.getAuth(), StringUtils.notNull(dataBean.getId())).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
            }

            @Override
            protected void onSuccess(Object data) {
                // The flag flips and the count moves by one, e.g. a liked topic with 5 likes
                // becomes unliked with 4.
                if (dataBean.isIs_like()) {
                    dataBean.setIs_like(false);
                    dataBean.setLike_count(dataBean.getLike_count() - 1);
                } else {
                    dataBean.setIs_like(true);
                    dataBean.setLike_count(dataBean.getLike_count() + 1);
                }
                // Only the row at position is redrawn, so position must still match the item's
                // place in the adapter.
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        request(1);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the share SDK receives what the share target
        // returns.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and dropped when the fragment is destroyed so it is not left
        // bound to the old activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
