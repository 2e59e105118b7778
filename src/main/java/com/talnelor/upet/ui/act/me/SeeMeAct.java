/*
 * Shows a paged list of users who viewed a profile: the viewers of the user id passed in the
 * launch intent, or of the signed-in user when that extra is empty. initView picks the title and
 * empty-state text and wires the list, pull-to-refresh and load-more handlers. initData and every
 * refresh fetch page 1, and load-more fetches the next page until pageCount is reached. request is
 * the only loading path, and its callback either replaces the adapter's rows (page 1) or appends
 * to them. pageSize holds the current page number and pageCount the total pages last reported,
 * both shared by the listeners and the follow callback.
 */
package com.talnelor.upet.ui.act.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.response.me.UserBrowseDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.adapter.me.SeeMeAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 看过我的人
 */

public class SeeMeAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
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
    private SeeMeAdapter adapter;

    /**
     * Empty means the signed-in user's own viewers; initView overwrites it from the intent, where
     * it may become null, which TextUtils.isEmpty treats the same as empty.
     */
    private String user_id = "";
    /**
     * pageSize is the page number last requested, starting at 1; pageCount is the total from the
     * latest non-empty response, e.g. a total of 3 lets load-more request pages 2 and 3, after
     * which it only closes the load-more indicator.
     */
    private int pageSize = 1, pageCount = 1;

    /**
     * Passing null or an empty user_id opens the list for the signed-in user.
     */
    public static void actionStart(Context context, String user_id) {
        Intent intent = new Intent(context, SeeMeAct.class);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.common_smart_refresh_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        user_id = getIntent().getStringExtra("user_id");
        // Whether this is one's own list or another user's decides the title and the empty-state
        // text.
        if (TextUtils.isEmpty(user_id)) {
            topBar.setTitle("看过我的人");
            tvEmpty.setText("还没有人看过你，故事的小黄花要凋谢了～");
        } else {
            topBar.setTitle("看过Ta的人");
            tvEmpty.setText("还没有人看过Ta～");
        }
        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });

        adapter = new SeeMeAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, so the page-1 branch of request clears
                // the adapter before adding rows.
                pageSize = 1;
                request(pageSize);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is ignored while a refresh is running, so no next-page request starts
                // during a page-1 reload.
                if (smartRefreshLayout.isRefreshing()){
                    return;
                }
                // With pageSize 1 and pageCount 1 there is nothing further to load, so the
                // indicator is just closed.
                if (pageSize < pageCount) {
                    pageSize++;
                    request(pageSize);
                } else {
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });

        ivEmpty.setBackgroundResource(R.drawable.ic_empty_focus);

    }

    /**
     * Fetches one page of 20 viewers; the page number is passed as a parameter, so the callback
     * knows which page it answered even if the pageSize field changed meanwhile.
     */
    private void request(int pageSize1) {
        Map<String, Object> request = new HashMap<>();
        request.put("page", String.valueOf(pageSize1));
        request.put("per_page", "20");
        // The route uses the intent's user_id when set, otherwise the signed-in user's id.
        NetworkClient.getService(MeInterface.class).userBrowse(Global.getAuth(), !TextUtils.isEmpty(user_id) ? user_id : Global.getUserId(), request)
                .enqueue(new CustomCallback<BasePageDTO<UserBrowseDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<UserBrowseDTO> listDTO) {
                        // A null body leaves the rows and both refresh indicators untouched.
                        if (listDTO == null) {
                            return;
                        }
                        List<UserBrowseDTO> list = listDTO.getList();
                        // Shows the empty view only for a missing or empty first page. A missing
                        // or empty later page falls through and only ends the load-more.
                        if ((list == null || list.size() == 0) && 1 == pageSize1) {
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                            recyclerView.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The click listener is set again on every response that reaches this
                        // point; the header opens a profile and the follow button calls
                        // requestUserFollow.
                        adapter.setOnItemClickListener(new SeeMeAdapter.OnItemClickListener() {
                            @Override
                            public void onHeaderClick(int position, UserBrowseDTO dataBean) {
                                // Tapping one's own entry opens MainAct instead of a personal home
                                // page.
                                if (StringUtils.notNull(dataBean.getUser_id()).equals(Global.getUserId())) {
                                    MainAct.actionStart(SeeMeAct.this, 4);
                                } else {
                                    PersonalHomePageAct.actionStart(SeeMeAct.this, StringUtils.notNull(dataBean.getUser_id()));
                                }

                            }

                            @Override
                            public void onFocusClick(int position, UserBrowseDTO dataBean) {
                                requestUserFollow(StringUtils.notNull(dataBean.getUser_id()));
                            }
                        });
                        if (list != null && list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                            // pageCount is updated only from non-empty pages, so an empty later
                            // page keeps the previous total.
                            pageCount = listDTO.getTotalPage();
                            // Page 1 replaces the rows and scrolls to the top; later pages append
                            // and close the load-more indicator.
                            if (1 == pageSize1) {
                                adapter.getList().clear();
                                adapter.getList().addAll(list);
                                recyclerView.scrollToPosition(0);
                                adapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                            } else {
                                adapter.getList().addAll(list);
                                adapter.notifyDataSetChanged();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else {
                            // Reached for an empty or missing later page; it closes load-more
                            // without changing rows or pageCount.
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    //关注
    private void requestUserFollow(String user_id){
        // The raw CustomCallback gets two onSuccess overrides: the String one shows the returned
        // text as a toast, and the Object one reloads from page 1, replacing the rows with fresh
        // data.
        NetworkClient.getService(MeInterface.class).userFollow(Global.getAuth(), user_id).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                MyToast.show(StringUtils.notNull(data));
            }

            @Override
            protected void onSuccess(Object data) {
                pageSize = 1;
                request(pageSize);
            }
        });
    }
    @Override
    protected void initData() {
        // The first load fetches page 1, the same as a pull-to-refresh.
        pageSize = 1;
        request(pageSize);
    }

    @Override
    protected void initListener() {

    }


}
