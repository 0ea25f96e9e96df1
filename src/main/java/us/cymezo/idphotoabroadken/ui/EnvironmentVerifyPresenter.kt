/*
 * Turns the intent extras of EnvironmentVerifyActivity into the check lists and preview it shows,
 * and forwards the chosen order to PaymentActivity. getAdapterDate picks a branch on "islocal". At
 * 0 it loads the photo from "imgurl" and adds seven fixed passed checks to list1. Otherwise it
 * relaunches the data as EnvironmentVerifyActivity1 and finishes this screen. Both lists live in
 * fields and are only appended to, so each call adds to whatever earlier calls left.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cymezo.fld.tool.ScreenUtil

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.adapter.DetectionAdapter
import us.cymezo.idphotoabroadken.model.viewholder.DetectionResult
import us.cymezo.idphotoabroadken.model.viewholder.Result

class EnvironmentVerifyPresenter(val mView: EnvironmentVerifyContract.IView) : EnvironmentVerifyContract.Presenter {
    /**
     * The view must be a FragmentActivity; any other IView makes this cast throw when the
     * presenter is built.
     */
    private val mContext: FragmentActivity = mView as FragmentActivity
    private val list: MutableList<DetectionResult> = mutableListOf()
    private lateinit var issueAdapter: DetectionAdapter
    private val list1: MutableList<DetectionResult> = mutableListOf()
    private lateinit var passedAdapter: DetectionAdapter
    override fun topay() {
        val selectIndex = mContext.intent.getIntExtra("selectIndex", 0)
        // Throws if the "result" extra is missing or is not a Result.
        val result = mContext.intent.getSerializableExtra("result") as Result
        val imgurl = mContext.intent.getStringExtra("imgurl")

        val intent = Intent(mContext, PaymentActivity::class.java)
        intent.putExtra("selectIndex", selectIndex)
        intent.putExtra("result", result)
        intent.putExtra("imgurl", imgurl)
        mContext.startActivity(intent)
    }

    override fun getAdapterDate(recyclerView: RecyclerView, rvpass: RecyclerView, img: ImageView) {
        // A missing "islocal" extra reads as 0 and takes the photo branch.
        val islocal = mContext.intent.getIntExtra("islocal", 0)
        val photoPath = mContext.intent.getStringExtra("wj")
        val results = mContext.intent.getIntArrayExtra("jiancejg")
        if (islocal == 0) {
            val result = mContext.intent.getSerializableExtra("result") as Result
            val imgurl = mContext.intent.getStringExtra("imgurl")

            // A thumbnail at 0.2 of full size shows first, and the bitmap is fitted into a 180 by
            // 120 dp box.
            Glide.with(mContext).load(imgurl).asBitmap().thumbnail(0.2f)
                    .override(ScreenUtil.dp2px(mContext, 180), ScreenUtil.dp2px(mContext, 120)).fitCenter()
                    .into(img)

            // These checks are always listed as passed
            list1.add(DetectionResult(mContext.getString(R.string.jiance_Faceposture), true))

            list1.add(DetectionResult(mContext.getString(R.string.jiance_Eyeview), true))

            list1.add(DetectionResult(mContext.getString(R.string.jiance_Double_eye_level), true))

            list1.add(DetectionResult(mContext.getString(R.string.jiance_Shoulderlevel), true))

            list1.add(DetectionResult(mContext.getString(R.string.jiance_Get_enough_light), true))

            list1.add(DetectionResult(mContext.getString(R.string.jiance_Uniform_light), true))

            list1.add(DetectionResult(mContext.getString(R.string.jiance_Clothing_outburst), true))
        } else {
            val intent = Intent(mContext, EnvironmentVerifyActivity1::class.java)
            intent.putExtra("wj", photoPath)
            intent.putExtra("jiancejg", results)
            // Execution does not stop here: the adapter setup below still runs on this finishing
            // screen, with list1 empty.
            mContext.finish()
            mContext.startActivity(intent)
        }
        // The issue list is shown only when list holds entries; otherwise its RecyclerView is
        // hidden.
        if (list.size > 0) {
            issueAdapter = DetectionAdapter(mContext)
            recyclerView.adapter = issueAdapter
            issueAdapter.setDatas(list)
            issueAdapter.notifyDataSetChanged()

        } else {
            recyclerView.visibility = View.GONE
        }
        // The passed list is always attached, even when list1 is empty.
        passedAdapter = DetectionAdapter(mContext)
        rvpass.adapter = passedAdapter
        passedAdapter.setDatas(list1)
        passedAdapter.notifyDataSetChanged()

    }


    override fun subscribe() {
    }

    override fun unSubscribe() {
    }

}
