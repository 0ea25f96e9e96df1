/* Stand-in for flexbox's FlexDirection: the main-axis directions that the app uses. */
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
    int ROW_REVERSE = 1;
}
