/*
 * Wraps a single nullable Spec result in a BaseBean subclass.
 */
package us.cymezo.idphotoabroadken.model.bean

import us.cymezo.idphotoabroadken.model.base.BaseBean

data class SignSpecBean(
    var result: Spec?
) : BaseBean()
