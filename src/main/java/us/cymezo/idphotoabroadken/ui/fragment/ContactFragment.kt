/*
 * Fragment that inflates fragment_contact and nothing more; its UI, event and presenter hooks are
 * all empty.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import android.os.Bundle
import android.view.View

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseFragment

class ContactFragment: BaseFragment(),ContactContract.IView {

    companion object {

        /**
         * Attaches an empty argument Bundle, so arguments is set but holds no keys.
         */
        fun newInstance(): ContactFragment {
            val args = Bundle()
            val fragment = ContactFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun getViewId():Int {
        return R.layout.fragment_contact
    }

    override

    fun initUI(view: View) {

    }

    override

    fun initEvent() {

    }

    override

    fun setPresenter(presenter: ContactPresenter) {

    }
}
