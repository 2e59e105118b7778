/*
 * Plays one topic's video and overlays a danmaku layer of scrolling comments, each with an avatar
 * image, next to the topic's author, text and like, comment and share counts. initView reads the
 * topic id and video URL from the intent, configures the player, and prepares the DanmakuView with
 * a parser fed from a raw resource. initData then fetches the topic info, and only that first
 * fetch goes on to request the barrage list. The barrage list fills list, and myRunnable drains it
 * one entry every 800 ms into addDanmaku. Likes and follows refresh through
 * requestTopicInfo(false), while new replies bump the count locally. Lifecycle methods pause and
 * resume both the player and the danmaku view, and release them, the dialogs and the handler queue
 * on exit.
 */
package com.talnelor.upet.ui.act.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.ModleDTO;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.request.home.AddBreedsRepliesRequestDTO;
import com.talnelor.upet.dto.response.circle.BarrageDTO;
import com.talnelor.upet.dto.response.circle.TopicListDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.net.SquareInterface;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.ShareDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.dialog.home.qs.ReleaseCommentDialog;
import com.talnelor.upet.ui.dialog.topic.CommentDialog;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.ui.view.video.BiliDanmukuParser;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.helper.BarrageTouchHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.util.IOUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoPlayAct extends BaseActivity {
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    /**
     * Set true in onPause and false in onResume.
     */
    boolean isPause;
    /**
     * Becomes true once the player reports onPrepared for the video.
     */
    boolean isPlay;
    /**
     * Created only when video_url is non-empty, so it stays null otherwise; the back and destroy
     * paths null-check it for that reason.
     */
    OrientationUtils orientationUtils;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.iv_focus)
    ImageView ivFocus;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_prise)
    ImageView ivPrise;
    @BindView(R.id.tv_prise)
    TextView tvPrise;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_danama)
    ImageView ivDanama;
    @BindView(R.id.fl_danama)
    FrameLayout flDanama;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.danmaku_view)
    DanmakuView danmakuView;
    /*---------------------------------------------------------------*/
    private String id = "";
    /**
     * Author id; it stays null until the first topic info response has a user block, which is why
     * the header click checks it for null.
     */
    private String uid;
    private String avatar;
    private String title;
    private String description;
    /**
     * img_url and download_url come from the topic's share block and become the share thumbnail
     * and link.
     */
    private String img_url;
    private String download_url;
    /*---------------------------------------------------------------*/
    private ReleaseCommentDialog releaseCommentDialog;
    /*---------------------------------------------------------------*/
    private ShareDialog shareDialog;
    /**
     * Each dialog is created lazily on first use and reused afterwards; onDestroy dismisses them
     * and nulls the references.
     */
    private CommentDialog commentDialog;
    /*---------------------------------------------------------------*/
    private String video_url = "";
    /*---------------------------------------------------------------*/
    private WeakReference<Activity> weakReference;

    /*---------------------------------------------------------------*/
    // 插入文字
    private DanmakuContext mContext;
    /**
     * Besides feeding prepare, this parser's displayer density is read by addDanmaku to size text.
     */
    private BaseDanmakuParser mParser;
    private Drawable drawable;

    /******************************/
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        // Holds the icon once a worker thread has fetched it, so later spanned danmaku reuse it
        // instead of reopening the connection.
        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // Only danmaku whose text is already a Spanned, such as those built by
            // createSpannable, are reworked here; plain-text items are drawn unchanged.
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要需要更新弹幕
                // 在子线程中异步加载图片, 加载完成后再重新设置这条弹幕
                new Thread() {
                    @Override
                    public void run() {
                        Drawable drawable = mDrawable;
                        if (drawable == null) {
                            InputStream is = null;
                            try {
                                is = new URL("http://www.bilibili.com/favicon.ico").openConnection().getInputStream();
                                drawable = BitmapDrawable.createFromStream(is, "bitmap");

                                mDrawable = drawable;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // This runs on success and on failure alike; closeQuietly also
                                // copes with is being null when the connection could not be
                                // opened.
                                IOUtils.closeQuietly(is);
                            }
                        }
                        // If the fetch failed and nothing is cached, the danmaku keeps its
                        // existing text.
                        if (drawable != null) {
                            // An ImageSpan needs drawable bounds to measure itself; 100×100 px is
                            // the image size used everywhere here.
                            drawable.setBounds(0, 0, 100, 100);
                            SpannableStringBuilder spannable = createSpannable(drawable, "adfasdf");
                            danmaku.text = spannable;
                            // A local copy is taken because onBackPressed and onDestroy set
                            // danmakuView to null from the main thread while this worker may still
                            // be running.
                            DanmakuView currentView = danmakuView;
                            if (currentView != null) {
                                // Asks the view to redraw this one item with its new spanned text.
                                currentView.invalidateDanmaku(danmaku, false);
                            }
                        }
                    }
                }.start();
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // 在这里能获取到这条过期的弹幕, 可以在这里释放缓存
        }
    };

    /**
     * Builds "bitmap  " + text and covers the six characters of "bitmap" with an ImageSpan, so the
     * drawable replaces that word and the two spaces leave a gap before the text. For text "hi"
     * the result is "bitmap  hi", 10 chars long: the image spans 0–6 and the background spans
     * 0–10.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable, String text) {
        String imgStr = "bitmap";
        String prefix = imgStr + "  ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix);
        ImageSpan span = new ImageSpan(drawable);
        spannableStringBuilder.setSpan(span, 0, imgStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text);
        // Alpha 00 in this ARGB colour makes the background span fully transparent over the whole
        // string.
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#00ffffff")), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * A null stream gets a parser that yields an empty Danmakus, so the view can still be prepared
     * with no preloaded comments. Otherwise the stream is read by the library's TAG_BILI loader,
     * and its data source is handed to BiliDanmukuParser.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }

    /*---------------------------------------------------------------*/
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Its only use is posting myRunnable with a delay; handleMessage does nothing beyond the base
     * call. The constructor stores the activity in the outer weakReference field rather than in a
     * handler field.
     */
    private class MyHandler extends Handler {
        public MyHandler(Activity activity) {
            // 建立一个弱引用，为了防止内存泄漏
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null) {
                return;
            }
        }
    }

    /**
     * Pops the head of list, shows it as a danmaku with its avatar URL, then reposts itself 800 ms
     * later while the activity reference is still set. With three items posted at 3000 ms, they
     * show at 3000, 3800 and 4600 ms. The run at 5400 ms finds list empty and does not repost,
     * which ends the chain.
     */
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            if (null != list && list.size() > 0) {
                addDanmaku(true, list.get(0).getDesc(), list.get(0).getUrl());
                list.remove(0);
                if (weakReference.get() != null) {
                    myHandler.postDelayed(this, 800);
                }
            }
        }
    };
    /**
     * Each ModleDTO pairs a comment text (getDesc) with an avatar URL (getUrl); requestBarrage
     * appends entries and myRunnable consumes them from index 0.
     */
    private List<ModleDTO> list = new ArrayList<>();
    //是否关注楼主
    private boolean is_follow_user = false;
    //评论条数
    private int reply_count = 0;
    //是否关闭了弹幕
    private boolean is_danama_close = false;

    /**
     * The "id" and "video_url" extras set here are the only inputs initView reads from the intent.
     */
    public static void actionStart(Context context, String id, String video_url) {
        Intent intent = new Intent(context, VideoPlayAct.class);
        intent.putExtra("id", id);
        intent.putExtra("video_url", video_url);
        context.startActivity(intent);
    }


    @Override
    protected int setContentView() {
        return R.layout.act_video_play_new;
    }

    @Override
    protected void initView() {
        // Makes the status bar transparent so the video can fill the screen behind it.
        ImmersionBar.with(this).transparentStatusBar().reset().init();
        // notNull keeps id and video_url non-null; an empty video_url skips the player setup, but
        // the danmaku view and topic info still load.
        id = StringUtils.notNull(getIntent().getStringExtra("id"));
        video_url = StringUtils.notNull(getIntent().getStringExtra("video_url"));
        LogUtils.e("video_url = " + video_url);

        if (!TextUtils.isEmpty(video_url)) {
            //外部辅助的旋转，帮助全屏
            orientationUtils = new OrientationUtils(this, videoPlayer);
            //初始化不打开外部的旋转
            orientationUtils.setEnable(false);

            // The builder loops playback, caches while playing, locks fullscreen to landscape,
            // goes fullscreen based on video size, and starts as soon as the video is prepared.
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();

            // Shows the app icon as a thumbnail until the first frame is available.
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.mipmap.ic_launcher);
            gsyVideoOption.setThumbImageView(imageView)
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setFullHideActionBar(true)
                    .setLockLand(true)
                    .setCacheWithPlay(true)
                    .setStartAfterPrepared(true)
                    .setAutoFullWithSize(true)
                    .setLooping(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(video_url)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            //开始播放了才能旋转和全屏
                            orientationUtils.setEnable(true);
                            isPlay = true;
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            if (orientationUtils != null) {
                                orientationUtils.backToProtVideo();
                            }
                        }
                    })
                    .setLockClickListener(new LockClickListener() {
                        @Override
                        public void onClick(View view, boolean lock) {
                            if (orientationUtils != null) {
                                orientationUtils.setEnable(!lock);
                            }
                        }
                    })
                    .build(videoPlayer);

            // The player's own title and back button are hidden because fl_back handles leaving
            // this screen.
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            // Playback starts immediately after build, before the progress listener is attached.
            videoPlayer.startPlayLogic();
            videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    LogUtils.e("progress = " + progress + " secProgress = " + secProgress + " currentPosition = " + currentPosition + " duration = " + duration);
                    // On reaching 100 percent, the player seeks to 0 and resumes, restarting from
                    // the beginning.
                    if (100 == progress) {
                        videoPlayer.seekTo(0);
                        videoPlayer.onVideoResume();//从头开始
                    }
                }
            });

        }

        GlideUtils.loadNormal(this, R.drawable.ic_danama_open, ivDanama);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(5, 2); // 该类型弹幕最大显示2行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // The same type key is given to preventOverlapping, alongside its line limit in
        // maxLinesPair.
        overlappingEnablePair.put(5, true);
        //描边线距离
        mContext = DanmakuContext.create();
        // Uses stroked text with stroke width 3, no merging of duplicate comments, scroll speed
        // and text size scaled by 1.2, and a margin of 20. SpannedCacheStuffer with the adapter
        // lets spanned text carry images.
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(20);

        if (danmakuView != null) {
            // openRawResource returns a real stream for a present resource, so the non-null branch
            // of createParser, the one that loads the comments, is used here.
            mParser = createParser(this.getResources().openRawResource(R.raw.comments1));   //解析和加载弹幕

            // Only prepared() does anything: preparing is asynchronous, and drawing starts once
            // the view reports it is ready.
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });


            // Taps are passed to the helper, and its return value decides whether the touch is
            // consumed.
            BarrageTouchHelper barrageTouchHelper = new BarrageTouchHelper(danmakuView);
            // 实现弹幕点击
            danmakuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return barrageTouchHelper.onTouchEvent(motionEvent);
                }
            });

            // The callback is set before prepare, so the prepared() notification that starts the
            // view reaches it.
            danmakuView.prepare(mParser, mContext);      //准备
            danmakuView.showFPS(false);   //是否显示FPS
            danmakuView.enableDanmakuDrawingCache(true);  //开启弹幕绘图缓存
        }
    }

    @Override
    protected void initData() {
        // is_first is true only on this call, so the barrage list is requested once, after the
        // first topic info success.
        requestTopicInfo(true);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 弹幕接口
     */
    private void requestBarrage() {
        // Appends each item's content and its user's avatar to list, then schedules myRunnable
        // 3000 ms later. This happens even if nothing was added, in which case the first run finds
        // the list empty and stops.
        NetworkClient.getService(SquareInterface.class).barrage(Global.getAuth(), id).enqueue(new CustomCallback<BarrageDTO>() {
            @Override
            protected void onSuccess(BarrageDTO barrageDTO) {
                if (barrageDTO != null && barrageDTO.getList() != null && barrageDTO.getList().size() > 0) {
                    int size = barrageDTO.getList().size();
                    for (int i = 0; i < size; i++) {
                        list.add(new ModleDTO(barrageDTO.getList().get(i).getContent(), barrageDTO.getList().get(i).getUser().getAvatar()));
                    }
                }
                //设置延迟时间为3000毫秒
                myHandler.postDelayed(myRunnable, 3000);
            }

        });
    }

    /**
     * 获取帖子信息
     */
    private void requestTopicInfo(boolean is_first) {
        // A null response changes nothing. The user and share blocks are optional: if one is
        // missing, the fields it would set keep their earlier values.
        NetworkClient.getService(SquareInterface.class).topicInfo(Global.getAuth(), id).enqueue(new CustomCallback<TopicListDTO>() {
            @Override
            protected void onSuccess(TopicListDTO topicListDTO) {
                if (topicListDTO == null) {
                    return;
                }
                if (topicListDTO.getUser() != null) {
                    uid = StringUtils.notNull(topicListDTO.getUser().getId());
                    avatar = StringUtils.notNull(topicListDTO.getUser().getAvatar());
                    GlideUtils.loadCircle(VideoPlayAct.this, avatar, ivHeader);
                    // The nickname is shown with an "@" prefix.
                    tvNickname.setText("@" + StringUtils.notNull(topicListDTO.getUser().getNickname()));
                }
                if (topicListDTO.getShare() != null) {
                    title = StringUtils.notNull(topicListDTO.getShare().getTitle());
                    description = StringUtils.notNull(topicListDTO.getShare().getDescription());
                    img_url = StringUtils.notNull(topicListDTO.getShare().getImg_url());
                    download_url = StringUtils.notNull(topicListDTO.getShare().getDownload_url());
                }

                tvDesc.setText(StringUtils.notNull(topicListDTO.getBody()));
                // Picks the filled or empty like icon from the server's is_like flag rather than
                // tracking it locally.
                if (topicListDTO.isIs_like()) {
                    GlideUtils.loadNormal(VideoPlayAct.this, R.drawable.ic_like_s, ivPrise);
                } else {
                    GlideUtils.loadNormal(VideoPlayAct.this, R.drawable.ic_like_n, ivPrise);
                }

                tvPrise.setText(String.valueOf(topicListDTO.getLike_count()));
                is_follow_user = topicListDTO.getIs_follow_user();
                // The follow button is hidden once the viewer already follows the author.
                if (is_follow_user) {
                    ivFocus.setVisibility(View.GONE);
                } else {
                    ivFocus.setVisibility(View.VISIBLE);
                }
                reply_count = topicListDTO.getReply_count();
                tvComment.setText(String.valueOf(reply_count));
                tvShare.setText(String.valueOf(topicListDTO.getShare_count()));

                // Refreshes after a like or follow pass false, so the barrage list is not fetched
                // again and list is not filled twice.
                if (is_first) {
                    requestBarrage();
                }
            }
        });
    }

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.fl_back, R.id.ll_comment, R.id.iv_header, R.id.iv_prise, R.id.iv_comment, R.id.iv_share, R.id.fl_danama, R.id.iv_focus})
    public void onClick(View view) {
        switch (view.getId()) {
            //后退
            case R.id.fl_back:
                finish();
                break;

            //弹幕
            case R.id.fl_danama:
                // Flips is_danama_close and shows or hides the danmaku view, keeping the icon in
                // step with the state.
                if (is_danama_close) {
                    is_danama_close = false;
                    danmakuView.show();
                    GlideUtils.loadNormal(VideoPlayAct.this, R.drawable.ic_danama_open, ivDanama);
                } else {
                    is_danama_close = true;
                    danmakuView.hide();
                    GlideUtils.loadNormal(VideoPlayAct.this, R.drawable.ic_danama_close, ivDanama);
                }
                break;

            //关注楼主
            case R.id.iv_focus:
                requestUserFollow();
                break;

            //进入楼主个人主页
            case R.id.iv_header:
                // The author is unknown until topic info has loaded, so an earlier tap does
                // nothing.
                if (uid == null) {
                    break;
                }
                // If the author is the logged-in user, MainAct opens with index 4; otherwise the
                // author's personal home page opens.
                if (uid.equals(Global.getUserId())) {
                    MainAct.actionStart(this, 4);
                } else {
                    PersonalHomePageAct.actionStart(this, uid);
                }
                break;

            //评论
            case R.id.iv_comment:
                if (commentDialog == null) {
                    commentDialog = new CommentDialog(this);
                }

                // Binds the dialog to this topic's id with a no-op listener on every click, then
                // shows it only if it is not already showing.
                commentDialog.onClick(id, new DialogListener() {
                    @Override
                    public void onClick() {

                    }
                });
                if (!commentDialog.isShowing()) {
                    commentDialog.show();
                }
                break;

            //点赞
            case R.id.iv_prise:
                requestLikeTopic();
                break;

            //分享
            case R.id.iv_share:
                alertShareDialog();
                break;

            //发表评论
            case R.id.ll_comment:
                // Opens the reply dialog with this hint and empty reply ids, which makes the reply
                // a top-level comment on the topic.
                String comment_str = "有话要说…";
                requestAddReplies(comment_str, "", "");
                break;
        }
    }

    /**
     * 关注楼主
     */
    private void requestUserFollow() {
        // CustomCallback has two success overloads: the String one shows the message as a toast,
        // and the Object one reloads topic info so ivFocus reflects the new follow state.
        NetworkClient.getService(MeInterface.class).userFollow(Global.getAuth(), uid).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
                MyToast.show(StringUtils.notNull(msg));
            }

            @Override
            protected void onSuccess(Object o) {
                requestTopicInfo(false);
            }
        });
    }

    /**
     * 发布话题的评论
     *
     * @param hint          默认提示
     * @param reply_user_id 对方的id
     * @param reply_id      回复id
     */
    private void requestAddReplies(String hint, String reply_user_id, String reply_id) {
        // The listener is rebuilt on each call so it captures this call's reply ids and the
        // current id.
        if (releaseCommentDialog == null) {
            releaseCommentDialog = new ReleaseCommentDialog(this);
        }

        releaseCommentDialog.onClick(hint, new ReleaseCommentDialog.MyListener() {
            @Override
            public void onClick(String content) {
                AddBreedsRepliesRequestDTO addBreedsRepliesRequestDTO = new AddBreedsRepliesRequestDTO();
                addBreedsRepliesRequestDTO.setContent(StringUtils.notNull(content));
                // Reply target fields are set only when a user id is given; with the empty strings
                // from ll_comment the request carries only the content.
                if (!TextUtils.isEmpty(reply_user_id)) {
                    addBreedsRepliesRequestDTO.setReply_user_id(StringUtils.notNull(reply_user_id));
                    addBreedsRepliesRequestDTO.setReply_id(StringUtils.notNull(reply_id));
                }

                NetworkClient.getService(SquareInterface.class).addTopicsReplies(Global.getAuth(), id, addBreedsRepliesRequestDTO).enqueue(new CustomCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The count is bumped locally instead of refetched, and the posted text is
                        // shown as a danmaku with avatar, the topic author's avatar set by
                        // requestTopicInfo.
                        reply_count = reply_count + 1;
                        tvComment.setText(String.valueOf(reply_count));
                        addDanmaku(true, content, avatar);
                    }
                });
            }
        });
        if (!releaseCommentDialog.isShowing()) {
            releaseCommentDialog.show();
        }
    }

    /**
     * 分享弹框
     */
    private void alertShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }

        shareDialog.onClick(new ShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO sharesDTO) {
                // The chosen share channel is reported to the server, with type "topic" and this
                // topic's id, before the share itself starts.
                requestShare(StringUtils.notNull(sharesDTO.getId()), "topic", id);
                SHARE_MEDIA share_media = null;
                // Dialog id "2" maps to WEIXIN and "3" to WEIXIN_CIRCLE; any other id leaves
                // share_media null.
                switch (sharesDTO.getId()) {
                    case "2":
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case "3":
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }

                // The shared card uses img_url as its thumbnail and download_url as its link, with
                // the share title and description from topic info.
                UMImage thumb = new UMImage(VideoPlayAct.this, img_url);
                UMWeb web = new UMWeb(StringUtils.notNull(download_url));
                web.setTitle(StringUtils.notNull(title));//标题
                web.setDescription(description);//描述
                web.setThumb(thumb);  //缩略图
                new ShareAction(VideoPlayAct.this)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
            }
        });
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * 喜欢这个帖子
     */
    private void requestLikeTopic() {
        // On success, topic info is reloaded so the like icon and count come from the server
        // rather than from a local toggle.
        NetworkClient.getService(SquareInterface.class).likeTopic(Global.getAuth(), StringUtils.notNull(id)).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
            }

            @Override
            protected void onSuccess(Object o) {
                requestTopicInfo(false);
            }
        });
    }

    /**
     * 添加到弹幕
     */
    private void addDanmaku(boolean isMe, String message, String url) {
        // Creates a right-to-left scrolling danmaku from the context's factory; if that fails or
        // the view is already released, nothing is shown.
        final BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        // The avatar download is network I/O, so the danmaku is built on a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //需要在使用glide的进行判断当前Activity是否可用
                if (GlideUtils.isDestroy(VideoPlayAct.this)) {
                    return;
                }

                Drawable drawable = loadImageFromNetwork(url);
                // If the image cannot be loaded, the comment is dropped; there is no text-only
                // fallback.
                if (drawable == null) {
                    return;
                }
                drawable.setBounds(0, 0, 100, 100);
                SpannableStringBuilder spannable = createSpannable(drawable, message);

                // The text gets the avatar and message through createSpannable, which also makes
                // it pass the Spanned check in prepareDrawing.
                danmaku.text = spannable;
                danmaku.padding = 5;
                danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
                danmaku.isLive = false;
                // A local copy is taken because the view field may be nulled by onBackPressed or
                // onDestroy while this thread runs.
                DanmakuView currentView = danmakuView;
                if (currentView != null) {
                    // Scheduled 1200 ms after the view's current time, so it enters shortly after
                    // being added.
                    danmaku.setTime(currentView.getCurrentTime() + 1200);
                    // Text size scales with screen density: density 3.0 gives 20 × 2.4 = 48, and
                    // density 2.0 gives 28.
                    danmaku.textSize = 20 * (mParser.getDisplayer().getDensity() - 0.6f);
                    danmaku.textColor = Color.WHITE;
                    // Colour int 0 is fully transparent, so no text shadow is drawn.
                    danmaku.textShadowColor = 0;
                    currentView.addDanmaku(danmaku);
                }
            }
        }).start();

    }

    /**
     * Opens the URL and decodes the stream into a Drawable. It returns null when opening or
     * reading throws an IOException, or when the data cannot be decoded, and logs which outcome
     * occurred.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = new URL(imageUrl).openStream();
            drawable = Drawable.createFromStream(
                    is, "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        } finally {
            // The stream is closed whether decoding succeeded or not; closeQuietly also accepts a
            // null stream.
            IOUtils.closeQuietly(is);
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // The global video manager is resumed first; the danmaku view is resumed only if it was
        // prepared and is currently paused.
        GSYVideoManager.onResume();
        super.onResume();
        isPause = false;
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the shared player, then the danmaku view if it has finished preparing.
        GSYVideoManager.onPause();
        super.onPause();
        isPause = true;
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first. If the player was in full window, backFromWindowFull consumes
        // the back press and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // The danmaku view is released and the field nulled here; the null checks elsewhere, and
        // the local copies in worker threads, account for this.
        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            danmakuView = null;
        }
        // Clearing the player callbacks stops onPrepared and onQuitFullscreen from firing after
        // the user leaves.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the global manager, so playback does not continue after
        // this activity is gone.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            danmakuView = null;
        }
        if (releaseCommentDialog != null) {
            releaseCommentDialog.dismiss();
            releaseCommentDialog = null;

        }
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        // Removing the pending posts stops the myRunnable chain, which would otherwise keep
        // posting danmaku every 800 ms after destruction.
        if (myHandler != null) {
            //一定要清理掉Handler的消息和队列。防止内存泄露。
            myHandler.removeCallbacks(myRunnable);
            // A null token removes every pending callback and message on this handler, not only
            // myRunnable.
            myHandler.removeCallbacksAndMessages(null);
        }
    }


}
