/*
 * Customizes the GSY standard video player. A tap on the video area toggles the control overlay
 * and then runs the start-icon action. Every UI state it overrides hides the start button, and the
 * loading spinner shows only during the first preparation.
 */
package com.talnelor.upet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Counts calls to changeUiToPreparingShow. It is read there before it is incremented, so it is
     * 0 during the first preparation and at least 1 for every later preparation and every
     * buffering state after it.
     */
    private int mPlayCount = 0;

    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        // Runs after the parent has handled the tap, so one tap both toggles the overlay and acts
        // as a press of the start button that the overrides below keep hidden.
        clickStartIcon();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Each state override hides the start button after the parent has set its visibility, so
        // the parent call cannot leave it showing; the tap handler above takes its place.
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        if (mPlayCount > 0) {
            setViewShowState(mLoadingProgressBar, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Example: on the first preparation the count is 0, the spinner keeps the parent's setting
        // and the count becomes 1. On the second preparation the count is 1, the spinner is hidden
        // and the count becomes 2.
        if (mPlayCount > 0) {
            setViewShowState(mLoadingProgressBar, INVISIBLE);
        }
        mPlayCount++;
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (mPlayCount > 0) {
            setViewShowState(mLoadingProgressBar, INVISIBLE);
        }
    }
}
