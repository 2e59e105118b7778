/*
 * Shows a poster image generated for one topic, with a horizontal row of share targets below it.
 * initView reads topic_type and topic_id from the intent. initData requests the poster URL, shows
 * loading and builds the share row from the app config. When the URL arrives, Glide loads it into
 * iv. A load success, a load failure or a null response each post LOADING to MyHandler, which
 * reveals the bottom bar and hides loading. Share taps use pic, the poster URL, so they act on an
 * empty string until the response sets it.
 */
package com.talnelor.upet.ui.act.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.response.circle.TopicPosterDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.adapter.ShareAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.PermissionUtil;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSavePicAct extends BaseActivity {

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Assigned by the MyHandler constructor, not by the activity. It holds this activity weakly so
     * handleMessage can skip its work once the activity is gone.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Built during field initialisation with this, so weakReference is already set by the time
     * onCreate runs.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * The only message code MyHandler acts on. It means the poster request has finished one way or
     * another.
     */
    private static final int LOADING = 100;
    private String topic_type = "";
    private String topic_id = "";
    private ShareAdapter adapter;
    private PermissionUtil permissionUtil;
    /**
     * Requested together before the poster is saved to storage. The set includes CAMERA along with
     * the two storage permissions.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Poster URL from topicPoster, empty until that response arrives. Both saving and sharing read
     * it.
     */
    private String pic = "";

    /**
     * The extra keys here must match the ones initView reads back.
     */
    public static void actionStart(Context context, String topic_type, String topic_id) {
        Intent intent = new Intent(context, ShareSavePicAct.class);
        intent.putExtra("topic_type", topic_type);
        intent.putExtra("topic_id", topic_id);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_share_save_pic;
    }

    @Override
    protected void initView() {
        permissionUtil = new PermissionUtil();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_90)
                .statusBarDarkFont(true)
                .init();
        topBar.setTitle("生成图片");
        // Makes the top bar transparent over the poster background, with a white back icon and
        // white title.
        topBar.getRootView().setBackgroundColor(getResources().getColor(R.color.transparent));
        topBar.getLeftButton().setImageViewResId(R.drawable.ic_back_white);
        topBar.getTvTitle().setTextColor(getResources().getColor(R.color.color_white));
        topBar.getLeftButton().setOnClickListener(view -> finish());

        // The values pass through StringUtils.notNull before they are put into the topicPoster
        // request map.
        topic_type = StringUtils.notNull(getIntent().getStringExtra("topic_type"));
        topic_id = StringUtils.notNull(getIntent().getStringExtra("topic_id"));
        adapter = new ShareAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Lays the share targets out in a single horizontal row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The loading state shown next is cleared only when MyHandler receives LOADING, which
        // requestTopicPoster posts on image success, image failure or null data.
        requestTopicPoster();
        showLoading();
        addShareData();
    }

    @Override
    protected void initListener() {
    }

    private void addShareData() {
        // When the config or its platform list is null or empty, no items are added and no click
        // listener is set.
        if (Global.getAppConfig() != null && Global.getAppConfig().getShare_platform() != null && Global.getAppConfig().getShare_platform().size() > 0) {
            List<SharesDTO> list = new ArrayList<>();
            // Copies each platform's id, name and icon into a SharesDTO, keeping the config order.
            for (int i = 0; i < Global.getAppConfig().getShare_platform().size(); i++) {
                SharesDTO dto = new SharesDTO();
                dto.setId(Global.getAppConfig().getShare_platform().get(i).getId());
                dto.setName(Global.getAppConfig().getShare_platform().get(i).getName());
                dto.setIcon(Global.getAppConfig().getShare_platform().get(i).getIcon());
                list.add(dto);
            }
            adapter.getList().clear();
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, SharesDTO sharesDTO) {
                    // The image is built on every click, so it uses the current value of pic. A
                    // tap before the poster response uses an empty string.
                    UMImage image = new UMImage(ShareSavePicAct.this, pic);  //网络图片
                    // Ids decide the action. "0" saves the poster once permissions are granted.
                    // "2" shares to SHARE_MEDIA.WEIXIN and "3" to WEIXIN_CIRCLE, both reporting to
                    // shareListener. "1", "4" and any other id have no action here.
                    switch (sharesDTO.getId()) {
                        case "0":
                            permissionUtil.getPermission(ShareSavePicAct.this, permissions, new PermissionUtil.MyListener() {
                                @Override
                                public void getPermissionSuccess() {
                                    // saveImage is called only from this success callback.
                                    SystemUtils.saveImage(pic);
                                }
                            });
                            break;
                        case "1":

                            break;
                        case "2":
                            new ShareAction(ShareSavePicAct.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)
                                    .setCallback(shareListener).share();
                            break;
                        case "3":
                            new ShareAction(ShareSavePicAct.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(image)
                                    .setCallback(shareListener).share();
                            break;
                        case "4":

                            break;
                    }
                }
            });
        }
    }

    private void requestTopicPoster() {
        // Sends the two values read from the intent under the key names topicPoster receives.
        Map<String, Object> map = new HashMap<>();
        map.put("topic_type", topic_type);
        map.put("topic_id", topic_id);
        NetworkClient.getService(SquareInterface.class).topicPoster(Global.getAuth(), map).enqueue(new CustomCallback<TopicPosterDTO>() {
            @Override
            protected void onSuccess(TopicPosterDTO data) {
                if (data != null) {
                    pic = StringUtils.notNull(data.getPoster());
                    // Glide.with throws on a destroyed activity, so the load starts only when
                    // GlideUtils.isDestroy reports false.
                    if (!GlideUtils.isDestroy(ShareSavePicAct.this)) {
                        Glide.with(ShareSavePicAct.this)
                                .load(pic)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        iv.setImageDrawable(resource);
                                        // The literal 100 equals LOADING, so success and failure
                                        // send the same message.
                                        myHandler.sendEmptyMessage(100);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        myHandler.sendEmptyMessage(LOADING);
                                    }
                                });
                    }
                } else {
                    myHandler.sendEmptyMessage(LOADING);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * An inner class, so it can reach flBottom and hideLoading directly. Messages with any code
     * other than LOADING are ignored.
     */
    private class MyHandler extends Handler {
        public MyHandler(Activity context){
            weakReference = new WeakReference<Activity>(context);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Stops here if the activity has already been collected.
            if (weakReference.get() == null) return;
            if (LOADING == msg.what) {
                flBottom.setVisibility(View.VISIBLE);
                hideLoading();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the share library can finish a share that returns
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any LOADING still queued so handleMessage cannot touch the views after destroy.
        if (null != myHandler) myHandler.removeCallbacksAndMessages(null);
    }

}
