package com.talnelor.upet.ui.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.dto.event.ErrorMsgEvent;
import com.talnelor.upet.dto.event.HideHintEvent;
import com.talnelor.upet.dto.event.HideLoadingEvent;
import com.talnelor.upet.dto.event.LoginOutEvent;
import com.talnelor.upet.dto.event.ShowLoadingEvent;
import com.talnelor.upet.dto.request.RequestSharesDTO;
import com.talnelor.upet.dto.request.release.RequestFilesDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.login.PhoneLoginAct;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.dialog.LoadingProgressDialog;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.ActivitiesManager;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.pictureselector.GlideEngine;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for screens: sets and binds the layout, runs initView, initData and initListener in that
 * order, receives EventBus events while alive and shows a shared loading dialog on them.
 */
public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {
    private static final String TAG = "BaseActivity";

    //自适应
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        // Bound here so the hooks below see the views; subclasses that bind again in their own
        // onCreate get the same views.
        ButterKnife.bind(this);
        ActivitiesManager.getInstance().pushActivity(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 加载布局文件
     */
    protected abstract int setContentView();

    /**
     * 初始化布局控件
     */
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * //请求分享数据
     */
    protected void requestShare(String share_platform_id, String topic_type, String type_id) {
        RequestSharesDTO dto = new RequestSharesDTO();
        dto.setShare_platform_id(share_platform_id);
        dto.setTopic_type(topic_type);
        dto.setTopic_id(type_id);
        NetworkClient.getService(MeInterface.class).share(Global.getAuth(), dto).enqueue(new CustomCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }
        });
    }

    //友盟分享
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "onStart，platform = " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "onResult，platform = " + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            LogUtils.i(TAG, "onError，platform = " + platform + "error = " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "onCancel，platform = " + platform);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivitiesManager.getInstance().popActivity(this);
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }

    //event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideLoadingEvent(HideLoadingEvent event) {
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoadingEvent(ShowLoadingEvent event) {
        showLoading();
    }

    /**
     * An API error: hides the loading dialog and shows the server's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorMsgEvent(ErrorMsgEvent event) {
        hideLoading();
        if (this == ActivitiesManager.getInstance().currentActivity()) {
            MyToast.show(StringUtils.notNull(event.msg));
        }
    }

    /**
     * The sign-in has expired. Only the top screen acts: it closes every screen, signs out of chat,
     * blanks the token and opens phone sign-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        if (this != ActivitiesManager.getInstance().currentActivity()) {
            return;
        }
        MyToast.show(StringUtils.notNull(event.msg));
        ActivitiesManager.getInstance().popAllActivities();
        EMClient.getInstance().logout(true);
        DataCacheUtils.putString(this, "token", "");
        PhoneLoginAct.actionStart(this);
    }

    private LoadingProgressDialog loadingProgressDialog;

    /**
     * One dialog is reused and is never shown twice.
     */
    protected void showLoading() {
        if (loadingProgressDialog == null) {
            loadingProgressDialog = new LoadingProgressDialog(this);
        }
        if (!loadingProgressDialog.isShowing() && !isFinishing()) {
            loadingProgressDialog.show();
        }
    }

    /**
     * Dismisses the dialog but keeps the instance for the next showLoading; onDestroy releases it.
     */
    protected void hideLoading() {
        if (loadingProgressDialog == null) return;
        loadingProgressDialog.dismiss();
    }

    /**
     * The picture strip of screens that upload images: the uploaded pictures, then the "camera"
     * add tile while fewer than the picker's maximum are held.
     */
    protected ImgAdapter_new adapter;

    /**
     * The picked pictures behind the strip's uploaded entries, index-aligned with them.
     */
    protected List<LocalMedia> images = new ArrayList<>();

    /**
     * The cloud-storage upload token; screens fetch it (ReleaseInterface.uploadToken) before the
     * user picks pictures.
     */
    protected String upload_token = "";

    private static final String BASE_URL = "https://static.media-host.example/";
    private int maxSelectNum;
    private List<LocalMedia> picked = new ArrayList<>();

    /**
     * 打开相册选择图片: lets the user pick up to maxSelectNum pictures in all (those already in
     * images count), then uploads them through requestUploadFile.
     */
    protected void toRxGalleryFinal(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        int left = Math.max(1, maxSelectNum - images.size());
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setMaxSelectNum(left)
                .setSelectionMode(left == 1 ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .isDisplayCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        picked = new ArrayList<>(result);
                        List<File> files = new ArrayList<>();
                        List<String> fileType = new ArrayList<>();
                        for (LocalMedia media : result) {
                            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath();
                            files.add(new File(path));
                            fileType.add("image");
                        }
                        requestUploadFile(files, fileType);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Uploads the files (fileType.get(i) is the type of url.get(i)) to cloud storage with
     * upload_token, registers them with the server, then adds them to the strip and images. The
     * strip changes only when every file of the batch has uploaded.
     */
    protected void requestUploadFile(List<File> url, List<String> fileType) {
        showLoading();
        Configuration config = new Configuration.Builder().zone(FixedZone.zone0).build();
        UploadManager uploadManager = new UploadManager(config);
        // One slot per file, so the strip keeps the picked order whatever order the uploads end in.
        List<RequestFilesDTO.ListDTO> files = new ArrayList<>(Collections.nCopies(url.size(), null));
        int[] done = {0, 0};
        for (int i = 0; i < url.size(); i++) {
            final int index = i;
            uploadManager.put(url.get(i), url.get(i).getName(), upload_token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    done[0]++;
                    if (info.isOK()) {
                        try {
                            files.set(index, new RequestFilesDTO.ListDTO(fileType.get(index), BASE_URL + res.getString("key")));
                            done[1]++;
                        } catch (JSONException e) {
                            LogUtils.e(TAG, e.toString());
                        }
                    } else {
                        LogUtils.e(TAG, "Upload Fail " + info);
                    }
                    if (done[0] < url.size()) {
                        return;
                    }
                    if (done[1] == url.size()) {
                        requestUploadFile(files);
                    } else {
                        hideLoading();
                        MyToast.show("上传失败");
                    }
                }
            }, null);
        }
    }

    /**
     * 上传文件接口: registers the uploaded files and shows them in the strip.
     */
    private void requestUploadFile(List<RequestFilesDTO.ListDTO> files) {
        RequestFilesDTO requestFilesDTO = new RequestFilesDTO();
        requestFilesDTO.setFiles(files);
        NetworkClient.getService(MeInterface.class).uploadFile(Global.getAuth(), requestFilesDTO)
                .enqueue(new CustomCallback<UploadFileDTO>() {
                    @Override
                    protected void onSuccess(UploadFileDTO uploadFileDTO) {
                        hideLoading();
                        if (uploadFileDTO == null || uploadFileDTO.getList() == null || adapter == null) {
                            return;
                        }
                        addToStrip(uploadFileDTO.getList());
                    }
                });
    }

    /**
     * Puts the entries before the add tile, and drops the tile once maxSelectNum pictures are
     * held.
     */
    private void addToStrip(List<UploadFileDTO.ListDTO> list) {
        List<UploadFileDTO.ListDTO> strip = adapter.getList();
        UploadFileDTO.ListDTO camera = null;
        for (UploadFileDTO.ListDTO item : strip) {
            if ("camera".equals(item.getPath())) {
                camera = item;
            }
        }
        strip.remove(camera);
        strip.addAll(list);
        images.addAll(picked.subList(0, Math.min(picked.size(), list.size())));
        if (camera != null && strip.size() < maxSelectNum) {
            strip.add(camera);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new HideHintEvent());
    }
}
