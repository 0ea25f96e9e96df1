/*
 * Drives a promotional overlay, the hongbaoceng view of a given Activity, and the share actions
 * launched from it. hongbao skips the server when the intent's page extra is "local"; otherwise it
 * asks the server asynchronously and, if is_show is 1, shows the overlay and wires its close,
 * share and details buttons. The share button requires a checkbox to be ticked, then hides the
 * overlay and opens a popup whose two rows call shareToFriend or weiboFX. shareToFriend keeps a
 * timestamp in this singleton so repeated taps within three seconds are ignored.
 */
package com.cymezo.IDPhotoVerify.util

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.cymezo.IDPhotoVerify.domain.getISxianshiBean
import com.cymezo.fld.R
import com.cymezo.fld.manager.HttpService
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import talneno.common.URLWWW
import talneno.common.Utility
import talneno.http.retrofit.HttpRetrofit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object HongbaoFX {
    /**
     * Read by shareToFriend as the source of the shared image; being a var, callers can replace it
     * before sharing.
     */
    var img_weixin = "https://files.sample-cdn.example/share/%E5%88%86%E4%BA%AB%E5%9B%BE-%E5%BE%AE%E4%BF%A1.jpg"//红包分享图微信
    /**
     * Read by weiboFX as the source of the shared image.
     */
    var img_weibo = "https://files.sample-cdn.example/share/%E5%88%86%E4%BA%AB%E5%9B%BE-%E5%BE%AE%E5%8D%9A.jpg"//红包分享图微博

    /**
     * Call only after the Activity's layout containing hongbaoceng is set, since every branch
     * looks that view up by id and a missing view would throw when its visibility is set.
     */
    fun hongbao(mContext: Activity)
    {
        // The constant is compared first, so a missing page extra (null) just fails the test
        // instead of throwing; local pages never show the overlay.
        if("local"==mContext.intent.getStringExtra("page")){
            mContext.findViewById<View>(R.id.hongbaoceng).visibility = View.GONE
            return
        }
        // A Retrofit service is built from HttpRetrofit.getInstance for this base URL on every
        // call.
        val service = HttpRetrofit.getInstance("http://api.sample-app.example").create(HttpService::class.java)
        // The result arrives asynchronously. On failure, or an answer without a body, the overlay's
        // visibility is left unchanged.
        service.getISxianshi().enqueue(object :Callback<getISxianshiBean>{
            override fun onFailure(call: Call<getISxianshiBean>?, t: Throwable?) {

            }

            override fun onResponse(call: Call<getISxianshiBean>?, response: Response<getISxianshiBean>?) {
                val answer = response!!.body() ?: return
                // Only the value 1 shows the overlay; any other value, such as 0 or 2, hides it in
                // the else branch.
                if(answer.is_show==1){

                    mContext.findViewById<View>(R.id.hongbaoceng).visibility = View.VISIBLE
                    // Listeners are attached each time a response arrives, replacing any earlier
                    // listeners on the same views.
                    mContext.findViewById<View>(R.id.hongbaoceng).findViewById<ImageView>(R.id.guanbi).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(it: View?) {
                            mContext.findViewById<View>(R.id.hongbaoceng).visibility = View.GONE
                        }
                    })
                    mContext.findViewById<View>(R.id.hongbaoceng).findViewById<TextView>(R.id.fx).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(it: View?) {
                            // Sharing is blocked until the xuanze_yuedu checkbox is ticked; the
                            // overlay stays visible so the user can tick it and tap again.
                            if(!mContext.findViewById<View>(R.id.hongbaoceng).findViewById<CheckBox>(R.id.xuanze_yuedu).isChecked){
                                Utility.showToast(mContext,"请先阅读活动详情再分享~")
                                return
                            }
                            // The overlay is hidden before the share popup is shown, so the popup
                            // does not appear on top of it.
                            mContext.findViewById<View>(R.id.hongbaoceng).visibility = View.GONE
                            // Utility.showPW is given dhk_fenxiang_do, the window's decor view and
                            // 200 dp converted to pixels; setView then receives the inflated view
                            // and its PopupWindow for wiring.
                            Utility.showPW(mContext,R.layout.dhk_fenxiang_do,mContext.window.decorView, Utility.dp2Px(200),object : Utility.IviewP{
                                override fun setView(view: View?, popupWindow: PopupWindow) {
                                    // Each platform row dismisses the popup first and then starts
                                    // the share for its platform; textView3 only dismisses.
                                    view!!.findViewById<RelativeLayout>(R.id.rl_pengyouquan).setOnClickListener( object : View.OnClickListener{
                                        override fun onClick(it: View?) {
                                            popupWindow.dismiss()
                                            shareToFriend(mContext)
                                        }
                                    })
                                    view!!.findViewById<RelativeLayout>(R.id.rl_weibo).setOnClickListener( object : View.OnClickListener{
                                        override fun onClick(it: View?) {
                                            popupWindow.dismiss()
                                            weiboFX(mContext)
                                        }
                                    })
                                    view!!.findViewById<TextView>(R.id.textView3).setOnClickListener( object : View.OnClickListener{
                                        override fun onClick(it: View?) {
                                            popupWindow.dismiss()
                                        }
                                    })
                                }

                            })
                        }
                    })
                    mContext.findViewById<View>(R.id.hongbaoceng).findViewById<TextView>(R.id.xiangqing).setOnClickListener(object  :View.OnClickListener{
                        override fun onClick(it: View?) {
                            // Opens the activity details page through URLWWW.openURL; the overlay
                            // stays visible.
                            URLWWW.openURL("http://www.sample-app.example/detailPop.html",mContext)
                        }
                    })

                }else{
                    mContext.findViewById<View>(R.id.hongbaoceng).visibility = View.GONE
                    return
                }
            }
        })
    }
    /**
     * Time in milliseconds of the last accepted share; the initial 0 lets the first call through,
     * and living in the singleton, the throttle spans all activities.
     */
    var currentWechatTime = 0L
    fun shareToFriend(mContext: Activity) {
        // Example: last share at 10000 ms and a tap at 12500 gives 2500, not over 3000, so it
        // returns; a tap at 13001 gives 3001 and proceeds.
        if (System.currentTimeMillis() - currentWechatTime > 3000) {

        } else {
            return
        }
        // Stamped before sharing starts, so a share that later fails or is cancelled still blocks
        // retries for three seconds.
        currentWechatTime = System.currentTimeMillis()
        val image = UMImage(mContext, img_weixin)
        val web = UMWeb("http://www.sample-app.example/mobile")
        web.setThumb(image)
        image.setTitle("aaaaaaaaaaaaa")
        image.setDescription( "ttttttttttttttttttt")
        image.mText = "sssssss"
        web.title = "证件照研究院App：20秒一键拍摄合格证件照，全球证件照专业检测平台"
        // Shares the image with text to the WEIXIN_CIRCLE platform; the callbacks only log each
        // stage, so the user sees no message on error or cancel.
        ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("111111111111").withMedia(image).setCallback(object : UMShareListener {

            override fun onStart(share_media: SHARE_MEDIA) {
                Utility.showLogTest("onStart-----------")
            }

            override fun onResult(share_media: SHARE_MEDIA) {
                Utility.showLogTest("onResult-----------")
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                Utility.showLogTest("onError-----------"+throwable.toString())
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
                Utility.showLogTest("onCancel-----------")
            }
        }).share()
    }


    /**
     * Unlike shareToFriend, there is no time throttle, so each tap starts a share; all callbacks
     * are empty, so results are ignored.
     */
    fun weiboFX(mContext: Activity) {
        val image = UMImage(mContext, img_weibo)
        image.setTitle("aaaaaaaaaaaaa")
        image.setDescription( "ttttttttttttttttttt")
        image.mText = "sssssss"
        ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).withText(" ").withMedia(image).setCallback(object : UMShareListener {
            override fun onStart(share_media: SHARE_MEDIA) {
            }

            override fun onResult(share_media: SHARE_MEDIA) {
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
            }
        }).share()
    }
}
