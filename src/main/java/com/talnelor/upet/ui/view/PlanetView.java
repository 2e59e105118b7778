package com.talnelor.upet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talnelor.upet.ui.view.star.Point3D;
import com.talnelor.upet.ui.view.star.ToolHomogeneousMatrix;
import com.talnelor.upet.ui.view.star.Vector2D;
import com.talnelor.upet.ui.view.star.ViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's star cloud: views placed by their beans' 3D points (x and y from -1 to 1 across
 * the view, z towards the viewer), turning about the vertical axis once started. Nearer views are
 * drawn over farther ones and shown larger; a bean at the origin (the centre image) is laid over
 * the whole view.
 */
public class PlanetView extends FrameLayout {

    private static final long FRAME_MS = 50;
    private static final double ARC_PER_FRAME = Math.PI / 180;

    private final Vector2D rotationAxis = new Vector2D(0.0f, 1.0f);
    private final List<ViewBean> beans = new ArrayList<>();
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (ViewBean bean : beans) {
                bean.setPoint3D(ToolHomogeneousMatrix.matrixRotation(bean.getPoint3D(), rotationAxis, ARC_PER_FRAME));
            }
            placeBeans();
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public PlanetView(Context context) {
        this(context, null);
    }

    public PlanetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the beans and adds their views; each bean needs a view and a point.
     */
    public void addBeans(List<ViewBean> list) {
        beans.clear();
        beans.addAll(list);
        for (ViewBean bean : beans) {
            if (bean.getView().getParent() == null) {
                addView(bean.getView());
            }
        }
        placeBeans();
    }

    public void start() {
        if (!running) {
            running = true;
            postDelayed(frame, FRAME_MS);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeBeans();
    }

    private void placeBeans() {
        for (ViewBean bean : beans) {
            View view = bean.getView();
            Point3D point = bean.getPoint3D();
            // Children are drawn in z order, so nearer beans come out over farther ones.
            view.setTranslationZ(point.getzValue());
            if (point.getxValue() == 0 && point.getyValue() == 0 && point.getzValue() == 0) {
                view.setX(0);
                view.setY(0);
                continue;
            }
            float depth = (point.getzValue() + 1f) / 2f;
            view.setScaleX(0.6f + 0.4f * depth);
            view.setScaleY(0.6f + 0.4f * depth);
            view.setAlpha(0.4f + 0.6f * depth);
            view.setX((point.getxValue() + 1f) * getWidth() / 2f - view.getWidth() / 2f);
            view.setY((point.getyValue() + 1f) * getHeight() / 2f - view.getHeight() / 2f);
        }
    }
}
