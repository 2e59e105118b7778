/*
 * Runs the second step of account deactivation. It loads the deactivation conditions from the
 * server into a list. Tapping an item opens a confirm dialog that can give up that condition, and
 * a tick box records agreement to the deactivation agreement. requestDeactivateCreate fills the
 * adapter's list, item clicks set a condition's status to false, and flChoose toggles isChoose.
 * The confirm button reads both and opens UserCancellationAct only when every listed condition has
 * status false and isChoose is true. One dialog instance is shared across item clicks and released
 * in onDestroy.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.me.DeactivateCreateDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.adapter.me.CancellationAccountSecondAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;

public class CancellationAccountSecondAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_choose)
    FrameLayout flChoose;
    @BindView(R.id.tv_xy)
    TextView tvXy;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;

    /**
     * Agreement tick state. It starts false and only flChoose changes it; the confirm button
     * refuses to continue while it is false.
     */
    private boolean isChoose = false;

    private CancellationAccountSecondAdapter adapter;

    /**
     * Created on the first item click and reused for later clicks; onDestroy dismisses it and
     * clears the field.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_cancellation_account_second;
    }

    @Override
    protected void initView() {
        topBar.setTitle("注销账号");
        topBar.getLeftButton().setOnClickListener(v -> finish());

        adapter = new CancellationAccountSecondAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CancellationAccountSecondAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, DeactivateCreateDTO.ConditionsDTO dataBean) {
                // Because the dialog is reused, setDoubleContent runs on every click to rebind its
                // buttons, so the confirm listener acts on the dataBean of this click rather than
                // an earlier one.
                if (customDialog == null) {
                    customDialog = new CustomDialog(CancellationAccountSecondAct.this);
                }
                customDialog.setDoubleContent("您在平台内创造了大量信息资产，是否确认舍弃？",
                        "确认放弃", "我在想想", new DialogListener() {
                            @Override
                            public void onClick() {
                                // Setting status to false is what the confirm button's check looks
                                // for. notifyDataSetChanged then redraws the whole list so the row
                                // shows the change.
                                dataBean.setStatus(false);
                                adapter.notifyDataSetChanged();
                            }
                        }, new DialogListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                // Skips show when the dialog is already on screen, for example after a quick
                // second tap on another row.
                if (!customDialog.isShowing()) {
                    customDialog.show();
                }
            }
        });
        // Puts the tick icon and confirm button background in their unticked look, so the UI
        // matches isChoose being false.
        isChoose = false;
        GlideUtils.loadNormal(this, R.drawable.ic_choose_n, ivChoose);
        tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
    }

    @Override
    protected void initData() {
        requestDeactivateCreate();
    }

    private void requestDeactivateCreate() {
        NetworkClient.getService(MeInterface.class)
                .deactivateCreate(Global.getAuth())
                .enqueue(new CustomCallback<DeactivateCreateDTO>() {
                    @Override
                    protected void onSuccess(DeactivateCreateDTO response) {
                        if (response == null) {
                            return;
                        }
                        // A null or empty condition list leaves the adapter's current rows as they
                        // are. Otherwise the list is cleared and refilled, so a repeat load
                        // replaces rows instead of appending duplicates.
                        if (response.getConditions() != null && response.getConditions().size() > 0) {
                            adapter.getList().clear();
                            adapter.getList().addAll(response.getConditions());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(v -> {
            // 所有条件都需确认放弃后才能继续
            for (int i = 0; i < adapter.getList().size(); i++) {
                // Any condition whose status is still true stops here with a toast. With an empty
                // list the loop passes, and only the agreement tick is checked.
                if (adapter.getList().get(i).isStatus()) {
                    MyToast.show("没有舍弃");
                    return;
                }
            }
            if (!isChoose) {
                MyToast.show("同意小爪印账号注销协议才可以注销");
                return;
            }
            // Finishing right after starting the next step removes this screen from the back
            // stack, so going back from UserCancellationAct does not land here.
            UserCancellationAct.actionStart(this);
            finish();
        });
        flChoose.setOnClickListener(v -> {
            // Each tap flips isChoose and swaps both the tick icon and the confirm button
            // background, keeping the two visuals in step with the flag.
            if (isChoose) {
                isChoose = false;
                GlideUtils.loadNormal(this, R.drawable.ic_choose_n, ivChoose);
                tvConfirm.setBackgroundResource(R.drawable.shape_ddd_40);
            } else {
                isChoose = true;
                GlideUtils.loadNormal(this, R.drawable.ic_choose_s, ivChoose);
                tvConfirm.setBackgroundResource(R.drawable.shape_theme_40);
            }
        });
        // Opens the deactivation agreement page in WebViewAct with a fixed title.
        tvXy.setOnClickListener(v -> WebViewAct.actionStart(this, "小爪印账号注销协议",
                "http://m.petservice.example/agreement/deactivate.html"));
    }

    public static void actionStart(Context cx) {
        Intent intent = new Intent(cx, CancellationAccountSecondAct.class);
        cx.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog window from staying attached to a destroyed activity, and
        // nulling the field drops the reference.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
