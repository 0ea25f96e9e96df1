/*
 * Holds an Int is_show flag, which defaults to 0, and three nullable popup strings.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class WindowTip(var is_show:Int = 0,
                          var popup_msg:String?,
                          var popup_pic:String?,
                          var popup_title:String?
):BaseBean()
