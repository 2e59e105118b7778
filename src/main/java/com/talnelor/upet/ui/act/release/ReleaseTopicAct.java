/*
 * Composes and releases a topic. Text is typed in place, media collect in medias, tags in topics,
 * and city and visibility in plain fields. Tags, location and visibility are picked in other
 * activities and merged back in onActivityResult. release checks that the topic is not empty and
 * then starts upload. Upload sends the media one request at a time, each success adding the
 * returned URL to uploaded and starting the next. After the last one, requestReleaseTopics sends
 * the topic, posts ReleaseTopicSuccessEvent and closes. PicAdapter reads medias directly, so every
 * change to that list is followed by notifyDataSetChanged.
 */
package com.talnelor.upet.ui.act.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.ReleaseTopicSuccessEvent;
import com.talnelor.upet.dto.request.release.ReleaseTopicsRequestDTO;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.ResponseUploadImageDTO;
import com.talnelor.upet.dto.response.release.TagsSearchDTO;
import com.talnelor.upet.dto.response.release.UploadVideoDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.ReleaseInterface;
import com.talnelor.upet.ui.act.ChooseLocationAct;
import com.talnelor.upet.ui.adapter.release.AddTopicAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ImgDialog;
import com.talnelor.upet.ui.dialog.ReleaseTopicGuideDialog;
import com.talnelor.upet.ui.dialog.release.AddTopicDialog;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.pictureselector.GlideEngine;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Writes and releases a topic: text, up to nine pictures or one video, tags, a city and a
 * visibility. The media are uploaded one by one, then the topic is released with their addresses;
 * ReleaseTopicSuccessEvent then refreshes the lists.
 */
public class ReleaseTopicAct extends BaseActivity {

