/*
 * Hosts the message screen: a top bar whose left button closes the activity, above a container
 * that holds a MessageSubFrag.
 */
package com.talnelor.upet.ui.act.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;

public class MessageAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Takes no extras, since the screen needs no input to open.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MessageAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        topBar.setTitle("消息");
        topBar.getLeftButton().setOnClickListener(v -> {
            finish();
        });
        // The fragment is added rather than replaced, so this relies on the container being empty
        // when initView runs; the transaction is committed asynchronously.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new MessageSubFrag())
                .commit();


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.act_message;
    }
}
