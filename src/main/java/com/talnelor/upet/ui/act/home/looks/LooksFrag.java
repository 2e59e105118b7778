/*
 * Shows a two-column staggered list of pet-looking posts loaded page by page from
 * HomeInterface.looksList. Pull-to-refresh, initData and the filter, city and release events all
 * reset page to 1 and call request; load-more advances page only while it is below pageCount.
 * request builds the query from the fragment's fields, plus location and search from the host when
 * it is a LooksAct. The response either replaces the adapter list (page 1), appends to it, or
 * shows one of two empty layouts chosen by is_self. Deleting a row goes through a confirmation
 * dialog, then a server call, then removal of the matching row by id.
 */
package com.talnelor.upet.ui.act.home.looks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.LookFilterEvent;
import com.talnelor.upet.dto.event.LooksCityEvent;
import com.talnelor.upet.dto.event.ReleaseLooksSuccessEvent;
import com.talnelor.upet.dto.response.home.LooksListDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.home.looks.LooksAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 寻宠
 */
public class LooksFrag extends BaseFragment {

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty_02)
    LinearLayout llEmpty02;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    @BindView(R.id.tv_empty_publish_add)
    TextView tvEmptyPublishAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;

    //参数
    private LooksAdapter adapter;
    /**
     * Created lazily on the first delete request and reused after that; onDestroy dismisses it and
     * sets it back to null.
     */
    private CustomDialog customDialog;

    private String category_id = "";
    private String is_self = "";
    /**
     * page is the page most recently requested, not the page last received; a response handler
     * compares its own requested number against 1, not this field.
     */
    private int page = 1;
    /**
     * Total pages from the last non-empty response. It starts at 1, so load-more does nothing
     * until a response raises it. Example: with pageCount 3 and page 1, two load-mores request
     * pages 2 and 3, and a third only finishes the indicator.
     */
    private int pageCount = 1;
    private String distance = "";
    private String lat = "";
    private String lng = "";
    /**
     * Starts as "date"; distance is sent only while sort is "distance".
     */
    private String sort = "date";

    @Override
    protected int setContentView() {
        return R.layout.common_smart_refresh_layout_frag_style_01;
    }


    @Override
    protected void initView() {

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        category_id = StringUtils.notNull(getArguments().getString("category_id"));
        is_self = StringUtils.notNull(getArguments().getString("is_self")); //1自己寻宠
        // The adapter gets the same is_self value that later picks the empty layout.
        adapter = new LooksAdapter(getActivity(), is_self);

        // "瀑布流"布局
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            // Resetting to 1 makes the response handler clear and replace the list instead of
            // appending.
            page = 1;
            request(page);
        });

        // 上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // A load-more that fires during a refresh returns at once, so no page-2 request starts
            // while page 1 is reloading.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });

        // is_self "1" fills the titles of the second empty layout (llEmpty02); any other value
        // sets the text of llEmpty.
        if ("1".equals(is_self)) {
            tvEmptyTitle.setText("您还未发布寻宠！");
            tvEmptyDesc.setText("希望这个功能你永远都用不上，但我们一直都在哦～");
        } else {
            tvEmpty.setText("暂时没有相关宠物，过会再来试试吧～");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookFilterEvent(LookFilterEvent event) {
        // sort is replaced on every event, but distance changes only when the new sort is
        // "distance"; an older distance stays in the field and is simply not sent under other
        // sorts.
        sort = event.sort;
        if ("distance".equals(sort)) {
            distance = event.distance;
        }
        page = 1;
        request(page);
    }

    /**
     * 通知城市过滤
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLooksCityEvent(LooksCityEvent event) {
        LogUtils.e("领养 --- 城市过滤");
        page = 1;
        request(page);
    }

    /**
     * The int is the page number, sent as "page" with a fixed 20 items per page. The callback
     * captures this value, so each response is handled against the page it asked for.
     */
    private void request(int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(pageSize));
        params.put("per_page", "20");
        params.put("category_id", category_id);
        params.put("is_self", is_self);
        params.put("sort", sort);
        if ("distance".equals(sort)) {
            params.put("distance", distance);
        }

        // lat, lng, city and search are read from the host activity on every call and are left out
        // of the query when the host is not a LooksAct.
        if (getActivity() instanceof LooksAct) {
            params.put("lat", ((LooksAct) getActivity()).getLat());
            params.put("lng", ((LooksAct) getActivity()).getLng());
            params.put("city", ((LooksAct) getActivity()).getCity());
            params.put("search", ((LooksAct) getActivity()).getSearch());
        }

        // The request is asynchronous; all list and view changes happen in the callback below.
        NetworkClient.getService(HomeInterface.class)
                .looksList(Global.getAuth(), params)
                .enqueue(new CustomCallback<BasePageDTO<LooksListDTO>>() {

                    @Override
                    protected void onSuccess(BasePageDTO<LooksListDTO> listDTO) {
                        if (listDTO == null) {
                            return;
                        }
                        List<LooksListDTO> list = listDTO.getList();
                        // A null or empty list on page 1 clears all items and shows the empty
                        // state; on a later page it only finishes the load-more. Views are
                        // null-checked because the response can arrive after the views are gone.
                        if ((list == null || list.size() == 0) && 1 == pageSize) {
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh();
                            }
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.GONE);
                            }
                            if ("1".equals(is_self)) {
                                if (llEmpty02 != null) {
                                    llEmpty02.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (llEmpty != null) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                            return;
                        }
                        // The listener is set again on every non-empty response. The int passed to
                        // it is the item position; a delete removes the row by its id.
                        adapter.setOnItemClickListener(new LooksAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int data, LooksListDTO dataBean) {
                                LooksDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                            }

                            @Override
                            public void onDeleteClick(int data, LooksListDTO dataBean) {
                                requestLooksAdopts(data, StringUtils.notNull(dataBean.getId()));
                            }
                        });
                        if (list != null && list.size() > 0) {
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.GONE);
                            }
                            if (llEmpty02 != null) {
                                llEmpty02.setVisibility(View.GONE);
                            }

                            // pageCount is updated only from non-empty responses, so an empty
                            // later page leaves it unchanged.
                            pageCount = listDTO.getTotalPage();
                            if (1 == pageSize) {
                                adapter.getList().clear();
                                adapter.getList().addAll(list);

                                if (recyclerView != null) {
                                    // After a page-1 reload the list jumps to its first item, so a
                                    // new sort or filter is shown from the top.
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
                });
    }

    /**
     * Shows a two-button confirmation dialog; the cancel listener does nothing, and only the
     * confirm listener sends the delete request for this id.
     */
    private void requestLooksAdopts(int data, String id) {
        if (customDialog == null) {
            customDialog = new CustomDialog(getActivity());
        }
        customDialog.setDoubleContent("确定删除内容", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                //删除
                NetworkClient.getService(HomeInterface.class)
                        .looksAdopts(Global.getAuth(), id)
                        .enqueue(new CustomCallback() {

                            @Override
                            protected void onSuccess(String msg) {
                                // The message returned by the server is shown as a toast, with a
                                // null message turned into a string first.
                                super.onSuccess(msg);
                                MyToast.show(StringUtils.notNull(msg));
                            }

                            // The row with the deleted id is removed only after the server call
                            // succeeds.
                            @Override
                            protected void onSuccess(Object o) {
                                // The scan removes only the first row whose id matches. If no row
                                // matches, nothing is removed, but the adapter is still notified.
                                for (int i = 0; i < adapter.getList().size(); i++) {
                                    if (id.equals(StringUtils.notNull(adapter.getList().get(i).getId()))) {
                                        adapter.getList().remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        });

            }
        });
        // The dialog instance is reused, so it is shown only when it is not already on screen.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }


    @Override
    protected void initData() {
        // The first load always asks for page 1, so the adapter list is replaced rather than
        // appended.
        page = 1;
        request(1);
    }

    /**
     * 发布宠物
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseLooksSuccessEvent(ReleaseLooksSuccessEvent event) {
        // After a new post is released, the list reloads from page 1 so that the post can appear.
        page = 1;
        request(1);
    }

    @Override
    protected void initListener() {
        tvEmptyPublishAdd.setOnClickListener((View v) -> {
            // The publish button on the empty state opens the release screen with "1".
            ReleaseLooksAct.actionStart(getActivity(), "1");
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the fragment, and it is set to null so a
        // later delete would create a fresh one.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

}
