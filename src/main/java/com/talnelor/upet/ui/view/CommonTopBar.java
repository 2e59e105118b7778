/*
 * Builds a white title bar entirely in code, with no layout file. It holds a 44dp back button at
 * the start, a single-line title centred between 60dp side margins, and a text button at the end
 * that shows itself only when it holds text. Screens reach these parts through the getters to set
 * the title, swap the back icon or attach click handlers. The bar adds no click behaviour of its
 * own.
 */
package com.talnelor.upet.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelor.upet.R;

/**
 * The title bar of the screens: a back button on the left, a centred title and an optional text
 * button on the right (hidden until it gets text).
 */
public class CommonTopBar extends FrameLayout {

    private LeftButton leftButton;
    private TextView tvTitle;
    private TextView rightButton;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Only a minimum height, so the bar's own layout params can still make it taller.
        setMinimumHeight(dp(44));

        leftButton = new LeftButton(context);
        // The 44dp square keeps the touch area the same size whatever icon is set.
        addView(leftButton, new LayoutParams(dp(44), dp(44), Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#222222"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The margins keep the centred title clear of the 44dp back button; a title longer than
        // the space left is cut with an ellipsis at the end.
        titleParams.leftMargin = dp(60);
        titleParams.rightMargin = dp(60);
        addView(tvTitle, titleParams);

        // Overriding setText ties visibility to the text: setting "Save" shows the button, while
        // setting null or "" hides it with GONE, so callers never toggle visibility themselves.
        rightButton = new TextView(context) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            }
        };
        rightButton.setTextColor(Color.parseColor("#222222"));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setPadding(dp(15), 0, dp(15), 0);
        rightButton.setVisibility(GONE);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(44), Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public LeftButton getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * Hides the whole bar, for screens that draw their own header.
     */
    public void hideTopBar() {
        setVisibility(GONE);
    }

    private int dp(float value) {
        // Converts dp to pixels for the current screen density and truncates the result; at a
        // density of 3, dp(44) gives 132.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The back button: an icon in a square touch area.
     */
    public static class LeftButton extends FrameLayout {

        private final ImageView imageView;

        public LeftButton(Context context) {
            super(context);
            imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.core_ic_back);
            addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Gives screen readers a label, since the button shows only an image.
            setContentDescription("返回");
        }

        /**
         * Replaces the default back icon; the 44dp touch area set by CommonTopBar stays the same.
         */
        public void setImageViewResId(int resId) {
            imageView.setImageResource(resId);
        }
    }
}
