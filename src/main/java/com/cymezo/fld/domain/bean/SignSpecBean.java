/*
 * Wraps one Spec as its result on top of BaseBean, with no other state.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.base.BaseBean;

public class SignSpecBean extends BaseBean {

    private Spec result;

    public Spec getResult() {
        return result;
    }

    public void setResult(Spec result) {
        this.result = result;
    }

}
