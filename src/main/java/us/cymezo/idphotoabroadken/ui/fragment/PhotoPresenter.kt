/*
 * Fetches results for the order ids saved through SP and shows them as photo items in the adapter
 * it builds, where tapping one opens PreviewEXActivity with that image URL. The constructor casts
 * the view to a Fragment to reach its activity, builds the progress dialog and reads the order ids
 * once, so ids saved later are not sent. initAdapter must run before a successful getData
 * response, because the callback dereferences mAdapter with !!. getData posts the ids as JSON,
 * turns each result into a PhotoModel and tells the view through ismeiyouDZZ whether anything came
 * back.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View

import io.reactivex.functions.Consumer

import talneno.common.Utility
import talneno.http.retrofit.HttpFactory
import talneno.http.retrofit.Result1

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.PhotoAdapter
import us.cymezo.idphotoabroadken.adapter.base.RecyclerViewItemClickListener
import com.cymezo.fld.config.Config
import us.cymezo.idphotoabroadken.model.viewholder.PhotoModel
import us.cymezo.idphotoabroadken.ui.PreviewEXActivity
import com.cymezo.fld.tool.LogUtil
import us.cymezo.idphotoabroadken.util.SP

class PhotoPresenter(private val mView: PhotoContract.IView) : PhotoContract.Presenter {
    private var mContext: FragmentActivity
    private var listsOrder: List<String> = ArrayList()
    private var mAdapter: PhotoAdapter? = null
    var pd: ProgressDialog

    /**
     * Holds the result list from the last response with code 200.
     */
    var listjg: List<talneno.http.retrofit.Result1>? = null

    init {

        // Throws ClassCastException if the view passed in is not a Fragment.
        mContext = (mView as Fragment).activity

        pd = Utility.getProgressDialog(mContext, mContext.getString(R.string.ing))

        // The ids are read only here, so each getData call sends the same ids.
        listsOrder = SP.getOrderIds(mContext)

    }

    override fun subscribe() {

    }

    override fun unSubscribe() {


    }



    override fun initAdapter(recyclerView: RecyclerView) {
        mAdapter = PhotoAdapter(mContext)
        mAdapter!!.setOnItemClickListener(object : RecyclerViewItemClickListener {
            // Items that are not PhotoModel are ignored.
            override fun <T> onRecyclerItemClick(view: View, t: T) {
                if (t is PhotoModel) {
                    val intent = Intent(mContext, PreviewEXActivity::class.java)
                    intent.putExtra("imgurl", t.imgUri)
                    mContext.startActivity(intent)
                }
            }
        })
        recyclerView.adapter = mAdapter
    }

    override fun getData() {
        pd.show()
        val list = ArrayList<PhotoModel>()


        // With ids ["A1", "B2"] the body becomes {"order_list":["A1","B2"]}. An empty id list
        // still sends an empty array.
        val jsonArray = JSONArray()

        for (s in listsOrder) {

            jsonArray.put(s)
        }

        val `object` = JSONObject()
        try {
            `object`.put("order_list", jsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        LogUtil.d("photo==ids===" + `object`.toString())
        val req = RequestBody.create(MediaType.parse(Config.JSONTYPE), `object`.toString())
        HttpFactory.getDZZ(req, Consumer { bean ->
            pd.dismiss()
            // Any other code only dismisses the dialog, so the adapter and the view stay as they
            // were.
            if (bean.code == 200) {

                listjg = bean.result
                val results = listjg!!
                if (results.size > 0) {
                    for (re in results) {
                        // An empty string is kept when no saved id occurs in the picture name.
                        var orderid = ""
                        for (order in listsOrder) {
                            // Every id is checked and the last one found in the name wins. With
                            // ids A1 and B2 and the name "x_B2.jpg", orderid becomes "B2".
                            if (re.final_pic_name.indexOf(order) != -1) {
                                orderid = order
                            }
                        }
                        // The image URI is the base URL followed directly by the file name, with
                        // no separator added.
                        val pm = PhotoModel(re.final_pic_url + re.final_pic_name,
                                re.spec_name, orderid)
                        list.add(pm)
                    }


                    // The new list replaces what the adapter showed before, rather than being
                    // appended to it.
                    mAdapter!!.setData(list)

                    mAdapter!!.notifyDataSetChanged()
                    // Passes false when results exist and true when the list is empty.
                    mView.ismeiyouDZZ(false)
                }else{

                    mView.ismeiyouDZZ(true)
                }


            }
        }, Consumer<Throwable> { throwable -> LogUtil.e(throwable.toString())
            pd.dismiss()
            LogUtil.toast(mContext.getString(R.string.search_wenzi3)) })

    }

}
