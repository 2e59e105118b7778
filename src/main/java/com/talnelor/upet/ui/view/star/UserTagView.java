/*
 * Shows a name and a head image inflated from view_user_tag into this FrameLayout. A click
 * anywhere on the tag becomes a callback that receives the object bound along with the listener.
 */
package com.talnelor.upet.ui.view.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelor.upet.R;

public class UserTagView<T> extends FrameLayout {

    // Callback interface when the view is clicked
    public interface OnViewClickListener<T> {
        void onViewClick(T t);
    }

    private TextView tvName;

    private ImageView ivHead;

    // Callback instance
    private OnViewClickListener onViewClickListener;

    //Define the bound object
    private T t;

    // Set up the click event callback interface
    public void setOnViewClickListener(OnViewClickListener onViewClickListener, T t) {
        // The listener and the bound object are set together; a later call replaces both.
        this.onViewClickListener = onViewClickListener;
        this.t = t;
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is reported until both a listener and a non-null object have been set.
            if (onViewClickListener != null && t != null) {
                onViewClickListener.onViewClick(t);
            }
        }
    };


    public UserTagView(Context context) {
        this(context, null);
    }

    public UserTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view itself, so the click listener set
        // below covers the whole tag.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_user_tag, this, true);
        tvName = rootView.findViewById(R.id.tv_name);
        ivHead = rootView.findViewById(R.id.iv_header);
        rootView.setOnClickListener(onClickListener);
    }

    public void setTvName(String name) {
        tvName.setText(name);
    }

    public void setIvHead(int resId) {
        // Takes a drawable resource id and shows it in the head image.
        ivHead.setImageResource(resId);
    }
}
