/*
 * Wraps one nullable PayString in order_string and adds nothing else to BaseBean.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class  WxPayBean(var order_string: PayString?):BaseBean()
