/*
 * Lets the user pick an avatar from a server-provided set and save it. The avatar id passed at
 * launch marks the preselected entry. initData loads the choices into a two-column grid, and each
 * tap stores the tapped id in avatar_id and hands it to the adapter. The confirm button in the top
 * bar sends avatar_id in a user update request; on success it copies the returned avatar URL into
 * the chat SDK's own user info and closes the screen. avatar_id is the single state shared by the
 * launch intent, the grid taps and the confirm handler.
 */
package com.talnelor.upet.ui.act.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.request.me.RequestUserBean;
import com.talnelor.upet.dto.response.me.AvatarsDTO;
import com.talnelor.upet.dto.response.me.GetUserDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.CustomListCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.adapter.me.AvatarsAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;

import java.util.List;

/**
 * @description:更换头像
 */

public class UpdateAvatarAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the launch id until the user taps another avatar; the confirm handler sends whatever
     * it holds at click time.
     */
    private String avatar_id = "";
    private AvatarsAdapter adapter;

    public static void actionStart(Context context, String avatar_id) {
        Intent intent = new Intent(context, UpdateAvatarAct.class);
        intent.putExtra("avatar_id", avatar_id);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_avatars;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        avatar_id = StringUtils.notNull(getIntent().getStringExtra("avatar_id"));
        topBar.setTitle("更换头像");
        topBar.getLeftButton().setOnClickListener(view -> {
            finish();
        });
        topBar.getRightButton().setText("确定");
        topBar.getRightButton().setTextColor(getResources().getColor(R.color.color_theme));
        // Confirm submits the current avatar_id even if no tap changed it, so confirming right
        // away resends the launch id.
        topBar.getRightButton().setOnClickListener(view -> {
            RequestUserBean user = new RequestUserBean();
            user.setAvatar(StringUtils.notNull(avatar_id));
            NetworkClient.getService(MeInterface.class).user(Global.getAuth(),user)
                    .enqueue(new CustomCallback<GetUserDTO>() {
                        @Override
                        protected void onSuccess(GetUserDTO dto) {
                            // After the server accepts, the chat SDK profile of the current chat
                            // login is updated with the avatar URL from the response, not the id.
                            EMUserInfo userInfo = new EMUserInfo();
                            userInfo.setUserId(EMClient.getInstance().getCurrentUser());
                            userInfo.setAvatarUrl(StringUtils.notNull(dto.getAvatar()));
                            // Both callbacks are empty, so a failed chat profile update leaves no
                            // trace here.
                            EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onSuccess(String s) {
                                }
                            });
                            // The screen closes right after the chat update is queued, without
                            // waiting for its callback; it stays open when the server call does
                            // not reach onSuccess.
                            finish();
                        }
                    });
        });

        adapter = new AvatarsAdapter(this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        NetworkClient.getService(MeInterface.class).avatars(Global.getAuth())
                .enqueue(new CustomListCallback<AvatarsDTO>() {
                    @Override
                    protected void onSuccess(List<AvatarsDTO> list) {
                        // An empty or null list leaves the grid empty with no click listener set,
                        // so the confirm button can only resend the launch id.
                        if (list != null && list.size() > 0) {
                            adapter.getList().clear();
                            adapter.getList().addAll(list);
                            // The preselected id is handed to the adapter together with the
                            // freshly filled rows.
                            adapter.setAvatar_id(avatar_id);
                            adapter.setOnItemClickListener(new AvatarsAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position, AvatarsDTO dataBean) {
                                    // A tap only changes the local choice and the adapter's
                                    // selection; nothing is saved until confirm.
                                    avatar_id = StringUtils.notNull(dataBean.getId());
                                    adapter.setAvatar_id(avatar_id);
                                }
                            });

                        }
                    }
                });
    }

    @Override
    protected void initListener() {

    }

}