    /**
     * Request codes for the tag, location and visibility pickers; the gallery result comes back
     * under PictureConfig.CHOOSE_REQUEST.
     */
    private static final int REQUEST_TOPIC = 1001;
    private static final int REQUEST_LOCATION = 1002;
    private static final int REQUEST_PERMS = 1003;
    /**
     * The picture limit is enforced twice: openGallery sets the picker's maximum, and addMedias
     * checks it again on the result.
     */
    private static final int MAX_PICTURES = 9;

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerView_topic)
    RecyclerView recyclerViewTopic;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.iv_add_topic)
    ImageView ivAddTopic;
    @BindView(R.id.tv_perms)
    TextView tvPerms;
    @BindView(R.id.ll_perms)
    LinearLayout llPerms;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.recyclerView_pic)
    RecyclerView recyclerViewPic;

    /**
     * The chosen media: pictures, or a single video.
     */
    private final List<LocalMedia> medias = new ArrayList<>();
    /**
     * The chosen tags; only their ids are sent with the topic.
     */
    private final List<TagsSearchDTO> topics = new ArrayList<>();
    /**
     * Filled by the upload chain in the same order as medias, and cleared at each release so a
     * retry does not send earlier uploads twice.
     */
    private final List<ReleaseTopicsRequestDTO.ImagesDTO> uploaded = new ArrayList<>();
    /**
     * Stays empty until a location is chosen, and an empty city is still sent as is.
     */
    private String city = "";
    /**
     * perms is the visibility id that gets sent, and permName is the label that is shown.
     */
    private String perms = "";
    private String permName = "";
    private PicAdapter picAdapter;
    private AddTopicAdapter topicAdapter;
    private AddTopicDialog addTopicDialog;
    private ImgDialog imgDialog;
    private ReleaseTopicGuideDialog guideDialog;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ReleaseTopicAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_release_topic;
    }

    @Override
    protected void initView() {
        // The shared top bar is hidden because this layout has its own close and release views.
        topBar.hideTopBar();
        picAdapter = new PicAdapter();
        recyclerViewPic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewPic.setAdapter(picAdapter);

        topicAdapter = new AddTopicAdapter(this);
        recyclerViewTopic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewTopic.setAdapter(topicAdapter);
        // A tap on a chosen tag opens the tag picker over this screen to change the choice.
        topicAdapter.setOnItemClickListener((position, dataBean) -> alertAddTopicDialog());

        // The first visibility option is the default.
        if (Global.getAppConfig() != null && Global.getAppConfig().getTopic_perms() != null
                && Global.getAppConfig().getTopic_perms().size() > 0) {
            // Both id and name come from the app config, so the default matches the first entry of
            // ReleaseSettingAct's options.
            AppConfigDTO.TopicPermsDTO first = Global.getAppConfig().getTopic_perms().get(0);
            perms = StringUtils.notNull(first.getId());
            permName = StringUtils.notNull(first.getName());
        }
        // Without any configured options, perms and permName stay empty and the label shows
        // nothing.
        tvPerms.setText(permName);
        tvLocation.setText("你在哪里");
    }

    /**
     * The guide is shown once, on the first visit to this screen.
     */
    @Override
    protected void initData() {
        if (!DataCacheUtils.getBoolean(this, "release_topic_guide_shown")) {
            // The flag is written before the dialog shows, so the guide will not appear again even
            // if it is closed at once.
            DataCacheUtils.putBoolean(this, "release_topic_guide_shown", true);
            guideDialog = new ReleaseTopicGuideDialog(this);
            guideDialog.show();
        }
    }

    @Override
    protected void initListener() {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                finish();
                break;
            case R.id.iv_camera:
                openGallery();
                break;
            case R.id.iv_add_topic:
                Intent topic = new Intent(this, AddTopicAct.class);
                // A copy of the current tags is passed as a Serializable ArrayList; AddTopicAct
                // sends the new selection back under "tagsDTOS".
                topic.putExtra("TagsSearchDTO", (Serializable) new ArrayList<>(topics));
                startActivityForResult(topic, REQUEST_TOPIC);
                break;
            case R.id.ll_location:
                Intent location = new Intent(this, ChooseLocationAct.class);
                // The current city is passed in, and the answer comes back in the "city" extra.
                location.putExtra("city", city);
                startActivityForResult(location, REQUEST_LOCATION);
                break;
            case R.id.ll_perms:
                Intent setting = new Intent(this, ReleaseSettingAct.class);
                // The current choice is passed in, and the answer comes back as "id" and "name".
                setting.putExtra("id", perms);
                setting.putExtra("name", permName);
                startActivityForResult(setting, REQUEST_PERMS);
                break;
            case R.id.tv_release:
                release();
                break;
            default:
                break;
        }
    }

    private void openGallery() {
        // A topic with a video cannot also have pictures.
        if (isVideo()) {
            MyToast.show("视频动态不能再添加图片");
            return;
        }
        // The picker offers only the remaining slots; for example, with 7 pictures chosen it
        // allows 2 more.
        if (medias.size() >= MAX_PICTURES) {
            MyToast.show("最多只能添加" + MAX_PICTURES + "张图片");
            return;
        }
        // Pictures and videos can both be picked, but at most one video.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(new GlideEngine())
                .setMaxSelectNum(MAX_PICTURES - medias.size())
                .setMaxVideoSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private boolean isVideo() {
        // Only the first item is checked, because addMedias clears the list before adding a video
        // and openGallery refuses to add anything after one, so a video is always alone.
        return medias.size() > 0 && PictureMimeType.isHasVideo(medias.get(0).getMimeType());
    }

    private void alertAddTopicDialog() {
        if (addTopicDialog == null) {
            addTopicDialog = new AddTopicDialog(this);
        }
        // The dialog gets a copy of the tags, and the list it hands back replaces the selection
        // through showTopics.
        addTopicDialog.onClick(new ArrayList<>(topics), () -> {
        }, list -> showTopics(list));
        // One dialog is reused, and show is skipped while it is already visible.
        if (!addTopicDialog.isShowing()) {
            addTopicDialog.show();
        }
    }

    private void showTopics(List<TagsSearchDTO> list) {
        // The new list replaces the old selection instead of merging with it; null leaves no tags.
        topics.clear();
        if (list != null) {
            topics.addAll(list);
        }
        // The adapter keeps its own list, which is rebuilt from topics so the two hold the same
        // tags.
        topicAdapter.getList().clear();
        topicAdapter.getList().addAll(topics);
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every selection as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                addMedias(PictureSelector.obtainSelectorList(data));
                break;
            case REQUEST_TOPIC:
                // The extra is cast without a check, and a missing list ends up as no tags through
                // showTopics.
                showTopics((List<TagsSearchDTO>) data.getSerializableExtra("tagsDTOS"));
                break;
            case REQUEST_LOCATION:
                // The picker may return several cities joined by ";"; a topic keeps the first.
                city = StringUtils.notNull(data.getStringExtra("city")).split(";")[0];
                // An empty city, for example from an empty extra where split gives [""], brings
                // back the placeholder.
                tvLocation.setText(TextUtils.isEmpty(city) ? "你在哪里" : city);
                break;
            case REQUEST_PERMS:
                perms = StringUtils.notNull(data.getStringExtra("id"));
                permName = StringUtils.notNull(data.getStringExtra("name"));
                tvPerms.setText(permName);
                break;
            default:
                break;
        }
    }

    /**
     * A chosen video replaces everything else; pictures are added up to nine.
     */
    private void addMedias(List<LocalMedia> result) {
        if (result == null) {
            return;
        }
        // Example: with 7 pictures already chosen, a result of 3 pictures adds only 2. A result of
        // [picture, video] leaves just the video, because the clear also drops pictures added
        // earlier in the same loop.
        for (LocalMedia media : result) {
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                medias.clear();
                medias.add(media);
                break;
            }
            if (medias.size() < MAX_PICTURES) {
                medias.add(media);
            }
        }
        picAdapter.notifyDataSetChanged();
    }

    /**
     * An empty topic (no text and no media) is refused before anything is sent.
     */
    private void release() {
        String body = etContent.getText().toString().trim();
        // Text that is only whitespace, with no media, is refused like an empty topic.
        if (TextUtils.isEmpty(body) && medias.isEmpty()) {
            MyToast.show("说点什么或添加图片、视频吧");
            return;
        }
        showLoading();
        // The loading indicator stays up through the whole chain and is hidden on a null reply or
        // after release.
        uploaded.clear();
        upload(0, body);
    }

    /**
     * Uploads media i, then the next; after the last one the topic itself is released.
     */
    private void upload(int i, String body) {
        // A text-only topic reaches this branch at once with i = 0 and skips uploading.
        if (i >= medias.size()) {
            requestReleaseTopics(body);
            return;
        }
        LocalMedia media = medias.get(i);
        File file = new File(StringUtils.notNull(media.getRealPath()));
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            // OkHttp builds the body from the file with the media's own MIME type, and it is sent
            // as the multipart part "video".
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringUtils.notNull(media.getMimeType())), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("video", file.getName(), requestBody);
            NetworkClient.getService(ReleaseInterface.class).uploadVideo(Global.getAuth(), part)
                    .enqueue(new CustomCallback<UploadVideoDTO>() {
                        @Override
                        protected void onSuccess(UploadVideoDTO dto) {
                            // A null reply stops the chain: loading is hidden and nothing is
                            // released, so the user can tap release again.
                            if (dto == null) {
                                hideLoading();
                                return;
                            }
                            uploaded.add(new ReleaseTopicsRequestDTO.ImagesDTO("video", dto.getUrl(), "",
                                    media.getWidth(), media.getHeight()));
                            // The next upload starts only from this success callback, so uploads
                            // run one at a time in list order.
                            upload(i + 1, body);
                        }
                    });
        } else {
            Map<String, String> params = new HashMap<>();
            // Pictures go through the shared image upload tagged "topic", while videos have their
            // own endpoint.
            params.put("type", "topic");
            NetworkClient.getService(MeInterface.class)
                    .uploadImage(Global.getAuth(), NetworkClient.toMapForPost(params), NetworkClient.setFileOption(file))
                    .enqueue(new CustomCallback<ResponseUploadImageDTO>() {
                        @Override
                        protected void onSuccess(ResponseUploadImageDTO dto) {
                            if (dto == null) {
                                hideLoading();
                                return;
                            }
                            uploaded.add(new ReleaseTopicsRequestDTO.ImagesDTO("image", dto.getUrl(), "",
                                    media.getWidth(), media.getHeight()));
                            upload(i + 1, body);
                        }
                    });
        }
    }

    private void requestReleaseTopics(String body) {
        ReleaseTopicsRequestDTO dto = new ReleaseTopicsRequestDTO();
        dto.setBody(body);
        // The request gets a copy, so clearing uploaded on a later release cannot change it.
        dto.setImages(new ArrayList<>(uploaded));
        List<String> tags = new ArrayList<>();
        for (TagsSearchDTO topic : topics) {
            tags.add(topic.getId());
        }
        dto.setTags(tags);
        dto.setCity(city);
        dto.setPerms(perms);
        NetworkClient.getService(ReleaseInterface.class).releaseTopics(Global.getAuth(), dto).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideLoading();
                // Posted before finish, so screens listening for the event can refresh their topic
                // lists.
                EventBus.getDefault().post(new ReleaseTopicSuccessEvent());
                MyToast.show("发布成功");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and dropped so it does not outlive this activity's window.
        if (addTopicDialog != null) {
            addTopicDialog.dismiss();
            addTopicDialog = null;
        }
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
    }

    /**
     * The chosen media as thumbnails. A tap previews one (a video plays in ReleaseVideoPlayAct),
     * the corner button removes it.
     */
    class PicAdapter extends RecyclerView.Adapter<PicAdapter.MainViewHolder> {

        @NonNull
        @Override
        public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MainViewHolder(LayoutInflater.from(ReleaseTopicAct.this).inflate(R.layout.item_release_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
            // Positions index medias directly, so the item count and the bound items always come
            // from the same list.
            LocalMedia media = medias.get(position);
            boolean video = PictureMimeType.isHasVideo(media.getMimeType());
            // The thumbnail loads from the media's available path, whether it is a picture or a
            // video.
            GlideUtils.loadNormal(ReleaseTopicAct.this, StringUtils.notNull(media.getAvailablePath()), holder.ivPic);
            holder.ivVideoTag.setVisibility(video ? View.VISIBLE : View.GONE);
            holder.ivPic.setOnClickListener(v -> {
                if (video) {
                    ReleaseVideoPlayAct.actionStart(ReleaseTopicAct.this, StringUtils.notNull(media.getAvailablePath()));
                } else {
                    // One preview dialog is created on first use and shared by all thumbnails.
                    if (imgDialog == null) {
                        imgDialog = new ImgDialog(ReleaseTopicAct.this);
                    }
                    imgDialog.setData(StringUtils.notNull(media.getAvailablePath()), null);
                    imgDialog.show();
                }
            });
            holder.flDelete.setOnClickListener(v -> {
                // The captured item is removed by identity rather than by position, so the right
                // item goes even after earlier removals; removing the only video lets pictures be
                // added again.
                medias.remove(media);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }

        class MainViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_pic)
            ImageView ivPic;
            @BindView(R.id.iv_video_tag)
            ImageView ivVideoTag;
            @BindView(R.id.fl_delete)
            FrameLayout flDelete;

            MainViewHolder(View itemView) {
                super(itemView);
                // Binds this holder's fields to the item view, not to the activity.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
