/*
 * Shows a static page with two rows. Share opens ShareActivity. Policy opens URLLiulanActivity
 * with a privacy page URL, chosen by the current language and passed as an extra.
 */
package us.cymezo.idphotoabroadken.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import talneno.common.Utility

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseFragment
import us.cymezo.idphotoabroadken.ui.ShareActivity
import us.cymezo.idphotoabroadken.ui.URLLiulanActivity

class UsFragment : BaseFragment() {

    override fun getViewId(): Int {
        return R.layout.fragment_us
    }

    override fun initUI(view: View) {
        view.findViewById<View>(R.id.ctv_us_share).setOnClickListener {

            startActivity(Intent(activity,ShareActivity::class.java))
        }
        view.findViewById<View>(R.id.ctv_us_policy).setOnClickListener{
            var url = "http://app-site.example/privacy.html"
            val language = Utility.getCurrentLanguage()
            // Only an exact "ja" selects the Japanese page. Every other language, including
            // regional variants that do not equal "ja", gets the default page.
            if ("ja" == language) {
                url = "http://www.app-site.example/privacy_j.html"
            }
            val intent = Intent(activity, URLLiulanActivity::class.java)
            // The target activity receives the page address under the key "url".
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    override fun initEvent() {
    }

    companion object {

        /**
         * Attaches an empty Bundle, so the fragment's arguments are never null.
         */
        fun newInstance(): UsFragment {
            val args = Bundle()
            val fragment = UsFragment()

            fragment.arguments = args
            return fragment
        }
    }
}
