package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * Answer to the final picture request.
 */
public class FinalPicBean extends BaseBean {
}
