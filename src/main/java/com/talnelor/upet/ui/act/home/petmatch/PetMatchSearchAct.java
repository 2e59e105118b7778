/*
 * Shows a two-column staggered grid of breeding posts, loaded page by page from the breeds
 * endpoint and narrowed by the trimmed search text and an optional filters string. Three triggers
 * reload from page 1: pull-to-refresh, the filter dialog's callback, and a text watcher that posts
 * myRunnable on myHandler 500 ms after the last edit. Load-more asks for the next page while page
 * is below pageCount. request builds the query map, and its callback replaces the list on page 1,
 * appends on later pages, or shows the empty layout. A delete tap asks for confirmation in a
 * dialog, calls the delete endpoint, then removes the row from the adapter's list.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.response.home.BreedsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.home.petmatch.PetMatchAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.petmatch.PetMatchConditionsScreenDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetMatchSearchAct extends BaseActivity {




    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PetMatchSearchAct.class));
    }

    /**
     * 顶部bar
     */
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    /**
     * 搜索输入框
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * 取消
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * 筛选
     */
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    /**
     * recyclerView
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * smartRefreshLayout
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * 暂无匹配插图
     */
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    /**
     * 提示语
     */
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * 暂无匹配布局
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;



    /**
     * Its list is the one the grid shows; request and the delete callback edit that list in place
     * and then call notifyDataSetChanged.
     */
    private PetMatchAdapter adapter;

    /**
     * Created on the first filter tap and reused for later taps; onDestroy dismisses it and drops
     * the reference.
     */
    private PetMatchConditionsScreenDialog conditionsScreenDialog;


    //根据搜索内容分页请求
    int page = 1;

    /**
     * Delete confirmation dialog, built on the first delete tap and reused afterwards; onDestroy
     * dismisses it and drops the reference.
     */
    private CustomDialog customDialog;



    @Override
    protected int setContentView() {
        return R.layout.act_pet_match_search;
    }

    @Override
    protected void initView() {
        /***********************  顶部bar**************/
        topBar.hideTopBar();
        topBar.setTitle("配种搜索");

        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });

        //列表适配器
        adapter = new PetMatchAdapter(this, "0");
        // Two columns with vertical scrolling, so items of different heights stack independently
        // in each column.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //刷新
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resetting page before the request makes later load-mores count on from 1 again.
            page = 1;
            request(page);
        });
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Skipping load-more during a refresh keeps a later page from being appended to a list
            // that the page-1 response is about to replace.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3 and page 1, two load-mores request pages 2 and 3; a third
            // only stops the spinner, because page is no longer below pageCount.
            if (page < pageCount) {
                request(++page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });

        tvEmpty.setText("暂时未匹配到相关宠物，过会再来试试吧～");
    }

    /**
     * Total pages reported by the last response that carried items; starting at 1 means load-more
     * requests nothing before the first result arrives.
     */
    private int pageCount = 1;

    //筛选条件
    String filters = "";

    /**
     * The page parameter shadows the field, so the callback tests the page this call asked for,
     * not whatever the field holds when the reply arrives. Every query value is sent as a string,
     * with 20 items per page.
     */
    final void request(int page) {
        String search = etSearch.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        map.put("search", search);
        map.put("is_self", "0");

        // While filters is empty, as it is initially, the key is left out of the query.
        if (!TextUtils.isEmpty(filters)) {
            map.put("filters", filters);
        }

        NetworkClient.getService(HomeInterface.class).breeds(Global.getAuth(), map)
                .enqueue(new CustomCallback<BasePageDTO<BreedsDTO>>() {

                    @Override
                    protected void onSuccess(BasePageDTO<BreedsDTO> listDTO) {

                        // A null body returns at once, leaving the grid and the refresh or
                        // load-more state as they were.
                        if (listDTO == null) {
                            return;
                        }

                        List<BreedsDTO> list = listDTO.getList();

                        // A null or empty list empties the grid only on page 1. On a later page it
                        // only ends the load-more.
                        if ((null == list || list.size() == 0) && 1 == page) {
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
                        } else {

                            // Set again on each response that reaches this branch; an item tap
                            // opens the detail screen with the post id, and a delete tap goes to
                            // the confirm dialog.
                            adapter.setOnItemClickListener(new PetMatchAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, BreedsDTO dataBean) {
                                    PetMatchDetailAct.actionStart(PetMatchSearchAct.this, StringUtils.notNull(dataBean.getId()));
                                }

                                @Override
                                public void onDeleteClick(int position, BreedsDTO dataBean) {
                                    requestDeleteBreeds(position, StringUtils.notNull(dataBean.getId()));
                                }
                            });


                            if (null != list && list.size() > 0) {
                                if (null != recyclerView) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                if (null != llEmpty) {
                                    llEmpty.setVisibility(View.GONE);
                                }

                                // pageCount changes only on responses that carry items.
                                pageCount = listDTO.getTotalPage();
                                // Page 1 replaces the list and scrolls back to the top; any later
                                // page appends to the end.
                                if (1 == page) {
                                    adapter.getList().clear();
                                    adapter.getList().addAll(list);
                                    if (null != recyclerView) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (null != smartRefreshLayout) {
                                        smartRefreshLayout.finishRefresh();
                                    }
                                } else {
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

                    }
                });

    }

    /**
     * Shows the confirm dialog; only its confirm button sends the delete request for id. The
     * success handler then finds the row by id instead of by position, so rows added or removed in
     * the meantime don't change which row is removed.
     */
    private void requestDeleteBreeds(int position, String id) {
        if (customDialog == null) {
            customDialog = new CustomDialog(this);
        }
        customDialog.setDoubleContent("确定删除内容", "取消", "确认",
                new DialogListener() {
                    @Override
                    public void onClick() {
                        //取消
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {
                        NetworkClient.getService(HomeInterface.class).deleteBreeds(Global.getAuth(), id)
                                .enqueue(new CustomCallback() {

                                    @Override
                                    protected void onSuccess(String msg) {
                                        super.onSuccess(msg);
                                        MyToast.show(StringUtils.notNull(msg));
                                    }

                                    @Override
                                    protected void onSuccess(Object response) {
                                        // Removes the row whose id matches the deleted post.
                                        for (int i = 0; i < adapter.getList().size(); i++) {
                                            // Only the first row with a matching id is removed; if
                                            // no row matches, the list stays as it is but is still
                                            // notified.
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
        // Keeps a dialog that is already visible from being shown a second time.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * First load: page 1 with the current search text and the initial empty filters.
     */
    @Override
    protected void initData() {

        page = 1;
        request(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity's @BindView fields to their views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(v -> {
            finish();
        });

        etSearch.addTextChangedListener(myTextWatcher);

        llSelect.setOnClickListener(v -> {
            if (conditionsScreenDialog == null) {
                conditionsScreenDialog = new PetMatchConditionsScreenDialog(this);
            }
            conditionsScreenDialog.onClick(new DialogListener() {
                @Override
                public void onClick() {
                }
            }, new PetMatchConditionsScreenDialog.MyListener() {
                @Override
                public void onClick(String s) {
                    // A new filter string replaces the previous one and reloads from page 1; the
                    // search text still applies.
                    filters = s;
                    page = 1;
                    request(page);

                    LogUtils.e(TAG, "filters = " + filters);
                }
            });
            if (!conditionsScreenDialog.isShowing()) {
                conditionsScreenDialog.show();
            }
        });

    }

    /**
     * Dismissing both dialogs closes their windows with the activity, and clearing the handler
     * drops a search still waiting out its delay, so request doesn't run after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != conditionsScreenDialog) {
            conditionsScreenDialog.dismiss();
            conditionsScreenDialog = null;
        }

        if (myHandler != null) {
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeCallbacksAndMessages(null);
        }

        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }

        if ((myHandler != null)) {
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeCallbacksAndMessages(null);
        }
    }


    //--------------------------------------搜索---------------------------------------------
    private static final int DELAY_MILLIS = 500;
    static final String TAG = PetMatchSearchAct.class.getSimpleName();
    private WeakReference<Activity> weakReference;
    /**
     * Its constructor also sets weakReference, which myRunnable checks before searching; both are
     * set while the activity's fields are initialized.
     */
    private MyHandler myHandler = new MyHandler(this);
    private MyTextWatcher myTextWatcher = new MyTextWatcher();

    private class MyHandler extends Handler {
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) {
            }
        }
    }

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing three letters less than 500 ms apart posts the runnable and cancels
            // it twice, so only the post made after the last letter runs, giving one request.
            if (myRunnable != null) {
                myHandler.removeCallbacks(myRunnable);//删除等待中的任务，输入停止DELAY_MILLIS后才搜索
            }
            myHandler.postDelayed(myRunnable, DELAY_MILLIS);

        }
    }

    /**
     * Each run restarts from page 1 with the current text and filters.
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

}
