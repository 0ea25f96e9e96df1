/*
 * Converts dp to whole pixels using the density read once at construction, rounding to the nearest
 * pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.cymezo.fld.tool;

import android.content.Context;

public class DensityTool {
    private final float density;

    public DensityTool(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public int dip2px(int dp) {
        return dip2px((float) dp);
    }
}
