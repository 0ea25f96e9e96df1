/*
 * Wraps a single int control_status on top of BaseBean. The only constructor requires that value,
 * and toString prints it for logs.
 */
package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

public class CommentBean extends BaseBean {

    private int control_status;

    public CommentBean(int control_status) {
        super();
        this.control_status = control_status;
    }

    public int getControl_status() {
        return control_status;
    }

    public void setControl_status(int control_status) {
        this.control_status = control_status;
    }

    @Override
    public String toString() {
        return "CommentBean{" +
                "control_status=" + control_status +
                '}';
    }
}
