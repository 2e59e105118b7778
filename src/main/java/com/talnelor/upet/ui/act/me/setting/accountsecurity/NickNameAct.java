/*
 * Edits one text value in one of two modes, chosen from the launch extras. With a non-empty
 * "user_id" extra it edits a remark about another user; otherwise it edits the signed-in user's
 * own nickname. initView reads the extras into remark and receive_id. initData, the top bar's
 * right button and the two save requests all branch on whether receive_id is empty. In nickname
 * mode the current nickname is fetched to prefill the field, and a successful save also pushes the
 * new name to the EMClient chat profile. A text watcher keeps tvNum at 15 minus the field's
 * length.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.request.me.UserRemarkRequestDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

public class NickNameAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_edit_name)
    LinearLayout llEditName;

    /**
     * Both start empty and are assigned through StringUtils.notNull, so later TextUtils.isEmpty
     * checks treat a missing extra and an empty one the same way.
     */
    private String remark = "";
    private String receive_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_nick_name;
    }

    @Override
    protected void initView() {
        remark = StringUtils.notNull(getIntent().getStringExtra("remark"));
        receive_id = StringUtils.notNull(getIntent().getStringExtra("user_id"));
        // Remark mode prefills the field with the passed remark and puts the cursor at its end.
        // For example, the remark "Tom" shows 12 in tvNum (15 - 3).
        if (!TextUtils.isEmpty(receive_id)) {
            topBar.setTitle("备注");
            etNickName.setText(remark);
            etNickName.setSelection(remark.length());
            tvNum.setText(String.valueOf(15 - remark.length()));
        } else {
            // Nickname mode leaves the field as it is here; requestGetUser fills it once the
            // server answers.
            topBar.setTitle("昵称");
        }
        topBar.getLeftButton().setOnClickListener(v -> finish());
        topBar.getRightButton().setText("确定");
        topBar.getRightButton().setOnClickListener(v -> {
            // The same right button saves in either mode, branching on receive_id the same way the
            // title choice above does.
            if (!TextUtils.isEmpty(receive_id)) {
                requestUserRemark();
            } else {
                requestUser();
            }
        });
    }

    private void requestUserRemark() {
        // The text is trimmed first, so a value of only spaces counts as empty and no request is
        // sent.
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            MyToast.show("备注为空");
            return;
        }
        UserRemarkRequestDTO request = new UserRemarkRequestDTO();
        request.setRemark(nickName);
        request.setReceive_id(receive_id);
        NetworkClient.getService(MeInterface.class)
                .userRemark(Global.getAuth(), request)
                .enqueue(new CustomCallback<Object>() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        // A successful remark save opens the home page of the user the remark is
                        // about, then closes this screen.
                        PersonalHomePageAct.actionStart(NickNameAct.this, receive_id);
                        finish();
                    }
                });
    }

    private void requestUser() {
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            MyToast.show("昵称为空");
            return;
        }
        // Only setNickname is called on this bean, so the request sets nothing but the nickname.
        RequestUserBean requestUserBean = new RequestUserBean();
        requestUserBean.setNickname(nickName);
        NetworkClient.getService(MeInterface.class)
                .user(Global.getAuth(), requestUserBean)
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO response) {
                        //环信昵称更新
                        EMUserInfo userInfo = new EMUserInfo();
                        // The chat profile is keyed by the SDK's current user. It takes the
                        // nickname from the server response rather than the typed text, so both
                        // places hold what the server stored.
                        userInfo.setUserId(EMClient.getInstance().getCurrentUser());
                        userInfo.setNickName(StringUtils.notNull(response.getNickname()));
                        // Nothing waits for the chat profile update: both callbacks are empty, and
                        // finish runs right after the call is issued, whatever its outcome.
                        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {
        // Only nickname mode fetches from the server, because remark mode already has its text
        // from the extras. This depends on initView having set receive_id beforehand.
        if (TextUtils.isEmpty(receive_id)) {
            requestGetUser();
        }
    }


    private void requestGetUser() {
        NetworkClient.getService(MeInterface.class)
                .getUser(Global.getAuth())
                .enqueue(new CustomCallback<GetUserDTO>() {
                    @Override
                    protected void onSuccess(GetUserDTO response) {
                        if (response == null) {
                            return;
                        }
                        // A null nickname becomes an empty string in all three lines, so the
                        // field, the cursor position and the counter agree. A 4-character nickname
                        // leaves the counter at 11.
                        etNickName.setText(StringUtils.notNull(response.getNickname()));
                        etNickName.setSelection(StringUtils.notNull(response.getNickname()).length());
                        tvNum.setText(String.valueOf(15 - StringUtils.notNull(response.getNickname()).length()));

                    }
                });
    }

    /**
     * Starts nickname mode, because no "user_id" extra is put.
     */
    public static void actionStart(Context cx) {
        Intent intent = new Intent(cx, NickNameAct.class);
        cx.startActivity(intent);
    }

    /**
     * Starts remark mode for receive_id. A null or empty id ends up as an empty receive_id, which
     * falls back to nickname mode.
     */
    public static void actionStart(Context cx, String remark, String receive_id) {
        Intent intent = new Intent(cx, NickNameAct.class);
        intent.putExtra("remark", remark);
        intent.putExtra("user_id", receive_id);
        cx.startActivity(intent);
    }

    @OnClick({R.id.ll_edit_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_edit_name:
                // Tapping anywhere on the row focuses the field and moves the cursor to the end of
                // its text.
                etNickName.requestFocus();
                etNickName.setSelection(etNickName.getText().toString().length());
                break;
        }
    }

    @Override
    protected void initListener() {
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Recomputed after every change to the field's text once the watcher is attached.
                // length counts UTF-16 units, so a character outside the basic plane takes 2 off
                // the counter.
                tvNum.setText(String.valueOf(15 - input.length()));
            }
        });
    }
}
