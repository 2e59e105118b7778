/*
 * Shows one pet's details fetched by the id passed in the intent. initView reads the id and
 * restyles the top bar with a transparent background, white title and white back icon. initData
 * calls requestGetPetInfo, which fills the avatar, name, variety, gender, weight and birthday
 * views from the response and stores the avatar URL in a field. Tapping the avatar opens an
 * ImgDialog with that stored URL; the dialog is created once, reused, and dismissed in onDestroy.
 */
package com.talnelor.upet.ui.act.me.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.me.GetPetInfoBean;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

public class PetDetailAct extends BaseActivity {
    private static final String TAG = "PetDetailAct";
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_variety)
    TextView tvVariety;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    /**
     * Filled from the intent's id extra in initView, and read by requestGetPetInfo.
     */
    private String id = "";

    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, PetDetailAct.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        topBar.setTitle("宠物详情");
        topBar.getLeftButton().setOnClickListener((view) -> {
            finish();
        });

        topBar.getTvTitle().setTextColor(getResources().getColor(R.color.color_white));
        topBar.getLeftButton().setImageViewResId(R.drawable.ic_back_white);
        topBar.getRootView().setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void initData() {
        requestGetPetInfo();
    }

    private void requestGetPetInfo() {
        // With an empty id no request is made and every field keeps its layout default.
        if (!TextUtils.isEmpty(id)) {
            NetworkClient.getService(MeInterface.class)
                    .getPetInfo(Global.getAuth(), id)
                    .enqueue(new CustomCallback<GetPetInfoBean>() {
                        @Override
                        protected void onSuccess(GetPetInfoBean dto) {
                            if (dto == null) {
                                return;
                            }
                            // The avatar value is also kept in a field so that a later tap on the
                            // header can show it in ImgDialog.
                            avatar = StringUtils.notNull(dto.getAvatar());
                            GlideUtils.loadCircle(PetDetailAct.this, avatar, ivHeader);
                            tvNickName.setText(StringUtils.notNull(dto.getNickname()));
                            tvVariety.setText(StringUtils.notNull(dto.getGroup_name()));
                            String gender = StringUtils.notNull(dto.getGender());
                            // Only gender codes "0" and "1" set a label; any other value leaves
                            // tvSex with its previous text.
                            if ("0".equals(gender)) {
                                tvSex.setText("男孩");
                            } else if ("1".equals(gender)) {
                                tvSex.setText("女孩");
                            }
                            tvWeight.setText(StringUtils.notNull(dto.getWeight()));
                            tvBirthday.setText(StringUtils.notNull(dto.getBirthday()));
                        }
                    });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.act_pet_detail;
    }

    @OnClick({R.id.iv_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                // The dialog is built on the first tap and reused afterwards; until the info
                // response arrives, avatar still holds its initial value.
                if (null == imgDialog) {
                    imgDialog = new ImgDialog(this);
                }
                imgDialog.setData(avatar, new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                });
                // Skips show() if the dialog is already on screen.
                if (!imgDialog.isShowing()) {
                    imgDialog.show();
                }

                break;
        }
    }

    private String avatar = "";
    private ImgDialog imgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the reused image dialog so it is not left attached to a destroyed activity.
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
    }
}
