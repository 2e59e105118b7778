/*
 * Report form: the user picks a reason from the options in the app config, writes text, may add a
 * phone number and images, and submits these with the topic and receiver ids passed in through
 * actionStart. The image strip holds a placeholder entry whose path is "camera" and which opens
 * the picker. The delete handler and the submit code take that entry out or put it back so its id
 * is not read as an image. An upload token is requested in initData and stored in upload_token.
 * The submit callback either shows the server's message or closes the page.
 */
package com.talnelor.upet.ui.act.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.event.HideHintEvent;
import com.talnelor.upet.dto.request.RequestReportDTO;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.adapter.home.OpinionFeedbackChatAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 举报页面
 */
public class OpinionFeedbackChatAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.recyclerView_reason)
    RecyclerView recyclerViewReason;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Created on the first image preview and reused for later ones; dismissed in onDestroy.
     */
    private ImgDialog imgDialog;
    private OpinionFeedbackChatAdapter opinionFeedbackChatAdapter;
    /**
     * Id of the chosen report reason. It starts as the first configured reason's id and stays
     * empty when the config has no reasons.
     */
    private String type = "";
    private String topic_id = "";
    private String receive_id = "";
    private PermissionUtil permissionUtil;
    /**
     * Requested together before the picker opens, through permissionUtil.
     */
    private String[] permissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};


    public static void actionStart(Context context, String topic_id, String receive_id) {
        Intent intent = new Intent(context, OpinionFeedbackChatAct.class);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("receive_id", receive_id);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_opinion_feedback_chat;
    }

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();

        opinionFeedbackChatAdapter = new OpinionFeedbackChatAdapter(this);

        // Report reasons are laid out two per row.
        recyclerViewReason.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerViewReason.setAdapter(opinionFeedbackChatAdapter);

        topic_id = StringUtils.notNull(getIntent().getStringExtra("topic_id"));
        receive_id = StringUtils.notNull(getIntent().getStringExtra("receive_id"));

        topBar.setTitle("举报");
        topBar.getLeftButton().setOnClickListener(v -> finish());
        topBar.getRightButton().setText("举报须知");
        // The right button only shows a toast with its own label.
        topBar.getRightButton().setOnClickListener(v -> MyToast.show("举报须知"));

        adapter = new ImgAdapter_new(this, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // Seeds the strip with the placeholder entry. Throughout this class, entries whose path
        // equals "camera" are treated as this add-image tile.
        adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new ImgAdapter_new.OnItemClickListener() {
            @Override
            public void onItemClick(int state, UploadFileDTO.ListDTO dataBean, int position) {
                // State 0 opens the picker once storage and camera permissions are granted; any
                // other state previews the tapped image.
                if (state == 0) {
                    permissionUtil.getPermission(OpinionFeedbackChatAct.this, permissions, new PermissionUtil.MyListener() {
                        @Override
                        public void getPermissionSuccess() {
                            toRxGalleryFinal(4);
                        }
                    });
                } else {
                    //查看大图
                    if (imgDialog == null) {
                        imgDialog = new ImgDialog(OpinionFeedbackChatAct.this);
                    }
                    // The path is set anew on each tap, so one dialog serves every preview, and
                    // its click callback does nothing.
                    imgDialog.setData(StringUtils.notNull(dataBean.getPath()), new DialogListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                    if (!imgDialog.isShowing()) {
                        imgDialog.show();
                    }
                }
            }

            @Override
            public void onItemDeleteClick(int state, UploadFileDTO.ListDTO dataBean, int position) {
                // Only state 1 deletes. The adapter entry is removed by object but images by
                // position, so both lists must keep the same order for the matching image to go.
                if (state == 1) {
                    adapter.getList().remove(dataBean);
                    images.remove(position);

                    // The size is read before the placeholder is restored below. With images [A,
                    // B] and no placeholder, deleting A leaves [B] of size 1, so the hint shows.
                    if (adapter.getList().size() == 1) {
                        tvHint.setVisibility(View.VISIBLE);
                    } else {
                        tvHint.setVisibility(View.GONE);
                    }

                    int count = adapter.getList().size();
                    boolean isCamera = false;
                    // If a placeholder is found the strip is only redrawn; otherwise one is
                    // appended at the end so the user can add images again.
                    for (int i = 0; i < count; i++) {
                        if (adapter.getList().get(i).getPath().equals("camera")) {
                            isCamera = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if (!isCamera) {
                        adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Needs a non-empty reason list in the app config. Without one, the grid stays empty and
        // type stays "".
        if (Global.getAppConfig() != null && Global.getAppConfig().getVoice_report_content() != null && Global.getAppConfig().getVoice_report_content().size() > 0) {
            type = StringUtils.notNull(Global.getAppConfig().getVoice_report_content().get(0).getId());
            opinionFeedbackChatAdapter.getList().clear();
            opinionFeedbackChatAdapter.getList().addAll(Global.getAppConfig().getVoice_report_content());
            opinionFeedbackChatAdapter.notifyDataSetChanged();
            opinionFeedbackChatAdapter.setOnItemClickListener(new OpinionFeedbackChatAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, AppConfigDTO.VoiceReportContentDTO dataBean) {
                    // Tapping a reason changes the type that is sent and moves the highlight to
                    // that cell.
                    type = StringUtils.notNull(dataBean.getId());
                    opinionFeedbackChatAdapter.setDefaultPosition(position);
                }
            });
        }
        // Runs whether or not reasons were found.
        requestUploadToken();
    }

    /**
     * 获取上传凭证
     */
    private void requestUploadToken() {
        NetworkClient.getService(ReleaseInterface.class)
                .uploadToken()
                .enqueue(new CustomCallback<UploadTokenDTO>() {
                    @Override
                    protected void onSuccess(UploadTokenDTO dto) {
                        if (dto != null) {
                            // A null reply leaves upload_token unchanged.
                            upload_token = StringUtils.notNull(dto.getToken());
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(v -> {
            reqeustReport();
        });
    }

    private void reqeustReport() {
        String content = etContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        // Only the content is required; an empty phone is sent as an empty value.
        if (TextUtils.isEmpty(content)) {
            MyToast.show("内容为空");
            return;
        }

        // Entries with path "camera" are taken out of the adapter list while ids are read, so
        // that only uploaded images supply ids.
        int cameraIndex = -1;
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getList().get(i).getPath().equals("camera")) {
                adapter.getList().remove(i);
                cameraIndex = i;
            }
        }

        // Each id is followed by a comma, so ids 12 and 15 give "12,15," with a trailing comma,
        // and no images give "".
        String image_ids = "";
        int length = adapter.getList().size();
        for (int i = 0; i < length; i++) {
            image_ids += adapter.getList().get(i).getId() + ",";
        }
        // The placeholder goes back at the index where it was last found, so the strip looks
        // unchanged after the ids are read.
        if (cameraIndex >= 0) {
            adapter.getList().add(cameraIndex, new UploadFileDTO.ListDTO("", "camera"));
        }

        RequestReportDTO reportDTO = new RequestReportDTO();
        reportDTO.setTopic_id(topic_id);
        // topic_type is fixed, so every report from this page is filed under voice_match.
        reportDTO.setTopic_type("voice_match");
        reportDTO.setReceive_id(receive_id);
        reportDTO.setContent(StringUtils.notNull(content));
        reportDTO.setPhone(StringUtils.notNull(phone));
        reportDTO.setType(type);
        reportDTO.setImages(image_ids);
        NetworkClient.getService(MeInterface.class)
                .report(Global.getAuth(), reportDTO)
                .enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideHintEvent(HideHintEvent event) {
        // Hides the hint once the strip holds more than one entry, which means at least one entry
        // besides a single placeholder; delivery is on the main thread.
        if (adapter.getList().size() > 1) {
            tvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing before the activity goes away keeps a still-open preview from outliving its
        // window, and clearing the field stops a later call from reusing it.
        if (imgDialog != null) {
            imgDialog.dismiss();
        }
        imgDialog = null;
    }
}
