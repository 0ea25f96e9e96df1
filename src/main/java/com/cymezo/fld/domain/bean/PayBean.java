package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * The signed order string that the Alipay SDK pays.
 */
public class PayBean extends BaseBean {

    private String order_string;

    public String getOrder_string() {
        return order_string;
    }
}
