/*
 * Real-name verification with a name, an 18-character ID card number and photos of both card
 * sides. initData first asks the server for the current state. Status "3" opens AuthSuccessAct and
 * "2" opens the under-review screen, and either way this screen closes; any other reply leaves the
 * form in place. Tapping a card image opens a gallery picker. The picked picture is copied to the
 * cache, uploaded at once, and its returned URL is stored in front_image or reverse_image. Confirm
 * checks all four inputs before submitting, and the status in the reply picks the result screen.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.base.BaseDTO;
import com.talnelor.upet.dto.request.me.RequestUserIdentifyDTO;
import com.talnelor.upet.dto.response.ResponseUploadImageDTO;
import com.talnelor.upet.dto.response.me.UserIdentifyDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实名认证: name, ID card number and photos of both card sides (each picked from the gallery and
 * uploaded at once). On opening, a check already passed or under review shows its result screen
 * instead; a submitted check leads to AuthSuccessAct or AuthFailAct.
 */
public class RealNameAuthAct extends BaseActivity {

    /**
     * These request codes also tell onActivityResult which card side a picked picture belongs to.
     */
    private static final int REQUEST_FRONT = 1;
    private static final int REQUEST_REVERSE = 2;

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.tv_reverse)
    TextView tvReverse;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * These hold the uploaded picture URLs, not local paths; they stay empty until an upload
     * succeeds, and requestUserIdentify refuses to submit while either is empty.
     */
    private String front_image = "";
    private String reverse_image = "";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RealNameAuthAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_real_name_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bind also connects the @OnClick handler below to its three views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        topBar.setTitle("实名认证");
        topBar.getLeftButton().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // The status is checked on every opening, so a user who has already passed or is under
        // review does not see the form.
        requestUserIdentifyStatus();
    }

    @Override
    protected void initListener() {
    }

    /**
     * The status reply has untyped data: a map with status, real_name and card_number, or null when
     * the user never applied. A refused check ("1") stays here to be sent again.
     */
    private void requestUserIdentifyStatus() {
        NetworkClient.getService(MeInterface.class).userIdentifyStatus(Global.getAuth()).enqueue(new Callback<BaseDTO>() {
            @Override
            public void onResponse(Call<BaseDTO> call, Response<BaseDTO> response) {
                BaseDTO body = response.body();
                // A missing body, a code other than 200 or a non-map payload makes the method
                // return silently, leaving the form usable.
                if (body == null || body.getCode() != 200 || !(body.getData() instanceof Map)) {
                    return;
                }
                Map<?, ?> data = (Map<?, ?>) body.getData();
                // String.valueOf turns a missing key into "null", which matches neither branch, so
                // the form stays.
                String status = StringUtils.notNull(String.valueOf(data.get("status")));
                if ("3".equals(status)) {
                    // A missing card_number or real_name reaches the success screen as the text
                    // "null".
                    AuthSuccessAct.actionStart(RealNameAuthAct.this, String.valueOf(data.get("card_number")),
                            String.valueOf(data.get("real_name")));
                    finish();
                } else if ("2".equals(status)) {
                    // The last argument passes status "2" on to the result screen.
                    AuthFailAct.actionStart(RealNameAuthAct.this, "审核中", "您的实名认证正在审核，请耐心等待", "2");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseDTO> call, Throwable t) {
            }
        });
    }

    @OnClick({R.id.iv_front, R.id.iv_reverse, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                pickImage(REQUEST_FRONT);
                break;
            case R.id.iv_reverse:
                pickImage(REQUEST_REVERSE);
                break;
            case R.id.tv_confirm:
                requestUserIdentify();
                break;
        }
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (requestCode == REQUEST_FRONT || requestCode == REQUEST_REVERSE) {
            // Each side has a fixed cache name, so picking the front again overwrites the earlier
            // front.jpg.
            File file = copyToCache(data.getData(), requestCode == REQUEST_FRONT ? "front.jpg" : "reverse.jpg");
            if (file != null) {
                uploadImage(file, requestCode == REQUEST_FRONT);
            }
        }
    }

    /**
     * The picked picture as a file of its own, since the picker may hand over a content address.
     */
    private File copyToCache(Uri uri, String name) {
        // The copy is opened for writing before the input is checked, so a null input stream can
        // leave an empty file behind.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // The picture is copied in 8 KB chunks until read returns -1 at end of stream;
            // try-with-resources closes both streams on every path.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            MyToast.show("图片读取失败");
            return null;
        }
    }

    private void uploadImage(File file, boolean front) {
        // The loading indicator is hidden only when a success reply comes back.
        showLoading();
        Map<String, String> params = new HashMap<>();
        // The upload is tagged with type "identify"; ReleaseTopicAct tags its pictures "topic".
        params.put("type", "identify");
        NetworkClient.getService(MeInterface.class)
                .uploadImage(Global.getAuth(), NetworkClient.toMapForPost(params), NetworkClient.setFileOption(file))
                .enqueue(new CustomCallback<ResponseUploadImageDTO>() {
                    @Override
                    protected void onSuccess(ResponseUploadImageDTO data) {
                        hideLoading();
                        if (data == null) {
                            return;
                        }
                        // The server URL, not the local file, is both stored for submission and
                        // loaded into the preview.
                        String url = StringUtils.notNull(data.getUrl());
                        if (front) {
                            front_image = url;
                            tvFront.setText("人像面已上传");
                            GlideUtils.loadNormal(RealNameAuthAct.this, url, ivFront);
                        } else {
                            reverse_image = url;
                            tvReverse.setText("国徽面已上传");
                            GlideUtils.loadNormal(RealNameAuthAct.this, url, ivReverse);
                        }
                    }
                });
    }

    private void requestUserIdentify() {
        // Name and card number are trimmed first, so whitespace-only input counts as empty.
        String name = etName.getText().toString().trim();
        String card = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToast.show("请输入真实姓名");
            return;
        }
        // Only the length is checked: any 18 characters pass, and 17 or 19 are refused.
        if (card.length() != 18) {
            MyToast.show("请输入18位身份证号");
            return;
        }
        // Both photos must have finished uploading; an upload still in flight counts as missing.
        if (TextUtils.isEmpty(front_image) || TextUtils.isEmpty(reverse_image)) {
            MyToast.show("请上传身份证正反面照片");
            return;
        }
        RequestUserIdentifyDTO dto = new RequestUserIdentifyDTO();
        dto.setReal_name(name);
        dto.setCard_number(card);
        dto.setFront_image(front_image);
        dto.setReverse_image(reverse_image);
        NetworkClient.getService(MeInterface.class).userIdentify(Global.getAuth(), dto).enqueue(new CustomCallback<UserIdentifyDTO>() {
            @Override
            protected void onSuccess(UserIdentifyDTO data) {
                if (data == null) {
                    return;
                }
                // The reply status picks the screen: "3" means passed, "2" means under review, and
                // anything else, including empty, is shown as a failure with status "1".
                String status = StringUtils.notNull(data.getStatus());
                if ("3".equals(status)) {
                    AuthSuccessAct.actionStart(RealNameAuthAct.this, StringUtils.notNull(data.getCard_number()),
                            StringUtils.notNull(data.getReal_name()));
                } else if ("2".equals(status)) {
                    AuthFailAct.actionStart(RealNameAuthAct.this, "审核中", StringUtils.notNull(data.getMessage()), status);
                } else {
                    AuthFailAct.actionStart(RealNameAuthAct.this, "认证失败", StringUtils.notNull(data.getMessage()), "1");
                }
                // Every non-null reply closes this screen, so the result screen replaces it in the
                // back stack.
                finish();
            }
        });
    }
}
