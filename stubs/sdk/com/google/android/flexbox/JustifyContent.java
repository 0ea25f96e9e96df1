/* Stand-in for flexbox's JustifyContent: where each line's items are packed. */
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
    int FLEX_END = 1;
}
