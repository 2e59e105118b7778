/*
 * Holds a 2D vector as boxed floats and does arithmetic on it; minus, add and scale change this
 * object in place and return it, so calls can be chained.
 */
package com.talnelor.upet.ui.view.star;

import android.graphics.PointF;

public class Vector2D {
    private Float xValue, yValue;

    public Vector2D() {
        xValue = yValue = 0f;
    }

    public Vector2D(Float xValue, Float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public Vector2D(PointF start, PointF end) {
        xValue = end.x - start.x;
        yValue = end.y - start.y;
    }

    /**
     * Copies the components first so scaling leaves this vector unchanged; a zero-length vector
     * gives NaN components, as 1/0 is infinity and 0 times infinity is NaN.
     */
    public Vector2D unit() {
        Vector2D vector2D = new Vector2D();
        vector2D.xValue = xValue;
        vector2D.yValue = yValue;
        return vector2D.scale(1 / gainModel());
    }

    public Float gainModel() {
        double xd = Double.parseDouble(xValue.toString());
        double yd = Double.parseDouble(yValue.toString());
        // Length is sqrt(x² + y²), worked in double; for example (3, 4) gives 5.
        return Float.valueOf(String.valueOf(Math.sqrt(Math.pow(xd, 2) + Math.pow(yd, 2))));
    }

    public Vector2D minus(Vector2D vector2D) {
        xValue = xValue - vector2D.xValue;
        yValue = yValue - vector2D.yValue;
        return this;
    }

    public Float fork(Vector2D vector2D) {
        // Z part of the 2D cross product; for example (1, 0) with (0, 1) gives 1, and swapped
        // gives -1.
        return xValue * vector2D.yValue - yValue * vector2D.xValue;
    }

    public Vector2D add(Vector2D vector2D) {
        xValue = xValue + vector2D.xValue;
        yValue = yValue + vector2D.yValue;
        return this;
    }

    /**
     * @param value 系数
     */
    public Vector2D scale(Float value) {
        xValue = xValue * value;
        yValue = yValue * value;
        return this;
    }

    public Float getxValue() {
        return xValue;
    }

    public Float getyValue() {
        return yValue;
    }
}
