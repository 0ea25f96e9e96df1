/*
 * Snaps a RecyclerView that uses CustomLayoutManager so the nearest card is centred once scrolling
 * stops, then reports that card's view and position to a ScrollStateListener. mAutoSet is cleared
 * whenever a drag or fling starts and set after an idle state is handled, so centring follows each
 * user scroll instead of every idle event.
 */
package com.cymezo.fld.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private boolean mAutoSet = false;
    private ScrollStateListener listener;

    public CenterScrollListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    public interface ScrollStateListener {
        void scrollStateListener(View view, int index);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager turns centring off, because the flag is set and the else branch
        // never runs for it.
        if (!(layoutManager instanceof CustomLayoutManager)) {
            mAutoSet = true;
        } else {
            if (!mAutoSet) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //如果卡片没有居中，计算需要滑动的距离让卡片居中
                    int dx = ((CustomLayoutManager) layoutManager).getOffsetCenterView();
                    recyclerView.smoothScrollBy(dx, 0);
                    // The position is read right after the smooth scroll starts, before it
                    // finishes.
                    int index = ((CustomLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
                    View view = recyclerView.getLayoutManager().findViewByPosition(index);
                    listener.scrollStateListener(view, index);
                }
                mAutoSet = true;
            }
            if (newState == RecyclerView.SCROLL_STATE_SETTLING ||
                    newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mAutoSet = false;
            }
        }
    }

}
