/*
 * Holds a 4x4 matrix of doubles stored row by row and multiplies it with other matrices and with
 * ToolVector4 column vectors; each product is a new object. matrixRotation builds on this to turn
 * a Point3D about an axis through the origin along (x, y, 0), taken from a Vector2D. It rotates
 * the axis onto the y-axis, turns about y, then rotates back. The five matrices are chained by
 * right multiplication, so the last one chained is the first applied to the point.
 */
package com.talnelor.upet.ui.view.star;

/**
 * Every constructor allocates components as a 4x4 array indexed [row][column]; only setComponents
 * can replace it.
 */
public class ToolHomogeneousMatrix {

    /**
     * components field
     */
    private double[][] components;


    /**
     * Rotates the point around the direction vector by the given arc
     *
     * @param point3D   Point3D
     * @param vector2D  Vector2D
     * @param angleArc  double
     * @return Point3D
     */
    public static Point3D matrixRotation(Point3D point3D, Vector2D vector2D, double angleArc) {

        // Returns the given instance itself, not a copy, when vector2D.gainModel() is zero or the
        // angle is zero; the other path returns a new Point3D.
        if (vector2D.gainModel() == 0F) {
            return point3D;
        }
        if (angleArc == 0F) {
            return point3D;
        }
        // Create Vector4 D
        ToolVector4 vector4D = new ToolVector4(point3D.getxValue(), point3D.getyValue(), point3D.getzValue(), 0);
        // mod1 is |y|, because the z term is a constant zero. When y is nonzero, sinAlpha is zero
        // and cosAlpha is y/|y|. matrix1 is then the identity for y > 0 and a half-turn about the
        // x-axis for y < 0, which makes the axis's y positive. When y is zero, matrix1 stays the
        // identity.
        double mod1 = Math.sqrt(Math.pow(vector2D.getyValue(), 2.0) + Math.pow(0F, 2.0));
        double sinAlpha = 0;
        double cosAlpha = 0;
        /************** 1 ****************/
        ToolHomogeneousMatrix matrix1 = ToolHomogeneousMatrix.gainIdentify();
        if (mod1 > 0) {
            sinAlpha = -0F / mod1;
            cosAlpha = vector2D.getyValue() / mod1;

            ToolVector4 vector1 = new ToolVector4(1, 0, 0, 0);
            ToolVector4 vector2 = new ToolVector4(0, cosAlpha, -sinAlpha, 0);
            ToolVector4 vector3 = new ToolVector4(0, sinAlpha, cosAlpha, 0);
            ToolVector4 vector4 = new ToolVector4(0, 0, 0, 1);
            matrix1 = new ToolHomogeneousMatrix(vector1, vector2, vector3, vector4);
            matrix1.print();
        }

        /************** 2 ****************/
        double mod2 = Math.sqrt(Math.pow(vector2D.getxValue(), 2.0) + Math.pow(vector2D.getyValue(), 2.0) + Math.pow(0F, 2.0));
        // mod2 is the axis length; sinAlpha = x/mod2 and cosAlpha = |y|/mod2, so matrix2 turns
        // about z and takes (x, |y|, 0) to (0, mod2, 0). Example: x = 3 and y = 4 give mod2 = 5,
        // sin 0.6 and cos 0.8; row 1 gives 0.8*3 - 0.6*4 = 0 and row 2 gives 0.6*3 + 0.8*4 = 5.
        sinAlpha = vector2D.getxValue() / mod2;
        cosAlpha = Math.sqrt(Math.pow(vector2D.getyValue(), 2.0) + Math.pow(0F, 2.0)) / mod2;

        ToolVector4 vector1 = new ToolVector4(cosAlpha, -sinAlpha, 0, 0);
        ToolVector4 vector2 = new ToolVector4(sinAlpha, cosAlpha, 0, 0);
        ToolVector4 vector3 = new ToolVector4(0, 0, 1, 0);
        ToolVector4 vector4 = new ToolVector4(0, 0, 0, 1);
        ToolHomogeneousMatrix matrix2 = new ToolHomogeneousMatrix(vector1, vector2, vector3, vector4);
        matrix2.print();

        /************** 3 ****************/
        double cosAngle = Math.cos(angleArc);
        // matrix3 is the turn itself, angleArc radians about the y-axis, which now carries the
        // rotation axis.
        double sinAngle = Math.sin(angleArc);
        ToolVector4 vector5 = new ToolVector4(cosAngle, 0, sinAngle, 0);
        ToolVector4 vector6 = new ToolVector4(0, 1, 0, 0);
        ToolVector4 vector7 = new ToolVector4(-sinAngle, 0, cosAngle, 0);
        ToolVector4 vector8 = new ToolVector4(0, 0, 0, 1);
        ToolHomogeneousMatrix matrix3 = new ToolHomogeneousMatrix(vector5, vector6, vector7, vector8);
        matrix3.print();

        /************** 4 ****************/
        vector1 = new ToolVector4(cosAlpha, sinAlpha, 0, 0);
        // matrix4 is the transpose, and so the inverse, of matrix2; it carries the y-axis back to
        // the axis direction.
        vector2 = new ToolVector4(-sinAlpha, cosAlpha, 0, 0);
        vector3 = new ToolVector4(0, 0, 1, 0);
        vector4 = new ToolVector4(0, 0, 0, 1);
        ToolHomogeneousMatrix matrix4 = new ToolHomogeneousMatrix(vector1, vector2, vector3, vector4);
        matrix4.print();

        /************** 5 ****************/
        ToolHomogeneousMatrix matrix5 = ToolHomogeneousMatrix.gainIdentify();
        // sinAlp is zero as in step 1, so matrix5 equals matrix1. The identity and the half-turn
        // about x are each their own inverse, so this undoes step 1.
        if (mod1 > 0) {
            double sinAlp = 0F / mod1;
            double cosAlp = vector2D.getyValue() / mod1;

            vector1 = new ToolVector4(1, 0, 0, 0);
            vector2 = new ToolVector4(0, cosAlp, -sinAlp, 0);
            vector3 = new ToolVector4(0, sinAlp, cosAlp, 0);
            vector4 = new ToolVector4(0, 0, 0, 1);
            matrix5 = new ToolHomogeneousMatrix(vector1, vector2, vector3, vector4);
            matrix5.print();
        }

        /**************  point product ****************/
        ToolHomogeneousMatrix product = ToolHomogeneousMatrix.gainIdentify();
        // The product is matrix5 * matrix4 * matrix3 * matrix2 * matrix1. On a column vector,
        // matrix1 acts first and matrix5 last, so reordering these calls changes the result.
        product = product.rightMultiply(matrix5);
        product = product.rightMultiply(matrix4);
        product = product.rightMultiply(matrix3);
        product = product.rightMultiply(matrix2);
        product = product.rightMultiply(matrix1);
        // The point enters with w = 0, so the fourth column never contributes. Example: vector (0,
        // 1), angle pi/2, point (1, 0, 0): matrices 1, 2, 4 and 5 are identities, and matrix3 maps
        // the point to about (6.1e-17, 0, -1).
        ToolVector4 result = product.rightMultiplyVector(vector4D);
        // Each double component is narrowed to float by parsing its decimal string form.
        return new Point3D(Float.valueOf(String.valueOf(result.getComponents()[0])),
                Float.valueOf(String.valueOf(result.getComponents()[1])),
                Float.valueOf(String.valueOf(result.getComponents()[2])));
    }


