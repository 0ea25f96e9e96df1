package com.cymezo.fld.domain.bean.base;

import java.io.Serializable;

/**
 * Every response carries a code; "200" means the server accepted the request.
 */
public class BaseBean implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
