package com.cymezo.fld.recyclerview;

import android.content.Context;
import android.view.View;

/**
 * The carousel with the centred item at full size and the others smaller the further they are,
 * when zoom is on.
 */
public class ScrollZoomLayoutManager extends CustomLayoutManager {
    private static final float MIN_SCALE = 0.8f;
    private final boolean zoom;

    public ScrollZoomLayoutManager(Context context, int itemSpace, boolean zoom) {
        super(itemSpace);
        this.zoom = zoom;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float scale = 1f;
        if (zoom && getInterval() > 0) {
            float distance = Math.min(1f, Math.abs(targetOffset) / getInterval());
            scale = 1f - (1f - MIN_SCALE) * distance;
        }
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