    public void print() {

    }

    /**
     * Initialize the matrix
     *
     * @param m00 double
     * @param m01 double
     * @param m02 double
     * @param m03 double
     * @param m10 double
     * @param m11 double
     * @param m12 double
     * @param m13 double
     * @param m20 double
     * @param m21 double
     * @param m22 double
     * @param m23 double
     * @param m30 double
     * @param m31 double
     * @param m32 double
     * @param m33 double
     */
    public ToolHomogeneousMatrix(double m00, double m01, double m02, double m03, double m10,
                                 double m11, double m12, double m13, double m20, double m21,
                                 double m22, double m23, double m30, double m31, double m32, double m33) {

        // Arguments come in row-major order: mRC lands in row R, column C.
        this.components = new double[4][4];
        this.components[0][0] = m00;
        this.components[0][1] = m01;
        this.components[0][2] = m02;
        this.components[0][3] = m03;
        this.components[1][0] = m10;
        this.components[1][1] = m11;
        this.components[1][2] = m12;
        this.components[1][3] = m13;
        this.components[2][0] = m20;
        this.components[2][1] = m21;
        this.components[2][2] = m22;
        this.components[2][3] = m23;
        this.components[3][0] = m30;
        this.components[3][1] = m31;
        this.components[3][2] = m32;
        this.components[3][3] = m33;
    }

