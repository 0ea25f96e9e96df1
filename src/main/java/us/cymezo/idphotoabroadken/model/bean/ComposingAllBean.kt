/*
 * Data holder with nullable com_order_id, serial_number and total_fee strings, a non-null Int
 * total_print_number, and inherited code.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class ComposingAllBean(var com_order_id: String?,
                            var serial_number: String?,
                            var total_fee: String?,
                            var total_print_number: Int): BaseBean()
