/*
 * Bindable variable ids; each value is the index of the same name in DataBinderMapper's key table.
 */
package com.cymezo.fld;

public class BR {
    public static final int _all = 0;
    public static final int clickEvent = 1;
    public static final int dialogPre = 2;
    public static final int number = 3;
    public static final int orderDetail = 4;
    public static final int title = 5;
}
