/*
 * Data holder wrapping a non-null PayString order_string plus inherited code.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class ComWxPayBean(var order_string:PayString):BaseBean()
