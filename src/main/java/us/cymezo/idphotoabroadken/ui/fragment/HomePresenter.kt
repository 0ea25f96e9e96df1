/*
 * Loads the home grid data from the server and opens search. On construction it takes the host
 * activity from the view, which must be an attached Fragment, and builds one progress dialog that
 * every load reuses. getRecyclerData shows that dialog and uses the Japanese endpoint when the
 * current language is ja. On either result it dismisses the dialog, then fills the adapter on
 * success or shows an error toast on failure.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import io.reactivex.functions.Consumer

import talneno.common.Utility

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.HomePhotoAdapter
import us.cymezo.idphotoabroadken.http.HttpFactory
import us.cymezo.idphotoabroadken.model.bean.ShouyeBean
import us.cymezo.idphotoabroadken.ui.SearchActivity
import us.cymezo.idphotoabroadken.util.IntentUtil
import com.cymezo.fld.tool.LogUtil

class HomePresenter(val mView: HomeContract.IView):HomeContract.Presenter {
    private var mContext: FragmentActivity
    var pd: ProgressDialog

    init {
        mContext = (mView as Fragment).activity
        pd = Utility.getProgressDialog(mContext, mContext.getString(R.string.ing))
    }

    override fun subscribe() {
        
    }

    override fun unSubscribe() {

    }

    override fun getRecyclerData(adapter: HomePhotoAdapter) {
        pd.show()
        var language=Utility.getCurrentLanguage()
        if("ja"==language){
HttpFactory.getShouyeJP(Consumer<ShouyeBean> {
    pd.dismiss()
    adapter.setLists(it.result)
    adapter.notifyDataSetChanged()
}, Consumer<Throwable> {pd.dismiss()
    LogUtil.toast(mContext.getString(R.string.search_wenzi3))
})
        }
        else {
            HttpFactory.getShouye(Consumer<ShouyeBean> {
                pd.dismiss()
                adapter.setLists(it.result)
                adapter.notifyDataSetChanged()
            }, Consumer<Throwable> {pd.dismiss()
                LogUtil.toast(mContext.getString(R.string.search_wenzi3))
            })
        }
        
    }

    override fun intentSearch(activity: FragmentActivity){
        // Opens SearchActivity through IntentUtil with an empty Bundle.
        IntentUtil.intentWithAnim(activity, SearchActivity::class.java, Bundle())
    }

}
