/*
 * Shows the account and security menu. Four tappable rows open their own screens, and a
 * certification label is filled from the user record fetched from the server. The fetch runs in
 * onResume rather than initData, so the label is refreshed each time the user returns from one of
 * the sub-screens.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.me.tag.TagActNew;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

public class AccountSecurityAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.ll_sex_birthday)
    LinearLayout llSexBirthday;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.ll_cancellation_account)
    LinearLayout llCancellationAccount;
    /**
     * Raw identify value from the latest user fetch. It starts empty and is overwritten on each
     * non-null response.
     */
    private String identify = "";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AccountSecurityAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.setTitle("账号与安全");
        topBar.getLeftButton().setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestGetUser();
    }

    private void requestGetUser() {
        NetworkClient.getService(MeInterface.class)
                .getUser(Global.getAuth())
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO result) {
                        // A null body is ignored, so the label keeps its previous text.
                        if (result == null) return;
                        identify = StringUtils.notNull(result.getIdentify());
                        // Both fields go through StringUtils.notNull before they are stored or
                        // shown.
                        tvCertification.setText(StringUtils.notNull(result.getIdentify_name()));
                    }
                });
    }

    @Override
    protected void initListener() {

    }

    /**
     * The id list here and the switch cases below must stay in step. An id added only here is
     * wired but ignored, and one added only to the switch never receives clicks.
     */
    @OnClick({R.id.ll_nick_name, R.id.ll_sex_birthday, R.id.ll_tag, R.id.ll_cancellation_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nick_name:
                NickNameAct.actionStart(this);
                break;
            case R.id.ll_sex_birthday:
                SexBirthdayAct.actionStart(this);
                break;
            case R.id.ll_tag:
                TagActNew.actionStart(this);
                break;
            case R.id.ll_cancellation_account:
                CancellationAccountAct.actionStart(this);
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.act_account_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the onClick method to this activity's views.
        ButterKnife.bind(this);
    }
}
