/*
 * Drives a photo preview screen. On creation it takes a Result and a Guige from the launching
 * intent and fills a zooming horizontal RecyclerView with the Result's picture names. The picture
 * centred in that list is also shown in a separate ImageView. Scrolling updates the shared
 * selectIndex and imgurl fields, which toCheckjg and toPay forward to the next activity together
 * with the Result. setRVAdAndIV therefore has to run before either navigation call, or imgurl is
 * still null and selectIndex is still 0.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cymezo.fld.tool.ScreenUtil
import com.umeng.analytics.MobclickAgent

import us.cymezo.idphotoabroadken.adapter.PreviewRecyclerViewAdapter
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import us.cymezo.idphotoabroadken.model.viewholder.Result
import com.cymezo.fld.tool.DensityTool
import com.cymezo.fld.tool.LogUtil
import com.cymezo.fld.recyclerview.CenterScrollListener
import com.cymezo.fld.recyclerview.ScrollZoomLayoutManager

class PreviewPresenter(val mView: PreviewContract.IView) : PreviewContract.Presenter {




    private var mContext: FragmentActivity

    private var list : List<String>


    var result : Result? = null

    var guige : Guige? = null


    init {
        // The view must itself be a FragmentActivity. Its intent supplies the extras read below,
        // and it is the context for every later Glide load and Intent.
        mContext = mView as FragmentActivity

        list = mutableListOf()

        // Both extras go through a non-null cast, so the launching intent has to carry "result"
        // and "guige" or construction throws.
        result = mContext.intent.getSerializableExtra("result") as Result
        guige = mContext.intent.getSerializableExtra("guige") as Guige

        // list holds final_pic_name, which feeds the adapter items and the forwarded imgurl. The
        // on-screen preview loads final_pic_name_print at the same index, so the two lists are
        // read in step.
        list = result!!.final_pic_name!!

    }


    /**
     * The scroll listener and the initial selection in setRVAdAndIV write this value, and
     * toCheckjg and toPay read it.
     */
    var selectIndex : Int = 0
    var imgurl : String ? = null

    override fun toCheckjg() {
        val it = Intent(mContext, EnvironmentVerifyActivity::class.java)
        it.putExtra("imgurl", imgurl)
        it.putExtra("result", result)
        it.putExtra("selectIndex", selectIndex)

        mContext.startActivity(it)
    }

    override fun toPay() {
        // Two analytics events are recorded for this one action before the payment screen opens.
        MobclickAgent.onEvent(mContext, "btn_baocun")
        MobclickAgent.onEvent(mContext, "btn_email")
        val it = Intent(mContext, PaymentActivity::class.java)
        it.putExtra("selectIndex", selectIndex)
        it.putExtra("result", result)
        it.putExtra("imgurl", imgurl)
        mContext.startActivity(it)
    }

    override fun shareToFriend() {

    }

    override fun setRVAdAndIV(rv:RecyclerView, imageView: ImageView) {
        //RecyclerView水平居中
        val densityTool = DensityTool(mContext)
        val itemWidth = densityTool.dip2px((46).toFloat())
        val layoutManager = ScrollZoomLayoutManager(
                mContext, itemWidth, true)

        rv.setLayoutManager(layoutManager)

        var adapter : PreviewRecyclerViewAdapter? = null

        //设置adapter
        adapter = PreviewRecyclerViewAdapter(mContext, list, result!!.size!!, rv)
        rv.setAdapter(adapter)

        //监听图片滚动选中位置，并改变图片
        val scrollStateListener = object : CenterScrollListener.ScrollStateListener {
            override fun scrollStateListener(view: View?, position: Int) {
                // Every item is redrawn so the adapter can restyle the newly centred one.
                adapter!!.notifyDataSetChanged()
                // The position is reduced modulo the list size, so a position past the end wraps
                // back: with 3 pictures, position 7 gives index 1.
                selectIndex = position % list!!.size
                if (list != null && list!!.size > 0) {
                    // thumbnail(0.2f) shows a 20%-size version first. The bitmap is then decoded
                    // to 180 by 120 dp in pixels and fitted inside the ImageView.
                    Glide.with(mContext)
                            .load("http://images.sample.example/api/v1/get_final_pic/" + result!!.final_pic_name_print!![selectIndex])
                            .asBitmap()
                            .thumbnail(0.2f)
                            .override(ScreenUtil.dp2px(mContext, 180), ScreenUtil.dp2px(mContext, 120))
                            .fitCenter()
                            .into(imageView)
                    imgurl = "http://images.sample.example/api/v1/get_final_pic/" + list!![selectIndex]
                }
            }
        }
        val centerScrollListener = CenterScrollListener(scrollStateListener)
        rv.addOnScrollListener(centerScrollListener)


        // This uses the same modulo mapping as the listener, so before any scroll the first
        // picture shown matches the item the layout manager starts on.
        val position = layoutManager.currentPosition % list!!.size
        LogUtil.d("position: $position")

        //初始化选中第一张图片
        if (list != null && list!!.size > 0) {
            Glide.with(mContext)
                    .load("http://images.sample.example/api/v1/get_final_pic/" + result!!.final_pic_name_print!![position])
                    .asBitmap()
                    .thumbnail(0.2f)
                    .override(ScreenUtil.dp2px(mContext, 180), ScreenUtil.dp2px(mContext, 120))
                    .fitCenter()
                    .into(imageView)
            imgurl = "http://images.sample.example/api/v1/get_final_pic/" + list!![position]
        }
    }


    override fun subscribe() {

    }

    override fun unSubscribe() {

    }
}
