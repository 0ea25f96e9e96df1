/*
 * Carries one string beside the inherited response code. Nothing in the class sets it; it is only
 * read through the getter.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * The service phone number.
 */
public class PhoneNumber extends BaseBean {

    private String phone_number;

    public String getPhone_number() {
        return phone_number;
    }
}
