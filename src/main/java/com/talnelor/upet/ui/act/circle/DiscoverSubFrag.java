/*
 * Shows one category's topics in a two-column staggered grid and pages through them 20 at a time.
 * initData, pull-to-refresh and a ReleaseTopicSuccessEvent all reload from page 1, while load-more
 * asks for the next page only while page is below the server's total page count. Each response
 * either replaces the list or appends to it, and switches between the grid and the empty view. The
 * click listener set on each non-empty response toggles likes through the server, or opens the
 * topic detail, the video player or a user's home page.
 */
package com.talnelor.upet.ui.act.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTOTagList;
import com.talnelor.upet.dto.event.ChoosePositionEvent;
import com.talnelor.upet.dto.event.ReleaseTopicSuccessEvent;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.adapter.circle.DiscoverAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverSubFrag extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DiscoverAdapter adapter;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private String type = "";
    private String category_id = "";
    /**
     * page is the last page asked for; pageCount comes from the server's total page count and
     * starts at 1, so load-more only ends itself until a first non-empty response sets it.
     */
    private int page = 1, pageCount = 1;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @Override
    protected int setContentView() {
        return R.layout.common_smart_refresh_layout_frag_style_01;
    }

    @Override
    protected void initView() {
        type = StringUtils.notNull(getArguments().getString("type"));
        category_id = StringUtils.notNull(getArguments().getString("category_id"));
        adapter = new DiscoverAdapter(getContext());
        // Two columns laid out vertically, so cards of different heights stack in a staggered
        // grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager); // 布局管理器
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // A load-more is ignored while a refresh is running, so the next page is not requested
            // while page is being reset to 1.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // With pageCount 3 the pages go 1, 2, 3, and the next pull only ends the load-more.
            if (page < pageCount) {
                page += 1;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        // The empty-state text is set once here; the empty view is only shown when page 1 comes
        // back empty.
        tvEmpty.setText("快去寻找更多有趣的灵魂吧");
    }

    /**
     * The parameter hides the field, so every page check in the callback uses the page this
     * request was sent for, even if the field changed before the response came back.
     */
    private void request(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        map.put("type", type);
        map.put("category_id", category_id);
        NetworkClient.getService(SquareInterface.class).topicList(Global.getAuth(), map).enqueue(new CustomCallback<BasePageDTOTagList<TopicListDTO>>() {
            @Override
            protected void onSuccess(BasePageDTOTagList<TopicListDTO> listDTO) {
                if (listDTO == null) {
                    return;
                }
                List<TopicListDTO> data = listDTO.getList();
                // A null or empty list clears the adapter and shows the empty view only on page 1.
                // A null or empty later page only ends the load-more and leaves the list as it is.
                if ((data == null || data.size() == 0) && 1 == page) {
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
                // The listener is set again on each non-empty response, so the last one set is the
                // one the adapter uses.
                adapter.setOnItemClickListener(new DiscoverAdapter.OnItemClickListener() {
                    @Override
                    public void onClickPrise(int position, TopicListDTO dataBean) {
                        requestLikeTopic(position, dataBean);
                    }

                    @Override
                    public void onClickDetail(int position, TopicListDTO dataBean) {
                        TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }

                    @Override
                    public void onClickHeader(int position, TopicListDTO dataBean) {
                        // A tap on the user's own avatar posts ChoosePositionEvent(4) instead of
                        // opening a home page.
                        if (StringUtils.notNull(dataBean.getUser_id()).equals(Global.getUserId())) {
                            EventBus.getDefault().post(new ChoosePositionEvent(4));
                        } else {
                            PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser_id()));
                        }
                    }

                    @Override
                    public void onClickPic(TopicListDTO dataBean) {
                        // A cover of type "image" opens the topic detail; any other type opens
                        // VideoPlayAct with the cover path.
                        if ("image".equals(dataBean.getCover().getType())) {
                            TopicDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                        } else {
                            VideoPlayAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()), StringUtils.notNull(dataBean.getCover().getPath()));
                        }
                    }
                });

                if (data != null && data.size() > 0) {
                    if (null != recyclerView) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (null != llEmpty) {
                        llEmpty.setVisibility(View.GONE);
                    }
                    // pageCount is only updated from non-empty responses, so an empty response
                    // keeps the last known total.
                    pageCount = listDTO.getTotalPage();
                    if (1 == page) {
                        adapter.getList().clear();
                        adapter.getList().addAll(data);
                        if (null != recyclerView) {
                            // Page 1 replaces the list, so the grid is moved back to the top.
                            recyclerView.scrollToPosition(0);
                        }
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout) {
                            smartRefreshLayout.finishRefresh();
                        }
                    } else {
                        // Later pages are appended after the cards already shown.
                        adapter.getList().addAll(data);
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                } else if (null != smartRefreshLayout) {
                    // An empty page after the first only ends the load-more spinner.
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void requestLikeTopic(int position, TopicListDTO dataBean) {
        // Uses a raw CustomCallback; the like state is only changed locally once onSuccess(Object)
        // is called, so the card is not touched while the request is pending.
        NetworkClient.getService(SquareInterface.class).likeTopic(Global.getAuth(), StringUtils.notNull(dataBean.getId())).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
            }

            @Override
            protected void onSuccess(Object t) {
                // Toggles the local state to match the server: a liked topic with 10 likes becomes
                // unliked with 9, and an unliked one with 10 becomes liked with 11.
                if (dataBean.isIs_like()) {
                    dataBean.setIs_like(false);
                    dataBean.setLike_count(dataBean.getLike_count() - 1);
                } else {
                    dataBean.setIs_like(true);
                    dataBean.setLike_count(dataBean.getLike_count() + 1);
                }
                // Only the tapped card is redrawn, using the position the adapter passed with the
                // click.
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load always starts from page 1.
        page = 1;
        request(page);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Delivered on the main thread, and reloads from page 1 the same way a pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTopicSuccessEvent(ReleaseTopicSuccessEvent event) {
        page = 1;
        request(page);
    }

}
