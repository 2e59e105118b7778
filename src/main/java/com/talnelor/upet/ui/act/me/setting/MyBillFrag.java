/*
 * Shows one tab of wallet records as a paged list with pull-to-refresh and load-more. initData and
 * the refresh listener load page 1, and load-more asks for the next page while page is below
 * pageCount. request's callback then replaces or appends rows, updates pageCount from the reply,
 * and ends the matching refresh or load-more animation. An empty first page swaps the list for an
 * empty-state view.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.response.me.WalletLogDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.me.MyBillAdapter;
import com.talnelor.upet.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBillFrag extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private MyBillAdapter adapter;
    /**
     * Set from the "type" argument in initView; "0" selects the gained-records wording in the
     * empty state, and any other value selects the consumed wording.
     */
    private String type = "";
    /**
     * Last page requested; it is advanced before the request is sent.
     */
    private int page = 1;
    /**
     * Total page count from the latest non-empty reply. Starting at 1 means load-more before any
     * data only ends the animation.
     */
    private int pageCount = 1;

    @Override
    protected void initView() {
        type = getArguments().getString("type");
        adapter = new MyBillAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(1);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Ignoring load-more during a refresh stops a later page from being appended after the
            // list is reset to page 1.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // For example, with pageCount 3 and page 3, nothing is requested and the animation
            // just stops.
            if (page < pageCount) {
                page += 1;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    private void request(int pageParam) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", String.valueOf(pageParam));
        // Twenty rows per page.
        param.put("per_page", "20");
        param.put("type", type);

        NetworkClient.getService(MeInterface.class)
                .walletLog(Global.getAuth(), param)
                .enqueue(new CustomCallback<BasePageDTO<WalletLogDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<WalletLogDTO> result) {
                        if (result == null) {
                            return;
                        }
                        List<WalletLogDTO> rows = result.getList();
                        // A null or empty first page clears the rows and shows the empty
                        // state with text chosen by type.
                        if (1 == pageParam && (rows == null || rows.size() == 0)) {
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
                                ivEmpty.setVisibility(View.GONE);
                                if ("0".equals(type)) {
                                    tvEmpty.setText("您还没有获取记录~");
                                } else {
                                    tvEmpty.setText("您还没有消耗记录~");
                                }
                            }
                            return;
                        }

                        // An empty later page only stops the load-more animation and keeps the
                        // rows already shown.
                        if (rows == null || rows.size() == 0) {
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishLoadMore();
                            }
                            return;
                        }

                        if (rows.size() > 0) {
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.GONE);
                            }
                            // Taken from every non-empty page, so the load-more limit follows the
                            // server's current total.
                            pageCount = result.getTotalPage();
                            // Page 1 replaces the rows and scrolls to the top, and later pages
                            // append. This matches which animation is running, refresh or
                            // load-more.
                            if (1 == pageParam) {
                                adapter.getList().clear();
                                adapter.getList().addAll(rows);
                                if (recyclerView != null) {
                                    recyclerView.scrollToPosition(0);
                                }
                                adapter.notifyDataSetChanged();

                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishRefresh();
                                }
                            } else {
                                adapter.getList().addAll(rows);
                                adapter.notifyDataSetChanged();
                                if (smartRefreshLayout != null) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Resets paging so a repeated initData starts again from the first page.
        page = 1;
        request(1);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.common_smart_refresh_layout_frag;
    }
}
