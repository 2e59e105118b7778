/*
 * First step of account cancellation: lists notice items fetched from the server and offers cancel
 * and confirm buttons. initView creates the adapter before initData starts the request, and the
 * request's callback fills that adapter. Confirm opens the second step and closes this screen;
 * cancel just closes it.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talnelor.upet.ui.adapter.me.CancellationAccountAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;

public class CancellationAccountAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private CancellationAccountAdapter adapter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CancellationAccountAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.setTitle("账号与安全");
        topBar.getLeftButton().setOnClickListener(view -> finish());
        adapter = new CancellationAccountAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The request is sent once per creation; unlike the account screen, it is not repeated on
        // resume.
        requestDeactivateCreate();
    }

    private void requestDeactivateCreate() {
        NetworkClient.getService(MeInterface.class)
                .deactivateCreate(Global.getAuth())
                .enqueue(new CustomCallback<DeactivateCreateDTO>() {
                    @Override
                    protected void onSuccess(DeactivateCreateDTO result) {
                        if (result == null) return;
                        // A missing or empty tip list leaves the adapter untouched, so on first
                        // load the list simply stays empty.
                        if (result.getUser_tips() != null && result.getUser_tips().size() > 0) {
                            // The adapter's list is replaced, not appended to, before the view is
                            // told to redraw.
                            adapter.getList().clear();
                            adapter.getList().addAll(result.getUser_tips());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(view -> finish());
        tvConfirm.setOnClickListener(view -> {
            CancellationAccountSecondAct.actionStart(this);
            // Finishing here means Back from the second step skips this screen.
            finish();
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.act_cancellation_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
