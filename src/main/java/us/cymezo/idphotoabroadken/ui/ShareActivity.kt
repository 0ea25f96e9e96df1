/*
 * Offers two buttons that share the same web-page card to Facebook or Twitter through Umeng's
 * ShareAction; the card is titled from resources and uses the app logo as its thumbnail. Only a
 * finished or failed share gives feedback, as a toast, while starting or cancelling stays silent.
 */
package us.cymezo.idphotoabroadken.ui

import android.view.View

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import com.cymezo.fld.tool.LogUtil
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity

/**
 * Shares the app's page to Facebook or Twitter through Umeng share.
 */
class ShareActivity : BaseActivity() {

    override fun getViewId(): Int {
        return R.layout.en_activity_share
    }

    override fun initUI() {
    }

    override fun initEvent() {
        findViewById<View>(R.id.share_facebook).setOnClickListener { share(SHARE_MEDIA.FACEBOOK) }
        findViewById<View>(R.id.share_twitter).setOnClickListener { share(SHARE_MEDIA.TWITTER) }
    }

    private fun share(platform: SHARE_MEDIA) {
        // The card is built afresh for each tap, so only the platform differs between the two
        // buttons.
        val web = UMWeb("http://app-site.example/")
        web.title = getString(R.string.share_title)
        web.setThumb(UMImage(this, R.mipmap.logo))
        // share() hands off to the chosen platform, and the listener below receives the outcome.
        ShareAction(this).setPlatform(platform).withMedia(web).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {
            }

            override fun onResult(platform: SHARE_MEDIA) {
                LogUtil.toast(getString(R.string.share_done))
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                LogUtil.toast(getString(R.string.share_failed))
            }

            override fun onCancel(platform: SHARE_MEDIA) {
            }
        }).share()
    }
}
