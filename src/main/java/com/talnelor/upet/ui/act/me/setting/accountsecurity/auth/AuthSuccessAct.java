/*
 * Shows a user's verified real name and ID card number. actionStart passes both as Intent extras,
 * and initView reads them back into the two text views. The top bar's back button closes the
 * screen, and no data is loaded.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

public class AuthSuccessAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    /**
     * These hold the extras read in initView. They are empty strings until then.
     */
    private String card_number = "";
    private String real_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields used by initView, which stay null until this call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {


    }

    /**
     * The keys "card_number" and "real_name" must match the ones initView reads.
     */
    public static void actionStart(Context context, String card_number, String real_name) {
        Intent intent = new Intent(context, AuthSuccessAct.class);
        intent.putExtra("card_number", card_number);
        intent.putExtra("real_name", real_name);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.setTitle("实名认证");
        topBar.getLeftButton().setOnClickListener(view -> {
            finish();
        });

        // notNull is applied to each extra, so a launch without one of them still hands setText a
        // value from notNull.
        card_number = StringUtils.notNull(getIntent().getStringExtra("card_number"));
        real_name = StringUtils.notNull(getIntent().getStringExtra("real_name"));

        tvIdCard.setText(card_number);
        tvName.setText(real_name);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.act_auth_success;
    }

}
