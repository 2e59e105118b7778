/*
 * Shows a paged list of the users that the signed-in user, or the user named by the intent extra,
 * follows, with pull-to-refresh and load-more. Setup happens in initView, the first fetch in
 * initData, and every fetch goes through request, whose callback replaces the rows for page 1 and
 * appends them for later pages. pageSize and pageCount are shared between the listeners and that
 * callback, and an empty later page steps pageSize back so that page can be asked for again.
 * Following a user from a row calls requestUserFollow, whose success triggers a page-1 reload.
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
import com.talnelor.upet.dto.response.me.UserFollowsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.adapter.me.FocusOnAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusOnAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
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
     * Owns the rows on screen; request changes the adapter's list directly and then notifies it.
     */
    private FocusOnAdapter adapter;
    /**
     * When empty, the screen lists whom the signed-in user follows, and the title and empty text
     * differ from those for another user.
     */
    private String user_id = "";
    /**
     * Page number of the latest request, sent as the page query value; refresh sets it to 1,
     * load-more adds one and an empty later page takes one back.
     */
    private int pageSize = 1;
    /**
     * Total pages as reported by the last non-empty response; load-more stops once pageSize
     * reaches it.
     */
    private int pageCount = 1;

    /**
     * A null or empty id opens the signed-in user's own following list.
     */
    public static void actionStart(Context activity, String user_id) {
        Intent intent = new Intent(activity, FocusOnAct.class);
        intent.putExtra("user_id", user_id);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.common_smart_refresh_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated view fields, which initView then uses.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // TextUtils.isEmpty treats a missing extra, which is null, the same as an empty string.
        user_id = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(user_id)) {
            topBar.setTitle("我关注的人");
            tvEmpty.setText("还没有关注的人，故事的小黄花要凋谢了～");
        } else {
            topBar.setTitle("Ta关注的人");
            tvEmpty.setText("Ta还没有关注别人～");
        }
        topBar.getLeftButton().setOnClickListener(v -> finish());
        adapter = new FocusOnAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //refresh
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always asks for page 1, and the callback then clears the old rows
                // before adding the new ones.
                pageSize = 1;
                request(pageSize);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            //loadMore
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // While a refresh is running, load-more returns without touching the page counter.
                if (smartRefreshLayout.isRefreshing()) {
                    return;
                }

                // For example, with pageCount 2, one load-more fetches page 2 and the next only
                // closes the indicator because 2 < 2 is false.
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
     * The parameter hides the field, so inside the callback pageSize means the page this request
     * was for, and FocusOnAct.this.pageSize means the field.
     */
    private void request(int pageSize) {
        Map<String, Object> query = new HashMap<>();
        query.put("page", String.valueOf(pageSize));
        query.put("per_page", "20");
        NetworkClient.getService(MeInterface.class)
                .userFollows(Global.getAuth(), TextUtils.isEmpty(user_id) ? Global.getUserId() : user_id, query)
                .enqueue(new CustomCallback<BasePageDTO<UserFollowsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<UserFollowsDTO> listDTO) {
                        // A null body leaves the refresh and load-more indicators running.
                        if (listDTO == null) {
                            return;
                        }
                        List<UserFollowsDTO> list = listDTO.getList();
                        // A missing or empty first page clears the adapter. It then shows
                        // the empty view in place of the recycler.
                        if ((list == null || list.size() == 0) && 1 == pageSize) {
                            adapter.getList().clear();
                            adapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                            recyclerView.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            return;
                        }

                        // The row listener is set again on each response that gets past the page-1
                        // empty check.
                        adapter.setOnItemClickListener(new FocusOnAdapter.OnItemClickListener() {
                            @Override
                            public void onHeaderClick(int position, UserFollowsDTO dataBean) {
                                // Tapping one's own row opens MainAct with argument 4; other ids
                                // open PersonalHomePageAct.
                                if (StringUtils.notNull(dataBean.getId()).equals(Global.getUserId())) {
                                    MainAct.actionStart(FocusOnAct.this, 4);
                                } else {
                                    PersonalHomePageAct.actionStart(FocusOnAct.this, StringUtils.notNull(dataBean.getId()));
                                }
                            }

                            @Override
                            public void onFocusClick(int position, UserFollowsDTO dataBean) {
                                // requestUserFollow reloads page 1 when the follow call succeeds.
                                requestUserFollow(StringUtils.notNull(dataBean.getId()));
                            }
                        });
                        // The null test is needed here because a null list on a later page gets
                        // past the first check and must fall to the else branch.
                        if (list != null && list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                            // pageCount is refreshed only from pages that carry rows.
                            pageCount = listDTO.getTotalPage();
                            // The first page swaps the rows and scrolls to the top; later pages
                            // are appended at the end.
                            if (1 == pageSize) {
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
                            // The counter is stepped back only if no later request has moved it.
                            // For example, if the field is 3 and page 3 comes back empty, it drops
                            // to 2, so the next load-more asks for page 3 again.
                            if (FocusOnAct.this.pageSize == pageSize) {
                                FocusOnAct.this.pageSize--;
                            }
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * 关注用户
     */
    private void requestUserFollow(String toUserId) {
        NetworkClient.getService(MeInterface.class).userFollow(Global.getAuth(), toUserId)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String string) {
                        // The String overload runs the base handling and then shows the returned
                        // text as a toast.
                        super.onSuccess(string);
                        MyToast.show(StringUtils.notNull(string));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // A successful follow fetches the list again from page 1.
                        pageSize = 1;
                        request(pageSize);
                    }
                });
    }

    @Override
    protected void initData() {
        //refresh on load
        pageSize = 1;
        request(pageSize);
    }

    @Override
    protected void initListener() {

    }
}
