/*
 * Presenter whose subscribe and unSubscribe hooks are both empty.
 */
package us.cymezo.idphotoabroadken.ui.fragment

class ContactPresenter: ContactContract.Presenter {
    override fun subscribe() {
    }

    override fun unSubscribe() {
    }
}
