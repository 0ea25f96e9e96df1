/*
 * Stand-in for flexbox's FlexboxLayoutManager (the served one is built on AndroidX, not on this
 * support library): lays the items out in lines that wrap, along a row or a reversed row, each
 * line packed to its start or end.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int space = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int lineStart = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int count = state.getItemCount();
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            views[i] = view;
            int w = width(view);
            if (i > lineStart && lineWidth + w > space) {
                placeLine(views, lineStart, i, top, space - lineWidth);
                top += lineHeight;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, height(view));
        }
        if (count > lineStart) {
            placeLine(views, lineStart, count, top, space - lineWidth);
        }
    }

    /** Lays out views[from..to) on one line whose free space is free. */
    private void placeLine(View[] views, int from, int to, int top, int free) {
        boolean reverse = flexDirection == FlexDirection.ROW_REVERSE;
        boolean packAtEnd = justifyContent == JustifyContent.FLEX_END;
        // The line's start is the left for a row and the right for a reversed row.
        int x = reverse == packAtEnd ? getPaddingLeft() : getPaddingLeft() + free;
        for (int k = 0; k < to - from; k++) {
            View view = views[reverse ? to - 1 - k : from + k];
            int w = width(view);
            layoutDecoratedWithMargins(view, x, top, x + w, top + height(view));
            x += w;
        }
    }

    /** The view's measured width with its decorations and margins. */
    private int width(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    /** The view's measured height with its decorations and margins. */
    private int height(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }
}