    /**
     * Constructors
     */
    public ToolHomogeneousMatrix() {
        // Builds the all-zero matrix that rightMultiply and leftMultiply fill in through
        // getComponents.
        this.components = new double[4][4];
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                components[i][j] = 0.0;
            }
        }
    }

    /**
     * Initialization Identity Matrix
     *
     * @return ToolHomogeneousMatrix
     */
    public static ToolHomogeneousMatrix gainIdentify() {
        // Builds a new identity matrix on each call, so callers can change the result without
        // affecting other callers.
        return new ToolHomogeneousMatrix(new ToolVector4(1, 0, 0, 0),
                new ToolVector4(0, 1, 0, 0),
                new ToolVector4(0, 0, 1, 0),
                new ToolVector4(0, 0, 0, 1)
                );
    }

    /**
     * @param row1 ToolVector4
     * @param row2 ToolVector4
     * @param row3 ToolVector4
     * @param row4 ToolVector4
     */
    public ToolHomogeneousMatrix(ToolVector4 row1, ToolVector4 row2, ToolVector4 row3, ToolVector4 row4) {
        // Copies the values out of each row vector, so later changes to those vectors do not reach
        // this matrix.
        this.components = new double[4][4];
        this.components[0][0] = row1.getComponents()[0];
        this.components[0][1] = row1.getComponents()[1];
        this.components[0][2] = row1.getComponents()[2];
        this.components[0][3] = row1.getComponents()[3];
        this.components[1][0] = row2.getComponents()[0];
        this.components[1][1] = row2.getComponents()[1];
        this.components[1][2] = row2.getComponents()[2];
        this.components[1][3] = row2.getComponents()[3];
        this.components[2][0] = row3.getComponents()[0];
        this.components[2][1] = row3.getComponents()[1];
        this.components[2][2] = row3.getComponents()[2];
        this.components[2][3] = row3.getComponents()[3];
        this.components[3][0] = row4.getComponents()[0];
        this.components[3][1] = row4.getComponents()[1];
        this.components[3][2] = row4.getComponents()[2];
        this.components[3][3] = row4.getComponents()[3];
    }

    /**
     * The product of this matrix and a vector multiplied on the right
     *
     * @param vector ToolVector4
     * @return ToolVector4
     */
    public ToolVector4 rightMultiplyVector(ToolVector4 vector) {
        // Treats the vector as a column: result[i] is row i dotted with the vector. Neither
        // operand changes.
        ToolVector4 result = new ToolVector4();
        for (int i = 0; i < 4; ++i) {
            double d = 0;
            for (int k = 0; k < 4; ++k) {
                d += this.components[i][k] * vector.getComponents()[k];
            }
            result.getComponents()[i] = d;
        }
        return result;
    }

    /**
     * The product of this matrix and a matrix multiplied on the right
     *
     * @param matrix ToolHomogeneousMatrix
     * @return ToolHomogeneousMatrix
     */
    public ToolHomogeneousMatrix rightMultiply(ToolHomogeneousMatrix matrix) {
        // Computes this * matrix: entry [i][j] is row i of this dotted with column j of the
        // argument. With this the identity, the result equals the argument entry by entry.
        ToolHomogeneousMatrix result = new ToolHomogeneousMatrix();
        for (int i = 0; i < 4; ++i)//Get the c value of each position
        {
            for (int j = 0; j < 4; ++j) {
                //Make the product and the sum
                double d = 0;
                d += this.components[i][0] * matrix.getComponents()[0][j];
                d += this.components[i][1] * matrix.getComponents()[1][j];
                d += this.components[i][2] * matrix.getComponents()[2][j];
                d += this.components[i][3] * matrix.getComponents()[3][j];
                result.getComponents()[i][j] = d;
            }
        }
        return result;
    }

    /**
     * The product of this matrix and a matrix multiplied on the left
     *
     * @param matrix ToolHomogeneousMatrix
     * @return ToolHomogeneousMatrix
     */
    public ToolHomogeneousMatrix leftMultiply(ToolHomogeneousMatrix matrix) {
        // Computes matrix * this, the reverse order of rightMultiply; matrix products do not
        // commute, so the two generally differ.
        ToolHomogeneousMatrix result = new ToolHomogeneousMatrix();
        for (int i = 0; i < 4; ++i)//Get the c value of each position
        {
            for (int j = 0; j < 4; ++j) {
                //Make the product and the sum
                double d = 0;
                d += matrix.getComponents()[i][0] * this.components[0][j];
                d += matrix.getComponents()[i][1] * this.components[1][j];
                d += matrix.getComponents()[i][2] * this.components[2][j];
                d += matrix.getComponents()[i][3] * this.components[3][j];
                result.getComponents()[i][j] = d;
            }
        }
        return result;
    }

    /**
     * @return components double[][]
     */
    public double[][] getComponents() {
        // Returns the live array, not a copy; the multiply methods write their results through it.
        return components;
    }

    /**
     * @param components double[][]
     */
    public void setComponents(double[][] components) {
        // Stores the given array without copying it; the multiply methods index four rows and four
        // columns, so a smaller array makes them throw.
        this.components = components;
    }


}
