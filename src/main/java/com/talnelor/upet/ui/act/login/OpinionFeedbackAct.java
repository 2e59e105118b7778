/*
 * Shows a form for sending feedback or a report, with optional attached images, to the server. The
 * Intent extras carry the report type, the displayed problem type and optional topic and receiver
 * ids. initView reads them, picks the title and builds a horizontal image list that starts with a
 * "camera" placeholder entry, which the delete handler restores if it is missing. initData fetches
 * an upload token into upload_token. The confirm button posts the text, phone, type, ids and a
 * comma-joined list of image ids through MeInterface.report. On delete, the adapter list and
 * images are edited at the same position, so the two must stay aligned.
 */
package com.talnelor.upet.ui.act.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.event.HideHintEvent;
import com.talnelor.upet.dto.request.RequestReportDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OpinionFeedbackAct extends BaseActivity {

    /**
     * Short form with only the type and value; the topic, type and receiver extras are then
     * absent, and initView passes them through StringUtils.notNull.
     */
    public static void actionStart(Context context, String type, String value) {
        Intent intent = new Intent(context, OpinionFeedbackAct.class);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String type, String value, String topic_id, String topic_type, String receive_id) {
        Intent intent = new Intent(context, OpinionFeedbackAct.class);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("topic_type", topic_type);
        intent.putExtra("receive_id", receive_id);
        context.startActivity(intent);
    }


    private PermissionUtil permissionUtil;

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        type = StringUtils.notNull(getIntent().getStringExtra("type"));
        value = StringUtils.notNull(getIntent().getStringExtra("value"));

        topic_id = StringUtils.notNull(getIntent().getStringExtra("topic_id"));
        topic_type = StringUtils.notNull(getIntent().getStringExtra("topic_type"));
        receive_id = StringUtils.notNull(getIntent().getStringExtra("receive_id"));

        // Types "0" and "1" title the screen as feedback; any other value titles it as a report.
        if ("0".equals(type) || "1".equals(type)) {
            topBar.setTitle("意见反馈");
        } else {
            topBar.setTitle("举报");
        }
        tvTypeValue.setText("问题类型：" + value);
        // The star-coin section is revealed only for this one problem type and is never hidden
        // again here.
        if ("星币相关".equals(value)) {
            llStarCoin.setVisibility(View.VISIBLE);
        }

        topBar.getLeftButton().setOnClickListener(
                view -> finish()
        );

        adapter = new ImgAdapter_new(this, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The list begins with a single placeholder whose path is "camera"; the delete and submit
        // code recognize it by that path.
        adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ImgAdapter_new.OnItemClickListener() {
            @Override
            public void onItemClick(int i, UploadFileDTO.ListDTO dataBean, int position) {
                // An i of 0 requests storage and camera permissions together and calls
                // toRxGalleryFinal(4) only after they are granted; any other i previews the item's
                // path.
                if (i == 0) {
                    permissionUtil.getPermission(OpinionFeedbackAct.this, permissions,
                            new PermissionUtil.MyListener() {
                                @Override
                                public void getPermissionSuccess() {
                                    toRxGalleryFinal(4);
                                }
                            });

                } else {
                    // One ImgDialog is created on first use and then reused; the isShowing check
                    // avoids a second show while it is open.
                    if (imgDialog == null) {
                        imgDialog = new ImgDialog(OpinionFeedbackAct.this);
                    }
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
            public void onItemDeleteClick(int i, UploadFileDTO.ListDTO dataBean, int position) {
                // Only an i of 1 deletes. The entry leaves both the adapter list and images at the
                // same position, so the two lists must stay index-aligned.
                if (i == 1) {
                    adapter.getList().remove(dataBean);
                    images.remove(position);
                    int space = 0;
                    int size = adapter.getList().size();
                    // A size of 1 after removal shows the hint again; any other size hides it.
                    if (size == 1) {
                        tvHint.setVisibility(View.VISIBLE);
                    } else {
                        tvHint.setVisibility(View.GONE);
                    }

                    // Searches for the placeholder. For example, deleting d from [a,b,c,d] leaves
                    // [a,b,c], none of which is "camera", so one is appended to make
                    // [a,b,c,camera].
                    for (int j = 0; j < size; j++) {
                        if (adapter.getList().get(j).getPath().equals("camera")) {
                            space++;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    // no camera entry left, so add it back
                    if (space == 0) {
                        adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private ImgDialog imgDialog;
    /**
     * All three permissions are requested as one batch before the gallery opens.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Overwritten in initView from the Intent; type goes into the request, while value is used
     * only for the label and the star-coin check.
     */
    private String type = "";
    private String value = "";

    private String topic_id = "";
    private String topic_type = "";
    private String receive_id = "";


    @Override
    protected void initData() {
        requestUploadToken();
    }

    private void requestUploadToken() {
        NetworkClient.getService(ReleaseInterface.class)
                .uploadToken().enqueue(new CustomCallback<UploadTokenDTO>() {
            @Override
            protected void onSuccess(UploadTokenDTO data) {
                if (data == null) {
                    return;
                }
                // A null body leaves upload_token unchanged.
                upload_token = StringUtils.notNull(data.getToken());
            }
        });
    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(view -> reqeustReport());
    }

    private void reqeustReport() {
        String content = etContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        // Only the content is required; the phone may be empty and is sent as it is.
        if (TextUtils.isEmpty(content)) {
            MyToast.show("内容为空");
            return;
        }

        // Placeholder entries are taken out of a copy of the adapter list so that only uploaded
        // images contribute ids.
        List<UploadFileDTO.ListDTO> uploaded = new ArrayList<>(adapter.getList());
        // Walking backwards lets remove(j) run without skipping the entry that shifts into index
        // j.
        for (int j = uploaded.size() - 1; j >= 0; j--) {
            if (uploaded.get(j).getPath().equals("camera")) {
                uploaded.remove(j);
            }
        }

        String net_images = "";
        for (int i = 0; i < uploaded.size(); i++) {
            // Each id is followed by a comma, so ids 12 and 34 give "12,34,", and no images give
            // an empty string.
            net_images = net_images + uploaded.get(i).getId() + ",";
        }


        RequestReportDTO requestReportDTO = new RequestReportDTO();
        requestReportDTO.setTopic_id(topic_id);
        requestReportDTO.setTopic_type(topic_type);
        requestReportDTO.setReceive_id(receive_id);
        requestReportDTO.setContent(StringUtils.notNull(content));
        requestReportDTO.setPhone(StringUtils.notNull(phone));
        requestReportDTO.setType(type);
        requestReportDTO.setImages(net_images);

        // The two overrides split the result: the String one shows the server message as a toast,
        // and the Object one closes the screen. Which of them runs is decided by CustomCallback.
        NetworkClient.getService(MeInterface.class)
                .report(Global.getAuth(), requestReportDTO)
                .enqueue(new CustomCallback<Object>() {

                    @Override
                    protected void onSuccess(String message) {
                        super.onSuccess(message);
                        MyToast.show(StringUtils.notNull(message));
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        finish();
                    }
                });
    }

    @Override
    protected int setContentView() {
        return R.layout.act_opinion_feedback;
    }


    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_type_value)
    TextView tvTypeValue;
    @BindView(R.id.ll_star_coin)
    LinearLayout llStarCoin;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideHintEvent(HideHintEvent hideHintEvent) {
        // Hides the hint once the list holds more than one entry, such as the placeholder plus one
        // image; this handler never shows it again.
        int size = adapter.getList().size();
        if (size > 1) {
            tvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity, and nulling the field
        // drops the reference.
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
    }
}
