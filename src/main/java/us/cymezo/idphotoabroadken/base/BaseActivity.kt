/*
 * Common base for the app's activities. Its onCreate sets up the status bar and window, a loading
 * dialog, the subclass layout and an optional toolbar, then calls the subclass hooks initUI and
 * initEvent. It also holds a CompositeDisposable for Rx subscriptions, cleared on stop and
 * disposed on destroy, and reports resume and pause to the analytics agent.
 */
package us.cymezo.idphotoabroadken.base

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.CompositeDisposable

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.ui.MainActivity

/**
 * Description: BaseActivity
 */
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created by initDialog during onCreate; calling showProgress or dismissProgress before that
     * throws, because the lateinit is still unset.
     */
    private lateinit var progress: ProgressDialog
    /**
     * Assigned only at the end of onCreate, after initUI and initEvent, so those hooks cannot add
     * to it yet.
     */
    lateinit var mCompositeDisposable: CompositeDisposable
    private var toolbar: Toolbar? = null

    open fun initStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val window: Window = window
            val decorView: View = window.decorView
            // Content is laid out under the status bar. This assignment replaces any earlier
            // visibility flags, which is why the M branch below ORs its flag in.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // MainActivity gets a fully transparent bar (colour 0); other activities let the
            // window background drawable show through behind it.
            if (this is MainActivity) {
                window.statusBarColor = 0
            } else {
                window.setBackgroundDrawable(getDrawable(R.drawable.en_spec_info_top_bg))
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this is MainActivity) {
            val window: Window = window
            val decorView: View = window.decorView
            // The light status bar flag asks for dark icons, and the OR keeps the layout flags set
            // above.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }


    private fun getStatusBarHeight(): Int {
        // Stays -1 when the platform dimension is not found.
        var result = -1
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatus()
        changeWindowStyle()
        initDialog()
        // Window flags are set before setContentView. initToolbar must come after it, because it
        // looks up the toolbar inside the inflated layout.
        setContentView(getViewId())
        initToolbar()
        initUI()
        initEvent()
        mCompositeDisposable = CompositeDisposable()
    }

    private fun initDialog() {
        progress = ProgressDialog(this)
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progress.setMessage("加载中...")
    }

    open fun changeWindowStyle() {
    }

    fun showProgress() {
        if (!progress.isShowing) {
            progress.show()
        }
    }

    fun dismissProgress() {
        if (progress.isShowing) {
            progress.dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        // clear disposes current subscriptions but keeps the container usable for new ones after a
        // restart; dispose in onDestroy ends it for good.
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!mCompositeDisposable.isDisposed) {
            mCompositeDisposable.dispose()
        }
    }


    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)

        if (toolbar != null) {
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId
        // The up arrow goes back only when a toolbar was found, and the result of super is
        // returned either way.
        if (id == android.R.id.home && toolbar != null) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    abstract fun getViewId(): Int
    abstract fun initUI()
    abstract fun initEvent()
}
