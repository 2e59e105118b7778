/*
 * Inflates the bubble's layout once and keeps its text view, so setData only swaps the text of a
 * popup that is already built.
 */
package com.talnelor.upet.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnelor.upet.R;

/**
 * A small hint bubble shown below a view; the caller dismisses it.
 */
public class ToastWindow extends PopupWindow {

    private final TextView tvContent;

    public ToastWindow(Context context) {
        super(context);
        // Inflated with no parent, so the width and height set on the popup below decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_toast_window, null);
        tvContent = view.findViewById(R.id.tv_content);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void setData(String text) {
        tvContent.setText(text);
    }
}
