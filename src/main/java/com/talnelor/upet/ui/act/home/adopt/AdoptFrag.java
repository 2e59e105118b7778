/*
 * Shows a two-column, paged list of adoption posts and keeps it in step with the server.
 * Pull-to-refresh, the filter, city and publish-success events, and the first load all go through
 * request with page 1, which replaces the list; load-more asks for the next page and appends it.
 * listVersion tags each page-1 request so replies belonging to an older list are dropped. Deleting
 * opens a confirm dialog, calls the server and removes the matching row by id once it succeeds.
 */
package com.talnelor.upet.ui.act.home.adopt;

import android.text.TextUtils;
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
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.AdoptCityEvent;
import com.talnelor.upet.dto.event.AdoptFilterEvent;
import com.talnelor.upet.dto.event.ReleaseForAdoptSuccessEvent;
import com.talnelor.upet.dto.response.home.AdoptsListDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.home.adopt.AdoptAdapter;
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

// 领养选项卡
public class AdoptFrag extends BaseFragment {

    /**
     * Owns the rows on screen: request replaces them on page 1 and appends later pages, and the
     * delete reply removes one.
     */
    private AdoptAdapter adapter;
    /**
     * Built on first use in requestDeleteAdopts and reused for later deletes, then dismissed and
     * cleared in onDestroy.
     */
    private CustomDialog customDialog;// 其中一个选择删除的时候才会使用到该对象

    // 列表请求参数
    private String category_id = "";
    /**
     * "1" means the list shows the user's own posts; it is sent with every request, passed to the
     * adapter and picks which empty layout is shown.
     */
    private String is_self = "";

    // 滚动加载
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;// 未有数据的时候显示
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;// 未有数据的时候显示
    @BindView(R.id.tv_empty)
    TextView tvEmpty;// 未有数据的时候显示
    @BindView(R.id.ll_empty_02)
    LinearLayout llEmpty02;// 我的发布 未有数据的时候显示
    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    @BindView(R.id.tv_empty_publish_add)
    TextView tvEmptyPublishAdd;// 添加发布

    /**
     * page is the last page requested and pageCount is the server's total page count; load-more
     * only requests while page < pageCount, e.g. with pageCount 3 and page 3 it just ends the
     * load-more.
     */
    private int page = 1;
    private int pageCount = 1;

    // 筛选中参数
    private String filters = "";

    // Bumped on every page-1 request so replies for an older list are not applied.
    private int listVersion = 0;

