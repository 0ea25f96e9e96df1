/*
 * Carries a mutable list of print order ID strings, extending BaseBean.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class ConfirmBean(
    var print_order_id_list: MutableList<String>
) : BaseBean() {

}
