package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * The extract code of a paid order, or the server's message when it was refused.
 */
public class GenerateExtractCodeBean extends BaseBean {

    private String result;

    public String getResult() {
        return result;
    }
}
