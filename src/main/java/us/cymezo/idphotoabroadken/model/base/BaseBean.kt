/*
 * Open base giving each subclass a mutable nullable code, initially null.
 */
package us.cymezo.idphotoabroadken.model.base

open class BaseBean {
    var code: String? = null
}
