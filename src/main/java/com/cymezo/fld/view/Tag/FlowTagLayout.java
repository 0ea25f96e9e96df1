/*
 * A ViewGroup that builds one TextView per string and places them left to right, starting a new
 * row when the next tag would pass the content width. onMeasure and onLayout run the same wrapping
 * walk over the children, the first to size the group and the second to position the tags, so the
 * two must stay in step. setLists only stores the list; reloadData must be called to rebuild the
 * tags, and each click reports that tag's index in the list.
 */
package com.cymezo.fld.view.Tag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymezo.fld.R;

import java.util.List;

/**
 * Tags laid out in rows that wrap; a tap on a tag reports its position in the list.
 */
public class FlowTagLayout extends ViewGroup {
    private List<String> lists;
    private OnTagClickListener listener;
    /**
     * Gap of 8 dp between tags and between rows, also used as the unit for tag padding.
     */
    private final int space;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tags from the list. */
    public void reloadData() {
        removeAllViews();
        if (lists == null) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {
            // A final copy of the index, so each click listener keeps its own position.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(lists.get(i));
            tag.setBackgroundResource(R.drawable.tag_blue);
            tag.setTextColor(getResources().getColor(R.color.tag_blue));
            tag.setPadding(space * 2, space / 2, space * 2, space / 2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(FlowTagLayout.this, position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit nothing wraps, and all the tags sit on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag first on its row (x is 0) never wraps, so a tag wider than the row still gets
            // a row of its own. Example with space 16 and maxWidth 100: tags of width 40 sit at 0
            // and 56, x reaches 112, and a third tag of 40 gives 152 > 100, so it starts row two.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            // Subtracting space drops the gap after the row's last tag, so widest is the true
            // width of the longest row: 96 in the example above.
            widest = Math.max(widest, x - space);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given, using the child sizes measured in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
