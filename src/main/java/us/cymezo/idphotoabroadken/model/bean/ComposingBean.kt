/*
 * Data holder of nullable result, order_id and serial_number strings, plus inherited code.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class ComposingBean(var result: String?,
                         var order_id: String?,
                         var serial_number: String?)
    : BaseBean()
