/*
 * Holds an order_string value alongside whatever BaseBean carries.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class PayBean(
    var order_string: String?
) : BaseBean()
