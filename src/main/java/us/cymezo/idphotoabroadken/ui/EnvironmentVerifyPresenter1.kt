/*
 * Shows the result of a photo check and lets the user move on to payment. The presenter reads
 * everything it needs from the hosting activity's launch intent. getAdapterDate loads the photo
 * into an ImageView and tests seven integer results from the "jiancejg" extra against per-item
 * limits. It sorts each check into a failed list and a passed list, and binds each list to its own
 * RecyclerView through a DetectionAdapter. topay copies three extras from that same intent into a
 * new PaymentActivity intent.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cymezo.fld.tool.ScreenUtil

import java.io.File

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.DetectionAdapter
import us.cymezo.idphotoabroadken.model.viewholder.DetectionResult
import us.cymezo.idphotoabroadken.model.viewholder.Result

//环境检测
class EnvironmentVerifyPresenter1(val mView: EnvironmentVerifyContract1.IView) : EnvironmentVerifyContract1.Presenter {
    /**
     * Set once in init from the cast view; every method below dereferences it with !!, so the
     * presenter depends on that cast having succeeded.
     */
    private var mContext: FragmentActivity? = null
    private var issueAdapter: DetectionAdapter? = null
    private var passedAdapter: DetectionAdapter? = null
    /**
     * list collects failed checks (flag false) and list1 collects passed checks (flag true).
     * Neither list is ever cleared, so a second call to getAdapterDate appends a second copy of
     * every entry.
     */
    private val list: MutableList<DetectionResult> = mutableListOf()
    private val list1: MutableList<DetectionResult> = mutableListOf()

    init {
        // The view must be a FragmentActivity; any other implementation makes this cast throw at
        // construction.
        mContext = mView as FragmentActivity
    }

    override fun subscribe() {
    }

    override fun unSubscribe() {
    }

    //填充适配器数据
    override fun getAdapterDate(recyclerView: RecyclerView, rvpass: RecyclerView, img: ImageView) {
        val photoPath = mContext!!.intent.getStringExtra("wj")
        // The array must hold at least seven values, because indexes 0 to 6 are read below.
        val jcjg = mContext!!.intent.getIntArrayExtra("jiancejg")
        // Glide first shows a thumbnail at 0.2 of full size, then the bitmap scaled to fit within
        // 180 by 120 dp.
        Glide.with(mContext)
                .load(File(photoPath))
                .asBitmap()
                .thumbnail(0.2f)
                .override(ScreenUtil.dp2px(mContext!!, 180), ScreenUtil.dp2px(mContext!!, 120))
                .fitCenter()
                .into(img)

        // A check passes only when its value is strictly below its limit. For example, jcjg[0] =
        // 29 passes and 30 fails.
        if (jcjg[0] < 30) {

            list1.add(DetectionResult(mContext!!.getString(R.string.jiance_Faceposture), true))
        } else {
            list.add(DetectionResult(mContext!!.getString(R.string.jiance_Faceposture), false))
        }


        if (jcjg[1] < 40) {
            list1.add(DetectionResult(mContext!!.getString(R.string.jiance_Eyeview), true))
        } else {
            list.add(DetectionResult(mContext!!.getString(R.string.jiance_Eyeview), false))
        }


        if (jcjg[2] < 100) {
            list1.add(DetectionResult(mContext!!.getString(R.string.jiance_Double_eye_level), true))
        } else {
            list.add(DetectionResult(mContext!!.getString(R.string.jiance_Double_eye_level), false))
        }

        if (jcjg[3] < 20) {
            list1.add(DetectionResult(mContext!!.getString(R.string.jiance_Shoulderlevel), true))
        } else {
            list.add(DetectionResult(mContext!!.getString(R.string.jiance_Shoulderlevel), false))
        }

        if (jcjg[4] < 60) {
            list1.add(DetectionResult(mContext!!.getString(R.string.jiance_Get_enough_light), true))
        } else {
            list.add(DetectionResult(mContext!!.getString(R.string.jiance_Get_enough_light), false))
        }

        if (jcjg[5] < 60) {
            list1.add(DetectionResult(mContext!!.getString(R.string.jiance_Uniform_light), true))
        } else {
            list.add(DetectionResult(mContext!!.getString(R.string.jiance_Uniform_light), false))
        }

        // A limit of 101 means a value of 100 still passes.
        if (jcjg[6] < 101) {
            list1.add(DetectionResult(mContext!!.getString(R.string.jiance_Clothing_outburst), true))
        } else {
            list.add(DetectionResult(mContext!!.getString(R.string.jiance_Clothing_outburst), false))
        }


        // The failed list is hidden when nothing failed, while the passed list is always bound,
        // even when it is empty.
        if (list.size > 0) {
            issueAdapter = DetectionAdapter(mContext!!)
            recyclerView.adapter = issueAdapter
            issueAdapter!!.setDatas(list)
            issueAdapter!!.notifyDataSetChanged()

        } else {
            recyclerView.visibility = View.GONE
        }

        passedAdapter = DetectionAdapter(mContext!!)
        rvpass.adapter = passedAdapter
        passedAdapter!!.setDatas(list1)
        passedAdapter!!.notifyDataSetChanged()


    }

    //去支付
    override fun topay() {
        val selectIndex = mContext!!.intent.getIntExtra("selectIndex", 0)
        // The cast throws if "result" is absent or holds another type.
        val result = mContext!!.intent.getSerializableExtra("result") as Result
        val imgurl = mContext!!.intent.getStringExtra("imgurl")
        val payIntent = Intent(mContext, PaymentActivity::class.java)
        payIntent.putExtra("selectIndex", selectIndex)
        payIntent.putExtra("result", result)
        payIntent.putExtra("imgurl", imgurl)
        mContext!!.startActivity(payIntent)
    }
}
