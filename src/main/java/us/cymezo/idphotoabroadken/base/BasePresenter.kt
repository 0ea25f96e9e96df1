/*
 * Presenter contract: subscribe starts its work, unSubscribe stops it.
 */
package us.cymezo.idphotoabroadken.base

/**
 * Description: BasePresenter实现订阅和取消订阅功能
 */
interface BasePresenter {
    fun subscribe()

    fun unSubscribe()
}
