/*
 * Wraps one nullable result string in a data class that extends BaseBean.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class GenerateExtractCodeBean(var result: String?) : BaseBean()
