/*
 * Hosts four fragments in a ViewPager that is kept in step with a bottom TabLayout in both
 * directions. Selecting a tab jumps the pager to that page, and scrolling the pager slides the tab
 * indicator. initUI stores a weak reference to the application context in a companion field, and
 * initEvent creates the base folder. Construction registers Twitter credentials with the social
 * SDK, and leaving the activity takes two back presses within two seconds.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.umeng.socialize.PlatformConfig

import java.io.File
import java.lang.ref.WeakReference

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity
import com.cymezo.fld.config.Config
import us.cymezo.idphotoabroadken.ui.fragment.ContactFragment
import us.cymezo.idphotoabroadken.ui.fragment.HomeFragment
import us.cymezo.idphotoabroadken.ui.fragment.PhotoFragment
import us.cymezo.idphotoabroadken.ui.fragment.UsFragment
import com.cymezo.fld.tool.LogUtil

class MainActivity : BaseActivity(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Pages 0 to 3 map to the tab with the same index, and any other position falls back to tab 0.
     * Passing positionOffset makes the indicator follow the drag instead of jumping.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (position) {
            0 -> findViewById<TabLayout>(R.id.tl_bottom).setScrollPosition(0, positionOffset, true)
            1 -> findViewById<TabLayout>(R.id.tl_bottom).setScrollPosition(1, positionOffset, true)
            2 -> findViewById<TabLayout>(R.id.tl_bottom).setScrollPosition(2, positionOffset, true)
            3 -> findViewById<TabLayout>(R.id.tl_bottom).setScrollPosition(3, positionOffset, true)
            else -> findViewById<TabLayout>(R.id.tl_bottom).setScrollPosition(0, positionOffset, true)
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // The pager is moved only when it shows a page other than the reselected tab.
        if (tab!!.position != findViewById<ViewPager>(R.id.vp_main).currentItem) {
            findViewById<ViewPager>(R.id.vp_main).setCurrentItem(tab!!.position, false)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        LogUtil.d("onTabUnselected" + tab!!.position)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab!!.position) {
            // With smoothScroll set to false, the pager jumps straight to the page without
            // animation.
            0 -> findViewById<ViewPager>(R.id.vp_main).setCurrentItem(0, false)
            1 -> findViewById<ViewPager>(R.id.vp_main).setCurrentItem(1, false)
            2 -> findViewById<ViewPager>(R.id.vp_main).setCurrentItem(2, false)
            3 -> findViewById<ViewPager>(R.id.vp_main).setCurrentItem(3, false)
            else -> findViewById<ViewPager>(R.id.vp_main).setCurrentItem(0, false)
        }
    }

    override fun getViewId(): Int {
        return R.layout.en_activity_main
    }

    companion object {
        /**
         * Reading this before initUI has run throws UninitializedPropertyAccessException.
         */
        lateinit var applContext: WeakReference<Context>
    }


    override fun initUI() {
        applContext = WeakReference(applicationContext)

        findViewById<ViewPager>(R.id.vp_main).adapter = MainPageAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_main).addOnPageChangeListener(this)
        findViewById<TabLayout>(R.id.tl_bottom).addOnTabSelectedListener(this)


    }

    override fun initEvent() {
        initFolder()
    }

    private fun initFolder() {
        val baseDirectory = Config.BASE_FOLDER_NAME
        // The configured value is used as the path as is; mkdirs also creates any missing parent
        // directories.
        val baseDirectoryFile = File(baseDirectory)
        if (!baseDirectoryFile.exists()) {
            baseDirectoryFile.mkdirs()
        }
    }

    inner class MainPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {


        /**
         * The fragments are built once, when the adapter is created, and getItem hands back these
         * same instances. Their count of four matches the tab positions handled above.
         */
        private val fragments: List<Fragment> = listOf(
                HomeFragment.newInstance(),
                PhotoFragment.newInstance(),
                ContactFragment.newInstance(),
                UsFragment.newInstance())

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    init {

        // This runs during construction, so it happens before onCreate and before any UI is set
        // up.
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")
    }

    /**
     * Holds the time of the last press that showed the exit hint. Starting at 0 makes the first
     * press always show the hint.
     */
    var currentLongTime: Long = 0

    // 两秒内再按一次返回键才退出
    override fun onBackPressed() {
        // For example, a press at 10000 ms is stored, and a press at 11500 ms (1500 < 2000) exits.
        // A press at 12500 ms would instead store the new time and show the hint again.
        if (System.currentTimeMillis() - currentLongTime < 2000L) {
            super.onBackPressed()
        } else {
            currentLongTime = System.currentTimeMillis()
            LogUtil.toast(getString(R.string.main_tuichutishi))
        }

    }
}
