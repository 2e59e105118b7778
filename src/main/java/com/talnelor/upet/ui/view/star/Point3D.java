package com.talnelor.upet.ui.view.star;

import java.io.Serializable;

/**
 * 3D Points
 *
 *
 */
public class Point3D implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -682434997902018048L;
    /**
     * xValue
     */
    private Float xValue = 0.0F;
    /**
     * yValue
     */
    private Float yValue = 0.0F;
    /**
     * zValue
     */
    private Float zValue = 0.0F;

    /**
     * @param xValue Float
     * @param yValue Float
     * @param zValue Float
     */
    public Point3D(Float xValue, Float yValue, Float zValue) {
        // Stores the values as given; nulls are accepted here but make the arithmetic methods
        // throw.
        this.xValue = xValue;
        this.yValue = yValue;
        this.zValue = zValue;
    }

    /**
     * Constructors
     */
    public Point3D() {
    }

    /**
     * @param point3D Point3D
     */
    public Point3D(Point3D point3D) {
        // A null coordinate in the source throws NullPointerException when unboxed.
        this.xValue = point3D.getxValue().floatValue();
        this.yValue = point3D.getyValue().floatValue();
        this.zValue = point3D.getzValue().floatValue();
    }

    /**
     * @param c Float
     * @return Point3D
     */
    public Point3D multipy(Float c) {
        // Returns a new point and leaves this one unchanged, e.g. (1, 2, 3) times 2 gives (2, 4,
        // 6); a null factor or coordinate throws on unboxing.
        Point3D point3Dc = new Point3D();
        point3Dc.setxValue(this.getxValue() * c);
        point3Dc.setyValue(this.getyValue() * c);
        point3Dc.setzValue(this.getzValue() * c);
        return point3Dc;
    }

    /**
     * @param point3D Point3D
     * @return Point3D
     */
    public Point3D plus(Point3D point3D) {
        // Component-wise sum in a new point; neither operand changes.
        Point3D point3D1 = new Point3D();
        point3D1.setxValue(this.getxValue() + point3D.getxValue());
        point3D1.setyValue(this.getyValue() + point3D.getyValue());
        point3D1.setzValue(this.getzValue() + point3D.getzValue());
        return point3D1;
    }

    /**
     * @return String
     */
    public String print() {
        // Text form "x,y,z", e.g. "1.0,2.0,3.0".
        return String.valueOf(xValue + "," + yValue + "," + zValue);
    }

    /**
     * @return xValue Float
     */
    public Float getxValue() {
        return xValue;
    }

    /**
     * @param xValue Float
     */
    public void setxValue(Float xValue) {
        this.xValue = xValue;
    }

    /**
     * @return yValue Float
     */
    public Float getyValue() {
        return yValue;
    }

    /**
     * @param yValue Float
     */
    public void setyValue(Float yValue) {
        this.yValue = yValue;
    }

    /**
     * @return zValue Float
     */
    public Float getzValue() {
        return zValue;
    }

    /**
     * @param zValue Float
     */
    public void setzValue(Float zValue) {
        this.zValue = zValue;
    }

}
