/*
 * Wraps a mutable list of OrderList entries in a data class that extends BaseBean.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class LocalOrderBean(var order_list_final_ordered: MutableList<OrderList>) : BaseBean() {

}
