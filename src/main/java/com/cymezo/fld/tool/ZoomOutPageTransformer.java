package com.cymezo.fld.tool;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * @function: 实现ViewPager切换时候的缩放的功能实现
 */

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.0f;
    @Override
    public void transformPage(View view, float position) {
        // Position 0 is the centred page. -1 and 1 are one full page width to the left and right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            if (position > 0) {
                // Shifts the page 1.7 to 2 pixels toward the centre. At exactly 0 the translation
                // keeps its previous value.
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
