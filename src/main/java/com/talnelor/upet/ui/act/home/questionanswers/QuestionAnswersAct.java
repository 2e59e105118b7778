/*
 * Shows a paged, searchable list of question-and-answer items loaded from HomeInterface.qas, with
 * pull-to-refresh and load-more. Every reload path (first start, onNewIntent, refresh, search,
 * publish event) sets page to 1 and calls request, which sends the current search text. A
 * non-empty first page replaces the adapter list, later pages append to it, and an empty first
 * page switches to the empty layout. Search typing is debounced through myHandler and myRunnable,
 * and a publish event schedules a delayed reload on the same handler. Item callbacks open a
 * profile or detail screen, toggle follow, or confirm and delete an item.
 */
package com.talnelor.upet.ui.act.home.questionanswers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.event.ReleaseQuestionSuccessEvent;
import com.talnelor.upet.dto.response.home.QasDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.adapter.home.qa.QuestionAnswersAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionAnswersAct extends BaseActivity {

    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;

    @BindView(R.id.rootView)
    ConstraintLayout rootView;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;

    @BindView(R.id.tv_empty_publish_add)
    TextView tvEmptyPublishAdd;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @BindView(R.id.tv_publish_add)
    TextView tvPublishAdd;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_empty_02)
    LinearLayout llEmpty02;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @BindView(R.id.et_search)
    EditText etSearch;

    private QuestionAnswersAdapter adapter;

    private CustomDialog customDialog;

    @BindView(R.id.fl_back)
    FrameLayout flBack;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    /**
     * page is the last page requested. pageCount is the total page count from the latest non-empty
     * response; load-more only asks for another page while page < pageCount.
     */
    private int page = 1;
    private int pageCount = 1;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, QuestionAnswersAct.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task has the screens above it
        // finished and gets onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads from the first page so it shows fresh data.
        page = 1;
        request(page);
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this)
                .transparentStatusBar()
                .reset()
                .init();

        flBack.setOnClickListener(view -> {
            finish();
        });

        adapter = new QuestionAnswersAdapter(this, "0");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(page);
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // A load-more that arrives while a refresh is running returns early, so it cannot
            // advance page in the middle of a first-page reload.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3 and page 2, page becomes 3 and is requested; on the next
            // pull page equals pageCount, so only the indicator is finished.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });

        tvEmpty.setText("还没有问答数据哦～");
    }

    /**
     * Sends page, a fixed page size of 20, is_self "0" and the trimmed search text, which is an
     * empty string when the field is blank. Inside the callback, page means this parameter, not
     * the field, so the first-page checks use the page that was actually requested.
     */
    private void request(int page) {
        Map<String, Object> maps = new HashMap<>();
        String tmpSearch = etSearch.getText().toString().trim();
        maps.put("page", String.valueOf(page));
        maps.put("per_page", "20");
        maps.put("is_self", "0");
        maps.put("search", tmpSearch);

        NetworkClient.getService(HomeInterface.class)
                .qas(Global.getAuth(), maps)
                .enqueue(new CustomCallback<BasePageDTO<QasDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<QasDTO> listDTO) {
                        // A null body returns before the list or either refresh indicator is
                        // touched.
                        if (listDTO == null) {
                            return;
                        }
                        List<QasDTO> data = listDTO.getList();
                        // A null or empty first page shows the empty state. A null or empty later
                        // page falls through, ends the load-more and leaves the list as it is.
                        if ((null == data || data.size() == 0) && 1 == page) {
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
                            rootView.setBackgroundColor(getResources().getColor(R.color.color_white));
                            return;
                        }

                        // The listener is set again on each response that has data, replacing the
                        // previous one.
                        adapter.setOnItemClickListener(new QuestionAnswersAdapter.OnItemClickListener() {
                            @Override
                            public void onClickHeader(int position, QasDTO dto) {

                                if (dto.getUser() == null) {
                                    return;
                                }

                                // Tapping one's own avatar goes to MainAct with tab argument 4.
                                // Any other poster's id opens that user's personal home page.
                                if (StringUtils.notNull(dto.getUser().getId()).equals(Global.getUserId())) {
                                    MainAct.actionStart(QuestionAnswersAct.this, 4);
                                } else {
                                    PersonalHomePageAct.actionStart(QuestionAnswersAct.this,
                                            StringUtils.notNull(dto.getUser().getId()));
                                }

                            }

                            @Override
                            public void onDeleteClick(int position, QasDTO dto) {
                                requestDeleteQa(position, StringUtils.notNull(dto.getId()));
                            }

                            @Override
                            public void onClickDetail(int position, QasDTO dto) {
                                QuestionAnswersDetailAct.actionStart(QuestionAnswersAct.this,
                                        StringUtils.notNull(dto.getId()));
                            }

                            @Override
                            public void onClickOperate(int position, QasDTO dto) {
                                requestFollowQa(dto);
                            }
                        });

                        // The list state uses the f8 background, while the empty state uses white.
                        rootView.setBackgroundColor(getResources().getColor(R.color.color_f8));
                        if (null != data && data.size() > 0) {

                            if (null != recyclerView) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (null != llEmpty) {
                                llEmpty.setVisibility(View.GONE);
                            }

                            // pageCount changes only when a page has items, so an empty later page
                            // leaves the known total as it was.
                            pageCount = listDTO.getTotalPage();

                            // A first page replaces the contents and scrolls to the top, then ends
                            // the refresh indicator. Later pages append and end the load-more
                            // indicator instead.
                            if (1 == page) {
                                adapter.getList().clear();
                                adapter.getList().addAll(data);
                                if (null != recyclerView) {
                                    recyclerView.scrollToPosition(0);
                                }
                                adapter.notifyDataSetChanged();
                                if (null != smartRefreshLayout) {
                                    smartRefreshLayout.finishRefresh();
                                }
                            } else {
                                adapter.getList().addAll(data);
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
     * The String overload shows the server message as a toast. The Object overload flips the
     * tapped item's is_follow flag in place and redraws, so the local state follows the server
     * result without a reload.
     */
    private void requestFollowQa(QasDTO dataBean) {

        NetworkClient.getService(HomeInterface.class)
                .followQa(Global.getAuth(), StringUtils.notNull(dataBean.getId()))
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        if (dataBean.isIs_follow()) {
                            dataBean.setIs_follow(false);
                        } else {
                            dataBean.setIs_follow(true);
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * The dialog is created once and reused, and its texts and listeners are set again on each
     * call. Only the confirm listener sends deleteQa.
     */
    private void requestDeleteQa(int position, String id) {

        if (null == customDialog) {
            customDialog = new CustomDialog(this);
        }
        customDialog.setDoubleContent("确定删除内容", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {
                // 取消
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                NetworkClient.getService(HomeInterface.class)
                        .deleteQa(Global.getAuth(), id)
                        .enqueue(new CustomCallback() {
                            @Override
                            protected void onSuccess(String msg) {
                                super.onSuccess(msg);
                                MyToast.show(StringUtils.notNull(msg));
                            }

                            // The item is found by id, not by the tapped position, so it is still
                            // the right item if the list was reloaded or appended after the tap.
                            @Override
                            protected void onSuccess(Object obj) {
                                // Removes the item with the deleted id from the current list.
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
        // Guards against calling show on a dialog that is already visible.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Runs on the main thread, so the handler post and the later request happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void onReleaseQuestionSuccessEvent(ReleaseQuestionSuccessEvent event) {
        LogUtils.i("问答发布成功");
        // Posts on myHandler, which is bound to the main looper and cleared at destroy.
        // The reload waits 800 ms after a question is published.
        Handler handler = myHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                request(page);
            }
        }, (long) (800));
    }


    @Override
    protected void initData() {
        // The first load reads the search field, which is empty at this point, so page 1 comes
        // back unfiltered.
        page = 1;
        request(page);
    }

    @Override
    protected void initListener() {
        tvPublishAdd.setOnClickListener(v -> {
            ReleaseQuestionAct.actionStart(QuestionAnswersAct.this);
        });

        // Each edit goes through myTextWatcher, which schedules myRunnable rather than requesting
        // at once.
        etSearch.addTextChangedListener(myTextWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed and dropped so it does not outlive the activity.
        if (null != customDialog) {
            customDialog.dismiss();
            customDialog = null;
        }

        if (null != myHandler) {
            // Drops a pending search or publish reload so no request starts after destroy.
            myHandler.removeCallbacks(myRunnable);
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity. Constructing it also assigns weakReference as a side effect.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * This field has no initializer. That way the value set by MyHandler's constructor, which runs
     * during myHandler's initializer, is not overwritten when field initializers run in textual
     * order.
     */
    private WeakReference<Activity> weakReference;

    private class MyHandler extends Handler {
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored apart from this check. Runnables posted with postDelayed run
            // directly and do not pass through this method.
            if (weakReference.get() == null) {
                return;
            }

        }
    }

    private MyTextWatcher myTextWatcher = new MyTextWatcher();

    // Debounces search input before reloading the first page.
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit cancels the pending search and posts it again, so only the last edit in a
         * burst reloads. Example: typing three letters 200 ms apart gives one request, 500 ms
         * after the third letter.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (null != myRunnable) {
                myHandler.removeCallbacks(myRunnable);
            }
            myHandler.postDelayed(myRunnable, DELAY_MILLIS);
        }
    }

    /**
     * The search debounce delay in milliseconds, used only by afterTextChanged.
     */
    private static final int DELAY_MILLIS = 500;
    /**
     * The shared search reload. Because it is one instance, removeCallbacks can cancel it both
     * while typing and at destroy.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {

            // Skips the reload when the activity referenced by weakReference is no longer
            // reachable.
            if (weakReference.get() == null) {
                return;
            }

            page = 1;
            request(page);
        }
    };

    @Override
    protected int setContentView() {
        // Supplies the layout that the bound views come from.
        return R.layout.act_question_answers;
    }
}
