package com.cymezo.fld.domain.bean;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * Answer to a print order; only its code is read.
 */
public class ComposingBean extends BaseBean {
}
