/*
 * Shows the Q&A posts fetched with is_self set to 1 in a pull-to-refresh list that loads 20 items
 * per page. When a list is empty it shows an empty-state panel with a publish button. Refresh and
 * the first load request page 1, and that response replaces the adapter's list. Load-more requests
 * the next page, and that response is appended. The fields page and pageCount are shared between
 * the refresh and load-more listeners and the response callback. Row clicks open the author's page
 * or the detail screen, toggle the follow state, or delete the post after a confirm dialog. That
 * dialog is reused and is dismissed in onDestroy.
 */
package com.talnelor.upet.ui.act.me.pet;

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
import com.talnelor.upet.dto.response.home.QasDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.home.questionanswers.QuestionAnswersDetailAct;
import com.talnelor.upet.ui.act.home.questionanswers.ReleaseQuestionAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.adapter.home.qa.QuestionAnswersAdapter;
import com.talnelor.upet.ui.base.BaseFragment;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我宠的 提问/回答 fragment
 */
public class QuestionAnswersFrag extends BaseFragment {
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_empty_02)
    LinearLayout llEmpty02;
    @BindView(R.id.tv_empty_title)
    TextView tvEmptyTitle;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty_publish_add)
    TextView tvEmptyPublishAdd;

    /**
     * Created in initView. Its backing list is changed in place through getList() and then redrawn
     * with notifyDataSetChanged.
     */
    private QuestionAnswersAdapter adapter;
    /**
     * page is the last page requested, counted from 1. pageCount is the total page count from the
     * last non-empty response. Both start at 1, so load-more does nothing until a response raises
     * pageCount.
     */
    private int page = 1, pageCount = 1;
    /**
     * Created on the first delete and reused by later ones. It is dismissed and set to null in
     * onDestroy.
     */
    private CustomDialog customDialog;

    @Override
    protected int setContentView() {
        return R.layout.common_smart_refresh_layout_frag;
    }

    @Override
    protected void initView() {
        adapter = new QuestionAnswersAdapter(getActivity(), "1");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh goes back to the first page. That response replaces the list and ends
        // the refresh animation.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            request(1);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more is ignored while a refresh is running, so an appended page cannot land in
            // a list that is being replaced.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // Example: with pageCount 3 and page 1, two pulls request pages 2 and 3. A third pull
            // finds 3 < 3 false and only ends the load-more indicator.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        tvEmptyTitle.setText("您还未参与问答！");
        tvEmptyDesc.setText("有问题大家来帮忙，试试发布吧～");
    }

    @Override
    protected void initData() {
        page = 1;
        request(1);
    }

    /**
     * The parameter hides the field page. The callback below tests the parameter, so each response
     * is handled by the page it was requested for, even if the field has moved on.
     */
    private void request(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("per_page", "20");
        map.put("is_self", "1");
        NetworkClient.getService(HomeInterface.class).qas(Global.getAuth(), map).enqueue(new CustomCallback<BasePageDTO<QasDTO>>() {
            @Override
            protected void onSuccess(BasePageDTO<QasDTO> listDTO) {
                if (listDTO == null) return;
                List<QasDTO> list = listDTO.getList();
                // An empty later page only stops the load-more indicator and keeps the rows
                // already shown. An empty first page clears the list, hides the list and shows the
                // empty panel.
                if (list == null || list.size() == 0) {
                    if (1 != page) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (llEmpty02 != null) {
                        llEmpty02.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // The listener is set again on each non-empty response. Each handler works on the
                // QasDTO of the row that was clicked.
                adapter.setOnItemClickListener(new QuestionAnswersAdapter.OnItemClickListener() {
                    @Override
                    public void onClickHeader(int position, QasDTO dataBean) {
                        // If the author's id equals the signed-in user id, MainAct opens with
                        // index 4. Otherwise the author's personal page opens with that id.
                        if (StringUtils.notNull(dataBean.getUser().getId()).equals(Global.getUserId())) {
                            MainAct.actionStart(getActivity(), 4);
                        } else {
                            PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getUser().getId()));
                        }
                    }

                    @Override
                    public void onDeleteClick(int position, QasDTO dataBean) {
                        // The position is passed on, but the deletion later finds the row by id.
                        requestDeleteQa(position, StringUtils.notNull(dataBean.getId()));
                    }

                    @Override
                    public void onClickDetail(int position, QasDTO dataBean) {
                        QuestionAnswersDetailAct.actionStart(getActivity(), StringUtils.notNull(dataBean.getId()));
                    }

                    @Override
                    public void onClickOperate(int position, QasDTO dataBean) {
                        requestFollowQa(dataBean);
                    }
                });
                // This is true whenever control reaches here, because empty lists returned above.
                if (list.size() > 0) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (llEmpty02 != null) {
                        llEmpty02.setVisibility(View.GONE);
                    }
                    // The total from this response is the bound that load-more checks against.
                    pageCount = listDTO.getTotalPage();
                    // Page 1 replaces the content and scrolls to the top, so a refresh does not
                    // leave the view at an old offset. Later pages append and end the load-more
                    // indicator.
                    if (1 == page) {
                        adapter.getList().clear();
                        adapter.getList().addAll(list);
                        if (recyclerView != null) {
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
                }
            }
        });
    }

    private void requestFollowQa(QasDTO dataBean) {
        // The callback overrides two onSuccess overloads. The String one shows the text as a
        // toast. The Object one changes the row's state.
        NetworkClient.getService(HomeInterface.class).followQa(Global.getAuth(), StringUtils.notNull(dataBean.getId())).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                MyToast.show(StringUtils.notNull(data));
            }

            @Override
            protected void onSuccess(Object data) {
                // The follow flag is flipped locally and the list is redrawn, so the row shows the
                // new state without fetching again.
                if (dataBean.isIs_follow()) {
                    dataBean.setIs_follow(false);
                } else {
                    dataBean.setIs_follow(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void requestDeleteQa(int position, String id) {
        if (customDialog == null) {
            customDialog = new CustomDialog(getActivity());
        }
        // The first listener belongs to the cancel button and does nothing. The second one sends
        // the delete request for the captured id.
        customDialog.setDoubleContent("确定删除内容", "取消", "确认", new DialogListener() {
            @Override
            public void onClick() {
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                NetworkClient.getService(HomeInterface.class).deleteQa(Global.getAuth(), id).enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String data) {
                        super.onSuccess(data);
                        MyToast.show(StringUtils.notNull(data));
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // Removes the first row whose id matches, then stops. It matches by id
                        // rather than the clicked position, so rows added or removed by a refresh
                        // after the dialog opened cannot make it remove the wrong entry.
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
        // Prevents showing the reused dialog again while it is already on screen.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    @Override
    protected void initListener() {
        // The publish button in the empty panel opens the screen for posting a new question.
        tvEmptyPublishAdd.setOnClickListener(view -> {
            ReleaseQuestionAct.actionStart(getActivity());
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the reused dialog and drops it so it does not outlive the fragment.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
