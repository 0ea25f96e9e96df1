/*
 * Has the same shape as LocalOrderBean: one mutable OrderList list, extending BaseBean.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class LocalOrderComposingBean(var order_list_final_ordered: MutableList<OrderList>) : BaseBean() {

}
