/*
 * Shows the home list in a three-column RecyclerView grid and handles item and search clicks.
 * initUI must run before initEvent, because initUI creates the adapter and the grid, and initEvent
 * then creates the HomePresenter and asks it to load data into that adapter. The search click uses
 * homePresenter, so it depends on initEvent having run. Clicking a Guige item opens
 * SpecInfoActivity with a shared-element transition.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.HomePhotoAdapter
import us.cymezo.idphotoabroadken.adapter.base.RecyclerViewItemClickListener
import us.cymezo.idphotoabroadken.base.BaseFragment
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import us.cymezo.idphotoabroadken.ui.SpecInfoActivity

class HomeFragment: BaseFragment(),HomeContract.IView {

    companion object {

        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mAdapter: HomePhotoAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var homePresenter: HomePresenter
    /**
     * Empty, because initEvent builds the presenter itself, so a presenter passed in here is
     * ignored.
     */
    override fun setPresenter(presenter: HomeContract.Presenter) {

    }

    override fun getViewId(): Int {

        return R.layout.fragment_home}

    override fun initUI(view: View) {
        mAdapter = HomePhotoAdapter(context)
        recyclerView = view.findViewById(R.id.rv_main_photo) as RecyclerView
        val manager = GridLayoutManager(context, 3)
        // The grid has 3 spans. A THIRD_ITEM_TYPE item takes 1 span, so three of them share a row.
        // FIRST_ITEM_TYPE and any other type take all 3 spans and fill the row.
        manager.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                var spanSize=3
                val viewType=mAdapter.getItemViewType(position)
                if(viewType==mAdapter.THIRD_ITEM_TYPE){
                    spanSize=1
                }
                else if(viewType==mAdapter.FIRST_ITEM_TYPE)
                {spanSize=3}
                return spanSize
            }
        }
        recyclerView.layoutManager = manager
        mAdapter.setOnItemClickListener(object:RecyclerViewItemClickListener{
            override fun <T>onRecyclerItemClick(view:View,value:T){
                when(value )
                {
                    is Guige->{ val inchPair:Pair<View, String> = Pair.create(view.findViewById(R.id.tv_detail_inch), this@HomeFragment.resources.getString(R.string.transition_inch))
                        // Pairs the item's tv_detail_inch view with the transition_inch name, so
                        // SpecInfoActivity can animate that view as a shared element.
                        val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this@HomeFragment.activity, inchPair)
                        val intent = Intent(this@HomeFragment.activity, SpecInfoActivity::class.java)
                        // Passes the clicked Guige under the main_value key, which requires it to
                        // be Serializable or Parcelable for this putExtra call to resolve.
                        intent.putExtra("main_value",value)
                        ActivityCompat.startActivity(this@HomeFragment.activity,intent,compat.toBundle())
                    }

                }
            } }
                )
        recyclerView.adapter = mAdapter
        // Relies on initEvent having created homePresenter before the first click.
        view.findViewById<View>(R.id.fl_search).setOnClickListener{
        homePresenter.intentSearch(activity)
        }

    }

    override fun initEvent() {
        // The fragment must be attached here, because HomePresenter's init reads its activity.
        homePresenter=HomePresenter(this)
        homePresenter.getRecyclerData(mAdapter)
    }
    override fun isActive(): Boolean {
        // Counts as active only while the fragment is added to an activity.
        return isAdded
    }

    override fun showPhotoGrid() {

    }


}
