/*
 * Response body whose is_show flag decides whether HongbaoFX shows its overlay.
 */
package com.cymezo.IDPhotoVerify.domain

import com.cymezo.fld.domain.bean.base.BaseBean

data class getISxianshiBean(
    var is_show: Int
):
    BaseBean()
