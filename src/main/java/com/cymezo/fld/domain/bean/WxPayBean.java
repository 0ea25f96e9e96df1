/*
 * Nests a PayString of five string values under order_string, beside the inherited code. Neither
 * class has setters, so values can only arrive by filling the private fields directly. The
 * timestamp is kept as a string like the rest.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * The prepay data that the WeChat SDK pays.
 */
public class WxPayBean extends BaseBean {

    private PayString order_string;

    public PayString getOrder_string() {
        return order_string;
    }

    /**
     * Field names stand exactly as the getters expose them. Each getter returns its field
     * unchanged and may return null if the field was never filled.
     */
    public static class PayString {
        private String prepayid;
        private String noncestr;
        private String partnerid;
        private String timestamp;
        private String sign;

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
