package com.cymezo.fld.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal carousel: item i sits i intervals from the centre of the list, the list scrolls by
 * an offset, and only the items on screen are laid out, so very long (looping) lists cost nothing.
 * Subclasses style each item by its distance from the centre.
 */
public abstract class CustomLayoutManager extends RecyclerView.LayoutManager {

    /** Space between two neighbouring items, in pixels. */
    protected final int mItemSpace;
    /** How far the list is scrolled: item i is centred when the offset is i intervals. */
    protected float mOffset;
    protected int mItemWidth;
    protected int mItemHeight;

    protected CustomLayoutManager(int itemSpace) {
        this.mItemSpace = itemSpace;
    }

    /** Styles an item that sits targetOffset pixels right of the centre (negative: left). */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected float getInterval() {
        return mItemWidth + mItemSpace;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        if (getChildCount() == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            mItemWidth = getDecoratedMeasuredWidth(first);
            mItemHeight = getDecoratedMeasuredHeight(first);
            recycler.recycleView(first);
        }
        mOffset = Math.min(mOffset, maxOffset(state.getItemCount()));
        layoutItems(recycler, state.getItemCount());
    }

    private float maxOffset(int itemCount) {
        return (itemCount - 1) * getInterval();
    }

    private void layoutItems(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        float interval = getInterval();
        if (interval <= 0) {
            return;
        }
        float centreLeft = (getWidth() - mItemWidth) / 2f;
        int first = Math.max(0, (int) Math.floor((mOffset - centreLeft - mItemWidth) / interval));
        int last = (int) Math.min(itemCount - 1L, (long) Math.ceil((mOffset + getWidth() - centreLeft) / interval));
        int top = (getHeight() - mItemHeight) / 2;
        for (int i = first; i <= last; i++) {
            float targetOffset = i * interval - mOffset;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (int) (centreLeft + targetOffset);
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            setItemViewProperty(view, targetOffset);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        float target = Math.max(0, Math.min(mOffset + dx, maxOffset(state.getItemCount())));
        int used = (int) (target - mOffset);
        mOffset += used;
        layoutItems(recycler, state.getItemCount());
        return used;
    }

    @Override
    public void scrollToPosition(int position) {
        mOffset = position * getInterval();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy((int) (position * getInterval() - mOffset), 0);
    }

    /** The adapter position of the item nearest the centre. */
    public int getCurrentPosition() {
        float interval = getInterval();
        return interval <= 0 ? 0 : Math.round(mOffset / interval);
    }

    /** How far to scroll so that the item nearest the centre is centred. */
    public int getOffsetCenterView() {
        return (int) (getCurrentPosition() * getInterval() - mOffset);
    }
}
