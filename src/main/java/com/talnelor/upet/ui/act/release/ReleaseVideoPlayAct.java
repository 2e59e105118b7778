/*
 * Plays the video at the "video_url" extra in a VideoView on a loop until the back area is tapped.
 * initView prepares and starts playback, and initListener wires the back button.
 */
package com.talnelor.upet.ui.act.release;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.utils.StringUtils;

/**
 * 动态视频播放界面
 */
public class ReleaseVideoPlayAct extends BaseActivity {

    @BindView(R.id.video_player)
    VideoView videoPlayer;
    @BindView(R.id.fl_back)
    FrameLayout flBack;

    private String video_url = "";

    @Override
    protected int setContentView() {
        return R.layout.act_release_video_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Makes the status bar transparent so the video can extend under it.
        ImmersionBar.with(this).transparentStatusBar().reset().init();

        // A missing extra becomes a string from StringUtils.notNull rather than null before it is
        // handed to setVideoPath.
        video_url = StringUtils.notNull(getIntent().getStringExtra("video_url"));
        videoPlayer.setVideoPath(video_url);

        // A MediaController is attached but hidden, so no playback controls appear over the video.
        MediaController mediaController = new MediaController(this);
        videoPlayer.setMediaController(mediaController);
        mediaController.setVisibility(View.GONE);
        videoPlayer.requestFocus();
        // Restarting on every completion makes the video repeat until the activity finishes.
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //循环播放
                videoPlayer.start();
            }
        });

        videoPlayer.start();
    }

    @Override
    protected void initListener() {
        flBack.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * The only way this screen gets its source; it carries the path under the same "video_url" key
     * that initView reads.
     */
    public static void actionStart(Context context, String video_url) {
        Intent intent = new Intent(context, ReleaseVideoPlayAct.class);
        intent.putExtra("video_url", video_url);
        context.startActivity(intent);
    }
}
