/*
 * Data holder with non-null fee and order_string strings plus inherited code.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class ComPayBean(var fee:String, var order_string:String):BaseBean()
