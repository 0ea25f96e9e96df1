package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * A promotion code's value, in cents.
 */
public class PromotionBean extends BaseBean {

    private int price;

    public int getPrice() {
        return price;
    }
}
