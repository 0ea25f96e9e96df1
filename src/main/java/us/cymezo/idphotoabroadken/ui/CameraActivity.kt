/*
 * Hosts the capture screen: it keeps the display on in full screen, shows a usage tip on first
 * launch, and places a CameraFragment built from the "guige" intent extra into
 * camera_frame_layout. The tip depends on a shared-preference flag that showTip clears. A
 * CameraPresenter is then created around whichever fragment is present, so the view and presenter
 * are connected on every initEvent. The "iv_ts" view reopens the tip on demand, whatever the
 * stored flag says.
 */
package us.cymezo.idphotoabroadken.ui

import android.app.AlertDialog
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import talneno.common.SPTool
import talneno.common.Utility
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseActivity
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import us.cymezo.idphotoabroadken.util.ActivityUtil
import us.cymezo.idphotoabroadken.util.SP

class CameraActivity : BaseActivity() {
    override fun getViewId() = R.layout.en_activity_camera


    fun initTS() {
        // The default of true means a device with no stored value counts as a first use and sees
        // the tip.
        val firstUse = SPTool.getSharedPreferences(this).getBoolean(SP.Key.isxianshipaizhaots, true)
        if (firstUse) {
            showTip()
        }
    }

    override fun initStatus() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setFullScreen()
    }

    /**
     * requestWindowFeature only takes effect before a content view is set, so this has to run
     * ahead of that step.
     */
    private fun setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, flag)
    }

    override fun initUI() {
        initTS()
    }

    fun showTip() {
        Utility.showD(this, R.layout.paizhao_ts, object : Utility.Iview {
            override fun setView(v: View, dialog1: AlertDialog) {
                val bt_tj = v.findViewById<Button>(R.id.bt_tj)
                bt_tj.setOnClickListener {
                    dialog1.dismiss()
                }
                // The flag is cleared as soon as the dialog view is built, not when the button is
                // tapped, so closing the dialog any other way still stops it from coming back.
                SP.setShowTip(this@CameraActivity, false)
            }

        })
    }

    override fun initEvent() {
        // After recreation the fragment manager restores the old fragment, so reuse it rather than
        // adding a second camera fragment; either one gets a presenter.
        var cameraFragment = supportFragmentManager.findFragmentById(R.id.camera_frame_layout) as CameraFragment?
        if (cameraFragment == null) {
            // The "guige" extra must be present: casting a missing extra to Guige throws.
            cameraFragment = CameraFragment.newInstance(this.intent.getSerializableExtra("guige") as Guige)
            ActivityUtil.addFragment(supportFragmentManager, cameraFragment, R.id.camera_frame_layout)
        }
        // The presenter is created only for its effect on the fragment; no reference to it is kept
        // here.
        CameraPresenter(cameraFragment!!)
        val tv_ts = findViewById<TextView>(R.id.iv_ts)
        tv_ts.setOnClickListener {
            showTip()
        }
    }
}
