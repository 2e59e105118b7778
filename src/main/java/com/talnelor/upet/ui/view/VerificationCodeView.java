/*
 * Stacks a transparent, cursorless number field over a row of framed text boxes, so the field
 * takes taps and typing while the boxes mirror its digits. The field's length filter caps the
 * input at LENGTH characters. Its TextWatcher passes each callback on to every registered
 * MyTextWatcher. In afterTextChanged it redraws the boxes first, so watchers run with the boxes
 * already matching the code. clear() goes through that same path.
 */
package com.talnelor.upet.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A four-box code entry: one hidden number field takes the typing and each box shows one digit.
 * Watchers get the whole code after every change.
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * Sizes the box array, the length filter and both loops alike.
     */
    private static final int LENGTH = 4;

    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private final List<MyTextWatcher> watchers = new ArrayList<>();

    public interface MyTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(String code);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels: at density 2 each box is 104 px tall, with 16 px side
        // margins and a 2 px frame.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(24);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) density, Color.parseColor("#999999"));
            frame.setCornerRadius(6 * density);
            box.setBackground(frame);
            // Width 0 with weight 1 splits the row's width equally among the boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (52 * density), 1);
            lp.setMargins((int) (8 * density), 0, (int) (8 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setBackground(null);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        // Added after the row, so it is drawn on top and, since it fills the whole view, receives
        // every touch.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Iterates over a copy, so a watcher that registers another one during the
                // callback does not break the loop.
                for (MyTextWatcher w : new ArrayList<>(watchers)) {
                    w.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (MyTextWatcher w : new ArrayList<>(watchers)) {
                    w.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // With code "27" the first two boxes show 2 and 7 and the last two are
                    // blanked; the length filter keeps charAt in range.
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                for (MyTextWatcher w : new ArrayList<>(watchers)) {
                    w.afterTextChanged(code);
                }
            }
        });
    }

    public void addTextWatcher(MyTextWatcher watcher) {
        watchers.add(watcher);
    }

    /**
     * Empties the code so it can be typed again.
     */
    public void clear() {
        // Triggers afterTextChanged with "", which blanks every box and passes the empty code on
        // to the watchers.
        editText.setText("");
    }
}
