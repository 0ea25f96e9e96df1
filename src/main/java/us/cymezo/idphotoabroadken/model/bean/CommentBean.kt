/*
 * Data holder with one Int control_status plus inherited nullable code.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class CommentBean (var control_status:Int ) :BaseBean()
