/*
 * Lists one user's pets in pages of 20, with pull-to-refresh and load-more on a
 * SmartRefreshLayout. request(pageNum) fetches one page; a page-1 response replaces the adapter's
 * list and later pages append to it, while page and pageCount track the position and the server's
 * total page count. Each onResume reloads page 1, so the list is fetched again whenever the screen
 * comes back into view. Tapping a pet opens EditPetAct for it, and a long press opens a
 * confirmation dialog whose confirm button deletes the pet and then reloads page 1.
 */
package com.talnelor.upet.ui.act.me.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BasePageDTO;
import com.talnelor.upet.dto.response.me.DeletePetDTO;
import com.talnelor.upet.dto.response.me.PetsDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.me.PetAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Filled from the intent's user_id extra in initView and sent with every page request.
     */
    private String user_id = "";

    public static void actionStart(Context context, String user_id) {
        Intent intent = new Intent(context, PetAct.class);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    private PetAdapter adapter;
    private CustomDialog customDialog;

    @Override
    protected void initView() {
        user_id = StringUtils.notNull(getIntent().getStringExtra("user_id"));
        topBar.setTitle("宠物列表");
        topBar.getLeftButton().setOnClickListener((view) -> {
            finish();
        });
        adapter = new PetAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener((refreshlayout) -> {
            // Pull-to-refresh always restarts at the first page.
            page = 1;
            request(page);
        });

        smartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // Load-more is ignored while a refresh is running, so page does not move past the
            // page-1 reload in flight.
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
            // With a total of 3 pages, page goes 1 to 2 to 3 across load-more calls; at 3 the
            // check fails and the indicator is just finished, with no request.
            if (page < pageCount) {
                page++;
                request(page);
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        tvEmpty.setText("还没有添加宠物，点击下方按钮添加吧～");

    }

    /**
     * The callback uses the pageNum parameter rather than the page field, so each response is
     * handled as the page it was requested for.
     */
    private void request(int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(pageNum));
        params.put("per_page", "20");
        params.put("user_id", user_id);
        NetworkClient.getService(MeInterface.class)
                .pets(Global.getAuth(), params)
                .enqueue(new CustomCallback<BasePageDTO<PetsDTO>>() {
                    @Override
                    protected void onSuccess(BasePageDTO<PetsDTO> listDTO) {
                        // A null body returns at once: the list is unchanged and neither refresh
                        // nor load-more is finished here.
                        if (listDTO == null) {
                            return;
                        }
                        List<PetsDTO> list = listDTO.getList();
                        // Nothing on the first page: show the empty view
                        if ((list == null || list.size() == 0) && 1 == pageNum) {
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
                            }
                            return;
                        }
                        // An empty page after the first only ends load-more and keeps the rows
                        // already shown.
                        if (list == null || list.size() == 0) {
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // The listener is installed on each non-empty response; a long press goes
                        // to the delete confirmation rather than deleting directly.
                        adapter.setOnItemClickListener(new PetAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position, PetsDTO dataBean) {
                                EditPetAct.actionStart(PetAct.this, StringUtils.notNull(dataBean.getId()));
                            }

                            @Override
                            public void onLongClick(int position, PetsDTO dataBean) {
                                requestDeletePet(dataBean);
                            }
                        });


                        if (list.size() > 0) {
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (llEmpty != null) {
                                llEmpty.setVisibility(View.GONE);
                            }
                            // Taken from each non-empty response, so load-more is bounded by the
                            // latest total the server reported.
                            pageCount = listDTO.getTotalPage();
                            if (1 == pageNum) {
                                // Page 1 replaces the whole list and scrolls to the top, which is
                                // how refresh, onResume and delete all reset the screen.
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

    /**
     * Reuses one CustomDialog for all delete prompts, giving it the chosen pet's listeners each
     * time.
     */
    private void requestDeletePet(PetsDTO dataBean) {
        if (null == customDialog) {
            customDialog = new CustomDialog(this);
        }
        customDialog.setDoubleContent("删除宠物", "取消", "确认", new DialogListener() {
            // The cancel listener does nothing, leaving the list unchanged.
            @Override
            public void onClick() {

            }
        }, new DialogListener() {
            @Override
            public void onClick() {
                NetworkClient.getService(MeInterface.class)
                        .deletePet(Global.getAuth(), StringUtils.notNull(dataBean.getId()))
                        .enqueue(new CustomCallback<DeletePetDTO>() {
                            @Override
                            protected void onSuccess(DeletePetDTO dto) {
                                // After a successful delete, the server's message is shown and the
                                // list is reloaded from page 1 rather than removing the row
                                // locally.
                                MyToast.show(StringUtils.notNull(dto.getMessage()));
                                page = 1;
                                request(page);
                            }
                        });
            }
        });
        // Skips show() if the dialog is already on screen.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Both start at 1, so before the first response arrives, load-more stops without making a
     * request.
     */
    private int page = 1;
    private int pageCount = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also picks up changes made in EditPetAct once it closes.
        page = 1;
        request(page);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener((view) -> {
            // Opens EditPetAct with an empty id instead of an existing pet's id.
            EditPetAct.actionStart(this, "");
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.act_pet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the reused dialog so it is not left attached to a destroyed activity.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
