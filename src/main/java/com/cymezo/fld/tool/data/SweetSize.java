/*
 * Holds a camera size together with a ratio value, both set in the constructor and read through
 * getters.
 */
package com.cymezo.fld.tool.data;

import android.hardware.Camera;

public class SweetSize {

	double ratio;
	Camera.Size size;
	
	public SweetSize(double ratio, Camera.Size size) {
		super();
		this.ratio = ratio;
		this.size = size;
	}

	public double getRatio() {
		return ratio;
	}

	public Camera.Size getSize() {
		return size;
	}
	
}