    @Override
    protected void initView() {
        // Expects the fragment to be created with arguments; notNull makes sure a missing key
        // still sends a string value.
        category_id = StringUtils.notNull(getArguments().getString("category_id"));
        is_self = StringUtils.notNull(getArguments().getString("is_self"));// 记录当前是不是浏览“我的发布”

        adapter = new AdoptAdapter(getActivity(), is_self);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // While a page-1 refresh is running, load-more starts no request, so no appended page
            // is mixed into the list being replaced.
            if (smartRefreshLayout.isRefreshing()) return;
            if (page < pageCount) {
                page += 1;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        if ("1".equals(is_self)) {
            tvEmptyTitle.setText("您还未参与领养！");
            tvEmptyDesc.setText("想送养或领养宠物，试试发布吧～");
        } else {
            tvEmpty.setText("暂时没有相关宠物，过会再来试试吧～");
        }
    }


    // 顶部筛选用到
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdoptFilterEvent(AdoptFilterEvent event) {
        // Stored so that load-more pages keep sending the same filter; when it is empty, request
        // leaves the key out.
        filters = event.filter;
        page = 1;
        request(page);
    }

    /**
     * The argument is the page number to fetch; the page size is fixed at 20 below.
     */
    private void request(int pageSize) {
        /*
         * is_self 是否筛选自己的发布  0 否  1 是
         */
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageSize));
        map.put("per_page", "20");
        map.put("category_id", category_id);
        map.put("is_self", is_self);
        if (!TextUtils.isEmpty(filters)) map.put("filters", filters);
        // Only page-1 requests raise the version, so later pages share the version of the list
        // they extend. Example: page 2 is sent at version 3, then a filter event sends page 1 at
        // version 4; the page 2 reply sees 3 != 4 and only ends the load-more.
        if (1 == pageSize) listVersion++;
        final int version = listVersion;
        // 城市和搜索条件从 AdoptAct 取
        if (getActivity() instanceof AdoptAct) {
            map.put("city", ((AdoptAct) getActivity()).getCity());
            map.put("search", ((AdoptAct) getActivity()).getSearch());
        }
        NetworkClient.getService(HomeInterface.class).adoptsList(Global.getAuth(), map).enqueue(new CustomCallback<BasePageDTO<AdoptsListDTO>>() {
            @Override
            protected void onSuccess(BasePageDTO<AdoptsListDTO> listDTO) {
                if (version != listVersion) {
                    if (null != smartRefreshLayout) smartRefreshLayout.finishLoadMore();
                    return;
                }
                if (null == listDTO) return;
                List<AdoptsListDTO> list = listDTO.getList();
                // This branch runs for a null or empty list on page 1 only. A null or empty list
                // on a later page falls through and the size check below only ends the load-more.
                if ((null == list || 0 == list.size()) && 1 == pageSize) {
                    // The old rows are cleared as well, so they do not reappear when the list is
                    // shown again.
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();

                    if (null != smartRefreshLayout) smartRefreshLayout.finishRefresh();
                    if (null != recyclerView) recyclerView.setVisibility(View.GONE);
                    if ("1".equals(is_self)) {
                        if (null != llEmpty02) llEmpty02.setVisibility(View.VISIBLE);
                    } else {
                        if (null != llEmpty) llEmpty.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Set again on every applied reply that is not an empty page 1; clicks open the
                // detail screen, and delete clicks go through the confirm dialog.
                adapter.setOnItemClickListener(new AdoptAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AdoptsListDTO dataBean) {
                        AdoptDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }

                    // 删除点击事件
                    @Override
                    public void onDeleteClick(int position, AdoptsListDTO dataBean) {
                        requestDeleteAdopts(position, StringUtils.notNull(dataBean.getId()));
                    }
                });
                if (null != list && list.size() > 0) {
                    if (null != recyclerView) recyclerView.setVisibility(View.VISIBLE);
                    if (null != llEmpty) llEmpty.setVisibility(View.GONE);
                    if (null != llEmpty02) llEmpty02.setVisibility(View.GONE);
                    // Refreshed from every non-empty page, so the load-more limit follows the
                    // server's latest total.
                    pageCount = listDTO.getTotalPage();
                    if (1 == pageSize) {
                        adapter.getList().clear();
                        adapter.getList().addAll(list);
                        // After a replacement, the list goes back to the top so the user does not
                        // stay deep in rows that no longer exist.
                        if (null != recyclerView) recyclerView.scrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout) smartRefreshLayout.finishRefresh();
                    } else {
                        adapter.getList().addAll(list);
                        adapter.notifyDataSetChanged();
                        if (null != smartRefreshLayout) smartRefreshLayout.finishLoadMore();
                    }
                } else if (null != smartRefreshLayout) {
                    // An empty later page leaves the rows and pageCount unchanged and only stops
                    // the load-more.
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }


    // 删除领养接口
    private void requestDeleteAdopts(int position, String id) {
        if (customDialog == null) {
            customDialog = new CustomDialog(getActivity());
        }
        // The cancel listener does nothing; only the confirm listener calls the server.
        customDialog.setDoubleContent("确定删除内容", "取消", "确认",
                new DialogListener() {
                    @Override
                    public void onClick() {
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {
                        // The String overload shows the returned text as a toast; the Object
                        // overload updates the list.
                        NetworkClient.getService(HomeInterface.class).deleteAdopts(Global.getAuth(), id).enqueue(new CustomCallback() {
                            @Override
                            protected void onSuccess(String s) {
                                super.onSuccess(s);
                                MyToast.show(StringUtils.notNull(s));
                            }

                            @Override
                            protected void onSuccess(Object o) {

                                // The row is removed only after the server reports success,
                                // matched by its id in the current list.
                                List<AdoptsListDTO> rows = adapter.getList();
                                // Matching by id rather than by position keeps the right row even
                                // if the list was reloaded between the click and the reply; if no
                                // id matches, nothing is removed.
                                for (int i = 0; i < rows.size(); i++) {
                                    if (id.equals(StringUtils.notNull(rows.get(i).getId()))) {
                                        rows.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });

        // Avoids calling show on the shared dialog while it is already open.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }


    // 城市过滤后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdoptCityEvent(AdoptCityEvent event) {
        // The new city itself is not in the event; request reads it from AdoptAct.
        page = 1;
        LogUtils.e("领养 --- 城市过滤");
        request(page);
    }


    @Override
    protected void initData() {
        // First load after the views are set up, at page 1.
        page = 1;
        request(page);
    }

    // 发布成功后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseForAdoptSuccessEvent(ReleaseForAdoptSuccessEvent event) {
        LogUtils.e("发布领养成功");
        // Reloads from page 1 so the newly published post can appear in the list.
        page = 1;
        request(page);
    }

    @Override
    protected void initListener() {
        // 【添加发布】
        tvEmptyPublishAdd.setOnClickListener(v -> {
            // Opens the publish screen from the empty "my posts" layout; the list reloads later
            // through ReleaseForAdoptSuccessEvent.
            ReleaseForAdoptAct.actionStart(getActivity());
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and set to null so a later delete builds a new dialog instead of reusing this
        // one.
        if (null != customDialog) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    protected int setContentView() {
        // This layout supplies every view bound above, including both empty layouts.
        return R.layout.common_smart_refresh_layout_frag_style_01;
    }

}
