/*
 * Pairs a frame layout with a 3D point and an index, and orders such pairs by the point's z value
 * so a list of them can be sorted by depth.
 */
package com.talnelor.upet.ui.view.star;

import android.widget.FrameLayout;

public class ViewBean implements Comparable<ViewBean> {
    private FrameLayout view;
    private Point3D point3D;
    public int index;

    public ViewBean(int index) {
        this.index = index;
    }

    public FrameLayout getView() {
        return view;
    }

    public void setView(FrameLayout view) {
        this.view = view;
    }

    public Point3D getPoint3D() {
        return point3D;
    }

    public void setPoint3D(Point3D point3D) {
        this.point3D = point3D;
    }

    @Override
    public int compareTo(ViewBean viewBean) {
        Point3D point3D = getPoint3D();
        Point3D point3D1 = viewBean.getPoint3D();
        // Lower z sorts first; both points must be set, or a null point throws here.
        if (point3D.getzValue() > point3D1.getzValue()) {
            return 1;
        } else if (point3D.getzValue() < point3D1.getzValue()) {
            return -1;
        }
        return 0;
    }
}
