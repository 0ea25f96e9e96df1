/*
 * View contract through which a presenter of type T is attached.
 */
package us.cymezo.idphotoabroadken.base

/**
 * Description: 定义setPresenter方法。
 */
interface BaseView<T> {
    fun setPresenter(presenter: T)
}
