/*
 * Shows one category's breeding posts in a two-column staggered grid with pull-to-refresh and
 * load-more paging. The category_id and is_self arguments fix the filter. request builds the
 * query, adding the host's city when the host is PetMatchAct. Its callback replaces the list for
 * page 1 and appends for later pages. page holds the last page requested and pageCount the
 * server's total, and load-more compares the two. The first load, a city change and a publish
 * event all restart at page 1. A delete asks for confirmation and, once the server confirms,
 * removes the matching row locally.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import android.os.Handler;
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
import com.talnelor.upet.dto.event.PetMatchCityEvent;
import com.talnelor.upet.dto.event.ReleasePetMatchSuccessEvent;
import com.talnelor.upet.dto.response.home.BreedsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.home.petmatch.PetMatchAdapter;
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
 * desc：宠物配种页面具体宠物
 */
public class PetMatchFrag extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_empty_02)
    LinearLayout llEmpty02;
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


    private PetMatchAdapter adapter;

    /**
     * Both are read from the arguments in initView; PetMatchAct always passes is_self "0".
     */
    private String category_id = "";//配种宠物分类
    private String is_self = "";//是否只显示自己的配种 1只显示自己 0显示全部

    /**
     * pageCount starts at 1, so load-more only closes its footer until a response reports more
     * pages.
     */
    private int page = 1;
    private int pageCount = 1;

    /**
     * Created on the first delete and reused for later ones; dismissed and cleared in onDestroy.
     */
    private CustomDialog customDialog;

    /**
     * Runs the delayed reload after a publish; its pending callbacks are removed in onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected int setContentView() {
        return R.layout.common_smart_refresh_layout_frag_style_01;
    }

    @Override
    protected void initView() {
        // The fragment must be created with an arguments bundle, as PetMatchAct does; notNull is
        // applied to both values.
        category_id = StringUtils.notNull(getArguments().getString("category_id"));
        is_self = StringUtils.notNull(getArguments().getString("is_self"));

        adapter = new PetMatchAdapter(getActivity(), is_self);
        // Two columns laid out vertically, so items of different heights stagger.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // A refresh always restarts at page 1, and request's page-1 path clears the list and
        // replaces it.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // A load-more that starts during a refresh is ignored, so the two requests don't
            // change page at the same time.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // For example, with pageCount 3 and page 2 this requests page 3; at page 3 the footer
            // is simply closed.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });

        // Sets the empty-state texts: is_self "1" uses the llEmpty02 panel with its title and
        // description, and any other value uses llEmpty's single message.
        if ("1".equals(is_self)) {//只看自己
            tvEmptyTitle.setText("您还未发布和申请配种！");
            tvEmptyDesc.setText("宠物的爱情就靠你了，试试发布吧～");
        } else {//全部
            tvEmpty.setText("暂时没有相关宠物，过会再来试试吧～");
        }
    }


    /**
     * pageSize is the page number being requested; 20 items per page are asked for.
     */
    private void request(final int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "" + pageSize);
        map.put("per_page", "" + 20);
        map.put("category_id", category_id);
        map.put("is_self", is_self);//是否只显示自己的配种 1只显示自己 0显示全部
        // The city is added only when the host is PetMatchAct; under any other host the query has
        // no city.
        if (getActivity() instanceof PetMatchAct) {
            PetMatchAct act = (PetMatchAct) getActivity();
            map.put("city", act.getCity());
        }

        NetworkClient.getService(HomeInterface.class).breeds(Global.getAuth(), map).enqueue(new CustomCallback<BasePageDTO<BreedsDTO>>() {
            @Override
            protected void onSuccess(BasePageDTO<BreedsDTO> listDTO) {
                // A null body returns without closing the refresh or load-more indicator.
                if (listDTO == null) {
                    return;
                }
                List<BreedsDTO> list = listDTO.getList();
                // This branch runs for a null or empty first page. A null or empty later page
                // falls through, only ends the load-more and leaves the shown list as it is.
                if ((list == null || list.size() == 0) && pageSize == 1) {
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (recyclerView != null) {
                        // For an empty first page the grid is hidden and the empty panel that
                        // matches is_self is shown.
                        recyclerView.setVisibility(View.GONE);
                    }

                    if ("1".equals(is_self)) {//只看自己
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

                // Set again on every non-empty response; a tap opens the detail screen and a
                // delete goes by the item's id.
                adapter.setOnItemClickListener((new PetMatchAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, BreedsDTO dataBean) {
                        PetMatchDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }

                    @Override
                    public void onDeleteClick(int position, BreedsDTO dataBean) {//删除配种
                        requestDeleteBreeds(position, StringUtils.notNull(dataBean.getId()));
                    }
                }));

                // A non-empty page hides both empty panels and shows the grid again.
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

                    // pageCount is updated only from non-empty pages.
                    pageCount = listDTO.getTotalPage();
                    if (1 == pageSize) {
                        adapter.getList().clear();
                        adapter.getList().addAll(list);
                        if (recyclerView != null) {
                            // The refreshed list is scrolled back to its first item.
                            recyclerView.scrollToPosition(0);
                        }
                        adapter.notifyDataSetChanged();
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                    } else {
                        // Later pages append, so page 2 of 20 items grows the list from 20 to 40.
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

    //删除配种
    private void requestDeleteBreeds(final int position, final String id) {
        if (customDialog == null) {
            customDialog = new CustomDialog(getActivity());
        }
        // The cancel listener does nothing, and only the confirm listener sends the delete
        // request.
        customDialog.setDoubleContent("确定删除内容", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {

            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                // Both onSuccess overloads are overridden: the String one shows the server message
                // as a toast and the Object one removes the row.
                NetworkClient.getService(HomeInterface.class).deleteBreeds(Global.getAuth(), id).enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // Removes the row whose id matches the deleted post.
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            // The break stops at the first match, so if an id appeared twice, only
                            // its first row would be removed.
                            if (id.equals(StringUtils.notNull(((BreedsDTO) adapter.getList().get(i)).getId()))) {
                                adapter.getList().remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Showing only when hidden keeps repeated delete taps from showing the same dialog again.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Handled on the main thread; it reloads from page 1 with the city PetMatchAct now holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPetMatchCityEvent(PetMatchCityEvent event) {
        this.page = 1;
        request(page);
    }

    /**
     * The first load of this tab starts at page 1.
     */
    @Override
    protected void initData() {
        this.page = 1;
        request(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleasePetMatchSuccessEvent(ReleasePetMatchSuccessEvent event) {
        LogUtils.i("发布配种成功");
        // The reload runs 800 ms after the event, through the handler that onDestroy clears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                request(page);
            }
        }, 800);
    }

    @Override
    protected void initListener() {
        // The publish button on the empty panel opens ReleasePetMatchAct; a
        // ReleasePetMatchSuccessEvent, when received, reloads this list.
        tvEmptyPublishAdd.setOnClickListener(view -> {
            ReleasePetMatchAct.actionStart(getActivity());
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops a delayed reload from calling request after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
