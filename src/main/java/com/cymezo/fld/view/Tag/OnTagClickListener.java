/*
 * Callback given the FlowTagLayout and the position of a tapped tag.
 */
package com.cymezo.fld.view.Tag;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, int position);
}
