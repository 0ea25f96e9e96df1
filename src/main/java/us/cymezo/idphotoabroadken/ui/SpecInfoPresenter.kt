/*
 * Presents the details of one photo spec, a Guige read from the hosting activity's intent, to the
 * view it was built with. The init block reads the spec and at once pushes the title, colour
 * circle, visa and passport flags and main image to the view. Two RecyclerViews are fed from lists
 * this presenter owns: each init*Adapter call binds an adapter to one list, and the matching
 * get*Data call refills that same list and notifies the adapter. takePhoto hands the same spec on
 * to CameraActivity.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView

import com.umeng.analytics.MobclickAgent

import java.io.Serializable

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.TagAdapter
import us.cymezo.idphotoabroadken.adapter.base.SpecDetailAdapter
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import us.cymezo.idphotoabroadken.model.viewholder.SpecInfoDetail

class SpecInfoPresenter(
    /**
     * kotlin 中对应 java 构造器的写法
     * 如果构造器有注解，则必须加 constructor 关键字
     */
    val mView: SpecInfoContract.IView
) : SpecInfoContract.Presenter {

    private var mAdapter: TagAdapter? = null

    private var detailAdapter: SpecDetailAdapter? = null

    // 视图即为承载它的 Activity
    private var mContext: FragmentActivity = (mView as FragmentActivity)

    private var dataList: MutableList<String> = mutableListOf()

    private var detailList: MutableList<SpecInfoDetail> = mutableListOf()

    private var mainValue: Guige? = null

    init {
        // 获取 activity 传递过来的数据
        mainValue = mContext.intent.getSerializableExtra("main_value") as Guige
        /**
         * kotlin 中强制转换的关键字为 as
         * as 需要保证类型间的可行性，否则会出现异常 ClassCastException
         * 比如 String 与 Int 类型的转换就不可行
         */

        //使用 mainValue!! 表示强制解引用
        mView.showSpecTitle(mainValue!!.spec_name)
        mView.showSpecCircleView(mainValue!!.background_color)

        // 同时支持签证和护照时才显示该标记
        // 如果需要指定为可空值，则必须要检查是否为空，Kotlin 会有严格上下文检查
        var isVisaAndPassport: Boolean? = null
        // For example, is_visa = 1 and is_passport = 0 gives false, so the symbol is hidden; both
        // must equal 1 for true.
        if (null != mainValue && null != mainValue!!.is_visa ) {
            isVisaAndPassport =  mainValue!!.is_visa == 1 && mainValue!!.is_passport == 1
        }
        mView.showSymbol(isVisaAndPassport!!)

        mView.showPassport(mainValue!!.is_passport == 1)
        mView.showVisa(mainValue!!.is_visa == 1)

        mView.showMainImg()
    }


    override fun takePhoto() {
        // Records the tap as an analytics event before the camera opens.
        MobclickAgent.onEvent(mContext, "btn_topaizhao")

        val intent: Intent = Intent(mContext, CameraActivity::class.java)
        // CameraActivity receives the same spec under the key "guige", not "main_value".
        intent.putExtra("guige", mainValue as Serializable?)
        mContext.startActivity(intent)
    }



    override fun initDetailAdapter(recyclerView: RecyclerView) {
        // The adapter keeps detailList itself, so the clear and addAll in getDetailData show up
        // after notifyDataSetChanged.
        detailAdapter = SpecDetailAdapter(mContext, detailList)
        recyclerView.adapter = detailAdapter
    }


    /**
     * initDetailAdapter must run first, or detailAdapter!! throws.
     */
    override fun getDetailData() {
        detailList.clear()

        val datas = listOf<SpecInfoDetail>(
            SpecInfoDetail(
                mContext.getString(R.string.info_geshi) ,
                mainValue!!.photo_format) ,
            SpecInfoDetail(
                mContext.getString(R.string.info_px) ,
                "${mainValue!!.size_px.get(0)}" + "×" +
                        "${mainValue!!.size_px.get(1)}" + "px") )
        detailList.addAll(datas)

        // Notifying after both steps redraws the list once with the two new rows.
        detailAdapter!!.notifyDataSetChanged()
    }

    /**
     * Kotlin 初始化 recyclerView 适配器
     */
    override fun initRVAdapter(recyclerView: RecyclerView) {
        // The adapter is given dataList itself, so getRecyclerData can refill it in place.
        mAdapter = TagAdapter(mContext, dataList)
        recyclerView.adapter = mAdapter
    }

    override fun getRecyclerData() {
        dataList.clear()

        // Replaces any earlier tags with the spec's countries, so repeated calls do not duplicate
        // rows.
        dataList.addAll(mainValue!!.spec_country)

        // initRVAdapter must run first, or mAdapter!! throws.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun subscribe() {
    }

    override fun unSubscribe() {
    }
}
