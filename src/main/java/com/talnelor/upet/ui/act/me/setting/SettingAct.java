/*
 * Shows the settings menu as a list of fixed rows and sends each tap to a screen chosen by the
 * row's title string. initView creates the adapter, and initData fills it and installs the click
 * handler, so initView must run first or the adapter is null. The logout row opens a confirm
 * dialog. Only after the server accepts the logout does requestUserPassword tear down the local
 * session and pick which login screen to open.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.me.SettingDTO;
import com.talnelor.upet.dto.response.me.UserPasswordDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.act.login.PhoneLoginAct;
import com.talnelor.upet.ui.act.login.SecondLoginHasPwdAct;
import com.talnelor.upet.ui.act.me.setting.accountsecurity.AccountSecurityAct;
import com.talnelor.upet.ui.adapter.me.SettingAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.LoginOutDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SettingAdapter adapter;
    /**
     * Staging list, rebuilt on each initData and then copied into the adapter's own list, so the
     * adapter is refilled rather than appended to.
     */
    private List<SettingDTO> list = new ArrayList<>();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SettingAct.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        topBar.setTitle("设置");
        topBar.getLeftButton().setOnClickListener(view -> finish());
        adapter = new SettingAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Cleared first so a repeated initData call does not add a second set of rows.
        list.clear();
        list.add(new SettingDTO("账户与安全", ""));
        list.add(new SettingDTO("新消息通知", ""));
        list.add(new SettingDTO("隐私", ""));
        list.add(new SettingDTO("星币充值", ""));
        list.add(new SettingDTO("推荐星玉宠", "邀请好友可免费得星币"));
        try {
            // If the version name cannot be read, the exception is only printed and the about row
            // is left out, so the menu then has six rows instead of seven.
            list.add(new SettingDTO("关于星玉宠", "v" + SystemUtils.getVersionName(this)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        list.add(new SettingDTO("退出登录", ""));
        adapter.getList().clear();
        adapter.getList().addAll(list);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SettingDTO dataBean) {
                // Routing depends on each row key matching these literals exactly: renaming a
                // title in initData without changing its case here makes that row do nothing, as
                // does any unmatched key. The key goes through StringUtils.notNull first because a
                // switch on a null String throws NullPointerException.
                switch (StringUtils.notNull(dataBean.getKey())) {
                    case "账户与安全":
                        AccountSecurityAct.actionStart(SettingAct.this);
                        break;
                    case "新消息通知":
                        NewMessageNoticeAct.actionStart(SettingAct.this);
                        break;
                    case "隐私":
                        PrivacyAct.actionStart(SettingAct.this);
                        break;
                    case "星币充值":
                        MyStarCoinAct.actionStart(SettingAct.this);
                        break;
                    case "推荐星玉宠":
                        // Opens the invite page in the in-app web view, with the current token
                        // from Global appended to the URL's query string.
                        WebViewAct.actionStart(SettingAct.this, "我的邀请",
                                "https://m.pets.example/rewardGolds/rewardGold.html?token=" + Global.getToken());
                        break;
                    case "关于星玉宠":
                        AboutAppAct.actionStart(SettingAct.this);
                        break;
                    case "退出登录":
                        requestLoginOut();
                        break;
                }
            }
        });
    }

    /**
     * Created on the first logout tap, reused for later taps, and cancelled and dropped in
     * onDestroy.
     */
    private LoginOutDialog loginOutDialog;

    /**
     * 退出登录
     */
    private void requestLoginOut() {
        if (loginOutDialog == null) {
            loginOutDialog = new LoginOutDialog(this);
        }
        // Both listeners are set again on every call. Confirm sends the logout request and moves
        // on to requestUserPassword only from onSuccess. Cancel does nothing, so the dialog is
        // simply dismissed.
        loginOutDialog.onClick(new DialogListener() {
            @Override
            public void onClick() {
                NetworkClient.getService(MeInterface.class)
                        .loginOut(Global.getAuth())
                        .enqueue(new CustomCallback() {
                            @Override
                            protected void onSuccess(Object result) {
                                requestUserPassword();
                            }
                        });
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
            }
        });
        // Avoids showing the dialog a second time if it is already visible.
        if (!loginOutDialog.isShowing()) {
            loginOutDialog.show();
        }
    }

    private void requestUserPassword() {
        // With no cached phone number there is nothing to look up. The session is torn down at
        // once and the phone login screen opens, skipping the password check.
        if (TextUtils.isEmpty(DataCacheUtils.getString(this, "phone"))) {
            // Teardown order: clear the activity stack, log out of the chat client with true
            // passed, blank the stored token, then open login and finish this screen.
            ActivitiesManager.getInstance().popAllActivities();
            EMClient.getInstance().logout(true);
            DataCacheUtils.putString(SettingAct.this, "token", "");
            PhoneLoginAct.actionStart(SettingAct.this);
            finish();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", DataCacheUtils.getString(this, "phone"));
        NetworkClient.getService(MeInterface.class)
                .userPassword(params)
                .enqueue(new CustomCallback<UserPasswordDTO>() {
                    @Override
                    protected void onSuccess(UserPasswordDTO result) {
                        // A null result returns early and leaves the activity stack, chat session
                        // and stored token as they were.
                        if (result == null) return;
                        ActivitiesManager.getInstance().popAllActivities();
                        EMClient.getInstance().logout(true);
                        DataCacheUtils.putString(SettingAct.this, "token", "");
                        // The server's set_password flag chooses the screen: users with a password
                        // get the password login screen, and the rest get phone login.
                        if (result.isSet_password())
                            SecondLoginHasPwdAct.actionStart(SettingAct.this);
                        else
                            PhoneLoginAct.actionStart(SettingAct.this);
                        finish();
                    }
                });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.act_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the dialog before the activity is destroyed keeps its window from outliving
        // the activity. The reference is then dropped.
        if (null != loginOutDialog) {
            loginOutDialog.cancel();
            loginOutDialog = null;
        }
    }
}
