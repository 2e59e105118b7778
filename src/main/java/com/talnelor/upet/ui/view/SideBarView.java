/*
 * Draws the 27 index entries, A to Z then #, in equal-height rows down the view and maps touches
 * to them. A press or a drag finds the row under the finger, highlights it through
 * setCurrCharacter and reports it to the listener. The owning list can also call setCurrCharacter
 * to move the highlight without any report. The current letter is the one state shared by drawing
 * and touch handling.
 */
package com.talnelor.upet.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z (and #) index on the side of a sorted list. Touching a letter reports it; the current
 * letter is drawn highlighted.
 */
public class SideBarView extends View {

    /**
     * This order sets both the top-to-bottom drawing order and the row that each touch position
     * maps to.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Compared with each letter in onDraw and onTouchEvent; setCurrCharacter keeps it non-null.
     */
    private String currCharacter = "";

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the given letter, e.g. the section of the first visible row.
     */
    public void setCurrCharacter(String currCharacter) {
        this.currCharacter = currCharacter == null ? "" : currCharacter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height; on a 540 px tall view every cell is 20
        // px.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(LETTERS[i].equals(currCharacter) ? Color.parseColor("#FF7A45") : Color.parseColor("#666666"));
            // drawText takes a baseline, so subtracting half of descent plus ascent moves each
            // glyph's vertical centre onto the middle of its cell.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int height = getHeight();
            if (height <= 0) {
                // Before the first layout the height is 0 and no row can be computed, so the touch
                // is consumed without a report.
                return true;
            }
            // For example, on a 540 px view y = 110 gives 110 / 540 × 27 = 5.5, which truncates to
            // 5, so the row is F. A y at or past the bottom gives 27 or more and is skipped below,
            // while a slightly negative y truncates to 0 and still picks A.
            int index = (int) (event.getY() / height * LETTERS.length);
            // A press always reports; a drag reports only a new letter.
            if (index >= 0 && index < LETTERS.length
                    && (action == MotionEvent.ACTION_DOWN || !LETTERS[index].equals(currCharacter))) {
                setCurrCharacter(LETTERS[index]);
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
            // Returning true for the press makes the view receive the moves and the release that
            // follow.
            return true;
        }
        // The release and the cancel are claimed so the gesture ends here, and the highlight stays
        // on the last letter; other actions go to the default View handling.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }
}
