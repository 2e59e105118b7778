/*
 * Shows the outcome screen of a real-name check that was rejected or is still pending. actionStart
 * packs title, content and status into the launching Intent. initView reads them back, fills the
 * texts, and picks the button label and image by status. initListener reuses the same status to
 * decide whether the confirm button reopens RealNameAuthAct before this screen closes.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

public class AuthFailAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_my_title)
    TextView tvMyTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private String title = "";
    private String content = "";
    /**
     * Any value other than "1" or "2" leaves the confirm label and image as the layout defines
     * them.
     */
    private String status = "";//status:1 驳回；status:2 待审批


    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static void actionStart(Context context, String title,String content,String status) {
        Intent intent = new Intent(context, AuthFailAct.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        topBar.setTitle("实名认证");
        topBar.getLeftButton().setOnClickListener(view -> {
            finish();
        });

        // status is compared with equals() here and in the confirm listener, so it relies on
        // notNull returning a non-null string.
        status =  StringUtils.notNull(getIntent().getStringExtra("status"));
         title = StringUtils.notNull(getIntent().getStringExtra("title"));
         content =  StringUtils.notNull(getIntent().getStringExtra("content"));

        tvMyTitle.setText(title);
        tvDesc.setText(content);
        // Example: status "1" gives the "重新认证" label with the fail icon, and "2" gives "返回" with
        // the in-progress icon.
        if (status.equals("1")) {
            tvConfirm.setText("重新认证");
            GlideUtils.loadNormal(this,R.drawable.ic_auth_fail,iv);
        } else if (status.equals("2")){
            tvConfirm.setText("返回");
            GlideUtils.loadNormal(this,R.drawable.ic_auth_ing,iv);
        }


    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(view -> {
            // Only a rejected status opens the verification form again. In every case this screen
            // then finishes, so a pending status simply goes back.
            if (status.equals("1")) {
                RealNameAuthAct.actionStart(this);
            }
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, which stay null until this call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.act_auth_fail;
    }


}
