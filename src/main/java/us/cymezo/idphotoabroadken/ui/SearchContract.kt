/*
 * Pairs the search screen's view and presenter interfaces. The view switches panels, sets the
 * search text and controls the keyboard and progress. The presenter binds two lists' adapters,
 * runs a keyword search and loads specs.
 */
package us.cymezo.idphotoabroadken.ui

import android.support.v7.widget.RecyclerView

import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView

class SearchContract {

    interface IView : BaseView<SearchPresenter> {

        fun showErrorFlow()

        fun showResultList()

        fun showSearchText(text : String)

        fun hideSoftKeyPad()

        fun showBaseProgress()

        fun dismissBaseProgress()
    }

    interface Presenter : BasePresenter {

        fun initListAdapter(recyclerView: RecyclerView)

        fun initTagAdapter(recyclerView: RecyclerView)

        fun searchSpec(keyWords: String)

        fun loadSpecs()
    }
}
