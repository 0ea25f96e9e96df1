/*
 * Carries a nullable result string and a nullable integer price on BaseBean.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class PromotionBean(
        var result: String?,
        var price: Int?
) : BaseBean()
