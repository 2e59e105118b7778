/*
 * Holds four double components in an array; ToolHomogeneousMatrix reads rows from it and writes
 * products into it through getComponents, which returns that array itself.
 */
package com.talnelor.upet.ui.view.star;

public class ToolVector4 {

	/**
	 * components for each dimension
	 */
	private double components[];

	public ToolVector4(double m0, double m1, double m2, double m3) {
		this.components = new double[4];
		this.components[0] = m0;
		this.components[1] = m1;
		this.components[2] = m2;
		this.components[3] = m3;
	}

	public ToolVector4() {
		components = new double[4];
		for (int i = 0; i < 4; ++i) {
			components[i] = 0;
		}
	}

	public double[] getComponents() {
		return components;
	}

	public void setComponents(double[] components) {

		this.components = components;
	}

}
