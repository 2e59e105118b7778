/*
 * Shows the topics under one tag. initView reads the tag id and name from the intent, shows the
 * name at once and puts a TopicsTagFrag for that tag into fl_content. The header then waits for
 * TopicsTagDTOEvent and the share content for TopicsShareDTOEvent. The follow button toggles the
 * follow through SquareInterface. The share button does nothing until share content has arrived.
 */
package com.talnelor.upet.ui.act.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.event.TopicsShareDTOEvent;
import com.talnelor.upet.dto.event.TopicsTagDTOEvent;
import com.talnelor.upet.dto.response.circle.FollowTopicDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The topics of one tag. The list is a TopicsTagFrag; the header (name, counts, follow state) and
 * the share content arrive from it as TopicsTagDTOEvent and TopicsShareDTOEvent.
 */
public class TopicsTagAct extends BaseActivity {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_post_count)
    TextView tvPostCount;
    @BindView(R.id.tv_view_count)
    TextView tvViewCount;
    @BindView(R.id.tv_follow)
    TextView tvFollow;

    /**
     * Never null: it starts empty and initView runs it through notNull. The equals check in
     * onTopicsTagDTOEvent and the fragment arguments rely on this.
     */
    private String tag_id = "";
    /**
     * Null until the first share event arrives; each later event replaces it.
     */
    private TopicsShareDTOEvent share;
    /**
     * Created on the first share click, reused after that, and released in onDestroy.
     */
    private ShareDialog shareDialog;

    /**
     * Unlike MainAct.actionStart, this adds no FLAG_ACTIVITY_NEW_TASK for a context that is not an
     * Activity.
     */
    public static void actionStart(Context context, String tag_id, String name) {
        Intent intent = new Intent(context, TopicsTagAct.class);
        intent.putExtra("tag_id", tag_id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this screen's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_topics_tag;
    }

    @Override
    protected void initView() {
        tag_id = StringUtils.notNull(getIntent().getStringExtra("tag_id"));
        // A provisional title from the intent; the name in the tag's header event replaces it.
        tvName.setText("# " + StringUtils.notNull(getIntent().getStringExtra("name")));
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tag_id);
        // An empty type, as in the circle tab, so the fragment gets no type filter.
        bundle.putString("type", "");
        TopicsTagFrag frag = new TopicsTagFrag();
        frag.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so it exists as soon as initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, frag).commitNow();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicsTagDTOEvent(TopicsTagDTOEvent event) {
        // Ignores header events for any other tag.
        if (!tag_id.equals(event.getId())) {
            return;
        }
        tvName.setText("# " + event.getName());
        // A post_count of 12, for example, shows "12条动态".
        tvPostCount.setText(event.getPost_count() + "条动态");
        tvViewCount.setText(event.getView_count() + "次浏览");
        showFollow(event.isIs_follow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicsShareDTOEvent(TopicsShareDTOEvent event) {
        share = event;
    }

    private void showFollow(boolean isFollow) {
        tvFollow.setText(isFollow ? "已关注" : "关注");
    }

    @OnClick({R.id.fl_back, R.id.tv_follow, R.id.fl_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_follow:
                requestFollowTopic();
                break;
            case R.id.fl_share:
                alertShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Follows the tag, or unfollows it when already followed; the answer holds the new state.
     */
    private void requestFollowTopic() {
        // The server flips the current follow state, and the answer carries the result.
        NetworkClient.getService(SquareInterface.class).followTopic(Global.getAuth(), tag_id).enqueue(new CustomCallback<FollowTopicDTO>() {
            @Override
            protected void onSuccess(FollowTopicDTO dto) {
                // On a null body the label keeps its old text.
                if (dto != null) {
                    showFollow(dto.isIs_follow());
                }
            }

            @Override
            protected void onSuccess(String msg) {
                MyToast.show(msg);
            }
        });
    }

    private void alertShareDialog() {
        // Sharing needs the title, link and image from the share event.
        if (share == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.onClick(new ShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO dto) {
                // Records the share with the dialog item id, the kind "tag" and this tag's id
                // before the platform share starts.
                requestShare(StringUtils.notNull(dto.getId()), "tag", tag_id);
                SHARE_MEDIA media = null;
                // Only dialog ids "2" and "3" pick a platform, WeChat chat or WeChat Moments.
                if ("2".equals(dto.getId())) {
                    media = SHARE_MEDIA.WEIXIN;
                } else if ("3".equals(dto.getId())) {
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                }
                // The link card is built from the share event: link, title, description and
                // thumbnail image.
                UMWeb web = new UMWeb(share.getDownload_url());
                web.setTitle(share.getTitle());
                web.setDescription(share.getDescription());
                web.setThumb(new UMImage(TopicsTagAct.this, share.getImg_url()));
                new ShareAction(TopicsTagAct.this).setPlatform(media).withMedia(web).setCallback(shareListener).share();
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
            }
        });
        // Keeps an open dialog from being shown a second time.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the results of the platform screens it opened, so every result is
        // passed on to it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog keeps it from outliving the activity's window.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
