/*
 * Wraps a non-null list of Guige entries in a BaseBean subclass.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean
import us.cymezo.idphotoabroadken.model.viewholder.Guige

data class ShouyeBean(
    var result: List<Guige>
) : BaseBean()
