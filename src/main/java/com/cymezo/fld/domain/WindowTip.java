/*
 * Carries a popup's title, message, picture reference and show flag on top of BaseBean, through
 * plain getters and setters.
 */
package com.cymezo.fld.domain;

import com.cymezo.fld.domain.bean.base.BaseBean;

public class WindowTip extends BaseBean {
    private String popup_title;

    public String getPopup_title() {
        return popup_title;
    }

    public void setPopup_title(String popup_title) {
        this.popup_title = popup_title;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getPopup_msg() {
        return popup_msg;
    }

    public void setPopup_msg(String popup_msg) {
        this.popup_msg = popup_msg;
    }

    public String getPopup_pic() {
        return popup_pic;
    }

    public void setPopup_pic(String popup_pic) {
        this.popup_pic = popup_pic;
    }

    /**
     * Because is_show is a primitive int, it reads 0 when never set, and this class gives no
     * meaning to particular values.
     */
    private int is_show ;
    private String popup_msg;
    private String popup_pic;
}
