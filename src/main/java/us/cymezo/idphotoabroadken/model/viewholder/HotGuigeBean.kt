/*
 * Wraps a list of Guige1 records in a BaseBean subclass under the property result.
 */
package us.cymezo.idphotoabroadken.model.viewholder

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class HotGuigeBean(
    var result: List<Guige1>
) : BaseBean()
