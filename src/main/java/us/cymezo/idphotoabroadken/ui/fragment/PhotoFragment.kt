package us.cymezo.idphotoabroadken.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseFragment

class PhotoFragment: BaseFragment(), PhotoContract.IView
{
    override fun showBaseProgress() {
        showProgress()
    }

    override fun dismissBaseProgress() {
        dismissProgress()
    }

    companion object {
        fun newInstance(): PhotoFragment {
            val args = Bundle()
            val fragment = PhotoFragment()
            fragment.arguments = args
            return fragment
        }
    }
    private var recyclerView:RecyclerView?=null
    private var tishi : TextView?=null
    private lateinit var mPresenter:PhotoPresenter

    // Each time the page becomes visible, a new presenter is created and the data is fetched
    // again. A page shown before its view exists loads once initUI has set recyclerView.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser && recyclerView != null){//相当于onResume
            mPresenter=PhotoPresenter(this)
            mPresenter.initAdapter(recyclerView!!)
            mPresenter.getData()}
    }

    override fun onResume() {
        super.onResume()
    }

    // Exactly one of the hint and the list is visible: true shows the hint, false shows the list.
    override fun ismeiyouDZZ(ismeiyou: Boolean) {
        val vis=if(ismeiyou) View.VISIBLE else View.GONE
        tishi!!.visibility=vis
        recyclerView!!.visibility=if(ismeiyou) View.GONE else View.VISIBLE
    }

    override fun setPresenter(presenter: PhotoPresenter) {
    }

    override fun getViewId(): Int {
        return R.layout.fragment_photo
    }

    // A vertical linear list. The adapter is attached by the presenter in setUserVisibleHint,
    // here at once when the page is already visible.
    override fun initUI(view: View) {
        recyclerView = view.findViewById(R.id.rv_my_photo) as RecyclerView
        tishi=view.findViewById(R.id.tv_meiyou) as TextView
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = manager
        if (userVisibleHint) setUserVisibleHint(true)
    }

    override fun initEvent() {
    }


}
