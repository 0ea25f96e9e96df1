/*
 * Groups a result, an extract code, two image URLs and a nullable Long time.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class FinalPicBean(var result: String?, var extract_code: String?, var url: String?, var url_print: String?,
                        var time: Long?) : BaseBean()
