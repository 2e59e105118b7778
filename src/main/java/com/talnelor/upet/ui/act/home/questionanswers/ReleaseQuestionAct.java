/*
 * Lets the user write a question with a title, a description and pictures, and posts it to the
 * server. initData fetches an upload token into upload_token, and initView wires the top bar: the
 * left button asks for confirmation before closing, and the right button submits through
 * requestAddQa. The picture strip is a horizontal list whose adapter starts with a single
 * placeholder entry whose path is "camera". Tapping the placeholder asks for storage and camera
 * permissions and then calls toRxGalleryFinal(4); tapping a picture previews it, and deleting one
 * puts the placeholder back if it is gone. After a successful post the screen opens
 * QuestionAnswersAct and finishes itself.
 */
package com.talnelor.upet.ui.act.home.questionanswers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.request.home.AddQaRequestDTO;
import com.talnelor.upet.dto.response.home.UploadTokenDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.CustomDialog;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 发布问题
 */
public class ReleaseQuestionAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created on the first back press and reused after that; onDestroy dismisses it and clears the
     * field.
     */
    private CustomDialog customDialog;
    private ImgDialog imgDialog;
    private PermissionUtil permissionUtil;
    /**
     * Requested through PermissionUtil before the gallery opens; initPermission asks for the same
     * three permissions through PermissionX.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Puts no extras, because nothing in this screen reads the intent.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context,ReleaseQuestionAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_release_question;
    }

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        topBar.setTitle("添加问题");
        // Back does not finish at once: the dialog's first button does nothing and only its second
        // button finishes the activity.
        topBar.getLeftButton().setOnClickListener(view -> {
            if (customDialog==null){
                customDialog =new CustomDialog(this);
            }
            // Reconfigured on every press, so reusing the dialog instance never shows stale text
            // or listeners.
            customDialog.setDoubleContent("确定放弃提问吗?", "取消", "确认", new DialogListener() {
                @Override
                public void onClick() {

                }
            }, new DialogListener() {
                @Override
                public void onClick() {
                    ReleaseQuestionAct.this.finish();
                }
            });
            // The check stops a second show call while the dialog is already on screen.
            if (!customDialog.isShowing()){
                customDialog.show();
            }
        });
        topBar.getRightButton().setText("发布");
        topBar.getRightButton().setTextColor(getResources().getColor(R.color.color_theme));

        // Only the first click in each five-second window reaches requestAddQa, even one that
        // fails validation. For example, a tap at 0 s with an empty title shows a toast, a
        // corrected tap at 3 s is dropped, and a tap at 5 s or later is accepted.
        RxView.clicks(topBar.getRightButton())
                .throttleFirst(5, TimeUnit.SECONDS)//防快速点击：5秒之内只执行第一次点击事件
                .subscribe(o -> {
                    requestAddQa();
                });

        adapter = new ImgAdapter_new(this,true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // The placeholder is recognised everywhere by its path "camera", both in the delete
        // handler and in requestAddQa.
        adapter.getList().add(new UploadFileDTO.ListDTO("","camera"));
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new ImgAdapter_new.OnItemClickListener() {
            @Override
            public void onItemClick(int state, UploadFileDTO.ListDTO dataBean, int position) {
                // State 0 opens the gallery, and only after the permissions are granted; any other
                // state previews the tapped picture.
                if (state == 0) {
                    permissionUtil.getPermission(ReleaseQuestionAct.this, permissions, new PermissionUtil.MyListener() {
                        @Override
                        public void getPermissionSuccess() {
                            toRxGalleryFinal(4);
                        }
                    });
                } else {//查看照片
                    if (imgDialog == null) {
                        imgDialog = new ImgDialog(ReleaseQuestionAct.this);
                    }
                    // notNull keeps a null path from reaching the dialog; the dialog's listener
                    // does nothing.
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
                // Deletes in any state other than 1 are ignored.
                if (state == 1) {
                    adapter.getList().remove(dataBean);
                    // Removes by the adapter position, so images has to stay index-aligned with
                    // the picture entries of the adapter list.
                    images.remove(position);
                    //没有添加按钮时补回添加按钮
                    int size = adapter.getList().size();
                    // If the placeholder is still in the list, a refresh is enough. Otherwise one
                    // is appended at the end; for example, deleting b from [a, b, c, d] gives [a,
                    // c, d, camera].
                    for (int i = 0; i < size; i++) {
                        if (((UploadFileDTO.ListDTO) adapter.getList().get(i)).getPath().equals("camera")) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    adapter.getList().add(new UploadFileDTO.ListDTO("", "camera"));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The checks run in order (title, then description, then pictures), and the first failure
     * shows a toast and sends nothing.
     */
    private void requestAddQa() {
        String title = etTitle.getText().toString().trim();
        String desc = etDesc.getText().toString().trim();

        if(TextUtils.isEmpty(title)){
            MyToast.show("标题为空");
            return;
        }
        if (TextUtils.isEmpty(desc)){
            MyToast.show("描述为空");
            return;
        }
        // A list that holds only the placeholder counts as having no pictures.
        if (adapter.getList()==null||adapter.getList().size()==0
                ||(1 == adapter.getList().size() && ((UploadFileDTO.ListDTO) adapter.getList().get(0)).getPath().equals("camera"))){
            MyToast.show("需上传图片");
            return;
        }
        // Works on a copy so that dropping the placeholder does not change the list the adapter is
        // showing.
        List<Object> selected = new ArrayList<>(adapter.getList());
        for (int i=0;i<selected.size();i++){
            if (((UploadFileDTO.ListDTO) selected.get(i)).getPath().equals("camera")){
                selected.remove(i);
            }
        }

        // Every id is followed by a comma, so ids 12 and 15 give "12,15," with a trailing comma.
        String ids = "";
        for (int j=0;j<selected.size();j++){
            ids+=((UploadFileDTO.ListDTO) selected.get(j)).getId()+",";
        }

        AddQaRequestDTO requestDTO = new AddQaRequestDTO();
        requestDTO.setTitle(title);
        requestDTO.setBody(desc);
        requestDTO.setImages(ids);

        // Sent with the auth value from Global. The String overload of onSuccess shows the server
        // message, and the Object overload opens the question list and closes this screen.
        NetworkClient.getService(HomeInterface.class).addQa(Global.getAuth(), requestDTO)
                .enqueue(new CustomCallback(){
                    @Override
                    protected void onSuccess(String msg) {
                        super.onSuccess(msg);
                        MyToast.show(StringUtils.notNull(msg));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        QuestionAnswersAct.actionStart(ReleaseQuestionAct.this);
                        finish();
                    }
                });

    }


    /**
     * Uses PermissionX to explain denied permissions in a dialog and to send permanently denied
     * ones to the settings screen. The gallery opens only when all three permissions are granted;
     * otherwise a toast lists the denied ones.
     */
    private void initPermission() {
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "我已明白");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            toRxGalleryFinal(4);
                        } else {
                            MyToast.show("您拒绝了如下权限：" + deniedList);
                        }
                    }
                });
    }
    /**
     * Only fetches the upload token; the picture list is filled in initView.
     */
    @Override
    protected void initData() {
        requestUploadToken();
    }

    /**
     * upload_token is set only when the response object is non-null, so a failed or empty response
     * leaves the previous value in place.
     */
    private void requestUploadToken() {
        NetworkClient.getService(ReleaseInterface.class)
                .uploadToken()
                .enqueue(new CustomCallback<UploadTokenDTO>(){
                    @Override
                    protected void onSuccess(UploadTokenDTO uploadTokenDTO) {
                        if (uploadTokenDTO!=null){
                            upload_token = StringUtils.notNull(uploadTokenDTO.getToken());
                        }
                    }
                });

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    /**
     * Dismisses the dialogs while the activity still exists so that no dialog window outlives it,
     * then drops the references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customDialog !=null){
            customDialog.dismiss();
            customDialog = null;
        }
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
    }

}
