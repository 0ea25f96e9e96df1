/*
 * Pairs an int check_result and an error string with a nested CheckResult object, extending
 * BaseBean and serializable.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.CheckResult;
import com.cymezo.fld.domain.bean.base.BaseBean;

import java.io.Serializable;

public class CheckResultBean extends BaseBean implements Serializable {

    /**
     * This is a fixed version id, and changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int check_result;
    private String error;
    /**
     * Serializing this bean succeeds only if the CheckResult held here is null or itself
     * serializable.
     */
    private CheckResult result;

    public int getCheck_result() {
        return check_result;
    }

    public void setCheck_result(int check_result) {
        this.check_result = check_result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public CheckResult getResult() {
        return result;
    }

    public void setResult(CheckResult result) {
        this.result = result;
    }

}
