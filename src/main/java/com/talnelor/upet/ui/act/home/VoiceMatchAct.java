/*
 * Shows a waiting screen with an animated GIF while the user is matched, titled either voice match
 * or star match by an Intent flag. For a star match without a log id, initData requests one from
 * the server, along with a duration in seconds, and starts a countdown that closes the page with a
 * toast when it runs out. When a log id is passed in, the supplied time is used instead. The page
 * also closes when a StarMatchFinishEvent arrives on the main thread. The top-bar back button
 * cancels the match on the server before closing.
 */
package com.talnelor.upet.ui.act.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.StarMatchFinishEvent;
import com.talnelor.upet.dto.response.home.StarmatchDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音匹配页面
 */
public class VoiceMatchAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;

    @BindView(R.id.iv)
    ImageView iv;
    private boolean isVoiceMatch = false;
    private String log_id = "";

    /**
     * Leaves the time and log_id extras unset, so initView reads time as 0 and log_id as null.
     */
    public static void actionStart(Context context, boolean isVoiceMatch) {
        Intent intent = new Intent(context, VoiceMatchAct.class);
        intent.putExtra("isVoiceMatch", isVoiceMatch);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, boolean isVoiceMatch, long time, String log_id) {
        Intent intent = new Intent(context, VoiceMatchAct.class);
        intent.putExtra("isVoiceMatch", isVoiceMatch);
        intent.putExtra("time", time);
        intent.putExtra("log_id", log_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_voice_match;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_dark)
                .statusBarDarkFont(false)
                .init();

        // log_id becomes null when the extra is missing. The TextUtils.isEmpty check in initData
        // treats that the same as an empty string.
        time = getIntent().getLongExtra("time", 0);
        log_id = getIntent().getStringExtra("log_id");

        topBar.getRootView().setBackgroundColor(Color.parseColor("#251E42"));
        topBar.getTvTitle().setTextColor(getResources().getColor(R.color.color_white));
        topBar.getLeftButton().setImageViewResId(R.drawable.ic_back_white);

        // Assignment inside the condition: it stores the flag for initData and picks the title in
        // the same step.
        if (isVoiceMatch = getIntent().getBooleanExtra("isVoiceMatch", false)) {
            topBar.setTitle("语音匹配");
        } else {
            topBar.setTitle("星空匹配");
        }
        // The page closes only in the success callback, so if the delete request fails the user
        // stays on this screen.
        topBar.getLeftButton().setOnClickListener(v -> requestDeleteStarmatch());
        Glide.with(this).asGif().load(R.drawable.ic_voice_match).into(iv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An initial back press returns without calling super, so the default back handling is
        // skipped. Leaving then goes through the top-bar button, which cancels the match first.
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void requestDeleteStarmatch() {
        NetworkClient.getService(HomeInterface.class).deleteStarmatch(Global.getAuth(), log_id).enqueue(new CustomCallback() {
            @Override
            protected void onSuccess(Object dto) {
                // Publishes the cancelled match id in shared global state before closing.
                Global.log_id = log_id;
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // A voice match does nothing here: no request and no countdown.
        if (!isVoiceMatch) {
            // An empty log id means no star match exists yet, so one is requested. The response
            // supplies both the id and the wait length.
            if (TextUtils.isEmpty(log_id)) {
                NetworkClient.getService(HomeInterface.class).starmatch(Global.getAuth()).enqueue(new CustomCallback<StarmatchDTO>() {
                    @Override
                    protected void onSuccess(StarmatchDTO dto) {
                        if (dto == null) return;
                        log_id = StringUtils.notNull(dto.getLog_id());
                        // The server gives seconds and the timer needs milliseconds, so for
                        // example 30 becomes 30000.
                        time = dto.getSecond() * 1000;
                        countDown();
                    }
                });
            } else {
                // Uses the time passed through the Intent. If it is 0, the timer ends right away
                // and the page closes with the toast.
                countDown();
            }


        }
    }

    @Override
    protected void initListener() {

    }

    private CountDownTimerUtils countDownTimerUtils;
    private long time = 0;
    /**
     * The timer is built only once, with the time current at the first call. Later calls cancel it
     * and restart it with that same duration.
     */
    private void countDown() {
        if (countDownTimerUtils == null) {
            countDownTimerUtils = new CountDownTimerUtils(time, 1000);
        }
        countDownTimerUtils.cancel();
        countDownTimerUtils.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from showing the toast and calling finish after the
        // activity is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStarMatchFinishEvent(StarMatchFinishEvent event) {
        LogUtils.e("星空匹配到了，关闭页面");
        finish();
    }

    /**
     ** 计时器
     */
    class CountDownTimerUtils extends CountDownTimer {

        public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 29500 ms left is logged as 29 seconds.
            LogUtils.e("剩余" + (int)(l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Reached only if no StarMatchFinishEvent or cancel closed the page first.
            MyToast.show("没有匹配到，请重新匹配");
            finish();
        }
    }
}
