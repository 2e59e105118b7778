/*
 * Shows a static explanation page about recharge questions, with a title bar whose back button
 * closes it. Its confirm button leads on to the feedback screen.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;

/**
 * 充值问题说明
 */
public class RechargeQuestionExplainAct extends BaseActivity {

    @BindView(R.id.toolbar)
    CommonTopBar toolbar;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RechargeQuestionExplainAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, so the bound views exist only from this point on.
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_recharge_question_explain;
    }

    @Override
    protected void initView() {
        toolbar.setTitle("充值问题说明");
        toolbar.getLeftButton().setOnClickListener((v -> {
            finish();
        }));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Opens the feedback screen with the fixed arguments "1" and "星币相关", so feedback sent from
        // here always carries that topic.
        tvConfirm.setOnClickListener((v -> {
            OpinionFeedbackAct.actionStart(this,"1","星币相关");
        }));
    }
}
