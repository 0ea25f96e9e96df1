/*
 * Shows the camera preview with album, shutter and switch buttons, each forwarding to the
 * presenter. The presenter arrives through setPresenter and must be set before initEvent runs, or
 * the activity finishes. initUI builds a non-cancelable progress dialog that the presenter drives
 * through show, change and dismiss. Album results are size-checked, read into bytes and handed to
 * detector. initEvent starts the face module and onDestroyView releases it.
 */
package us.cymezo.idphotoabroadken.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import java.io.File
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.base.BaseFragment
import us.cymezo.idphotoabroadken.camera.CameraView
import us.cymezo.idphotoabroadken.http.GALLERY_CODE
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import com.cymezo.fld.tool.FileTool
import com.cymezo.fld.tool.LogUtil

/**
 * 相机
 */
class CameraFragment : BaseFragment(), CameraContract.IView {
    /**
     * Set in initUI; every accessor using !! assumes initUI has already run.
     */
    private var cameraView: CameraView? = null
    private lateinit var chooseAlbum: ImageButton
    private lateinit var takePhoto: ImageButton
    private lateinit var turnCamera: ImageButton
    private var dialog: ProgressDialog? = null
    /**
     * Null until setPresenter is called; most methods here assert it with !!.
     */
    private var cameraPresenter: CameraContract.Presenter? = null

    override fun refreshCameraView() {
        cameraView!!.refreshCamera()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so subscriptions do not outlive the visible fragment.
        cameraPresenter!!.unSubscribe()
    }

    override fun getDegree(): Float {
        return cameraView!!.degree.toFloat()
    }

    override fun changeDialog(text: String) {
        dialog!!.setMessage(text)
    }

    override fun serverError(text: String) {
        // The preview is restarted before the toast so the user can retry straight away.
        cameraView!!.refreshCamera()
        LogUtil.toast(text)
    }

    override fun releaseSurfaceView() {
        cameraView!!.release()
    }

    override fun showDialog() {
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with initFaceModule in initEvent, so the module lives as long as the view.
        cameraPresenter!!.releaseFaceModule()
    }

    override fun dismissDialog() {
        // The null check lets this be called before initDialog has created the dialog.
        if (dialog != null && dialog!!.isShowing && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    override fun getViewId(): Int {
        return R.layout.en_fragment_camera
    }

    override fun initUI(view: View) {
        // The dialog is created first because the show, change and dismiss calls all assume it
        // exists.
        initDialog()
        cameraView = view.findViewById<CameraView>(R.id.camera_surface_view)
        chooseAlbum = view.findViewById<ImageButton>(R.id.camera_choose_album)
        takePhoto = view.findViewById<ImageButton>(R.id.camera_take_photo)
        turnCamera = view.findViewById<ImageButton>(R.id.camera_turn_camera)
    }

    private fun initDialog() {
        dialog = ProgressDialog(context)
        dialog!!.setTitle(context!!.getString(R.string.dialog_title_local))
        dialog!!.setMessage(context!!.getString(R.string.camera_tip_two))
        dialog!!.setCancelable(false)
        // Because the dialog cannot be cancelled, Back on key-down dismisses it, disposes the
        // presenter's pending work and closes the activity. Returning false leaves the key event
        // unconsumed.
        dialog!!.setOnKeyListener { _: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    dismissDialog()
                    cameraPresenter!!.disposeComposite()
                    activity!!.finish()
                }
            }
            false
        }
    }

    override fun initEvent() {
        if (cameraPresenter != null) {
            // The Guige comes from the arguments set in newInstance.
            cameraPresenter!!.initFaceModule(context!!, arguments!!.getSerializable("guige") as Guige)
        } else {
            LogUtil.d("异常错误，请退出应用后重试")
            activity!!.finish()
            return
        }
        chooseAlbum.setOnClickListener{ cameraPresenter!!.chooseAlbum(this)}
        takePhoto.setOnClickListener{ cameraPresenter!!.takePic(it,cameraView,context!!) }
        turnCamera.setOnClickListener{ cameraPresenter!!.turnCamera(cameraView) }
    }

    override fun setPresenter(presenter: CameraContract.Presenter) {
        cameraPresenter = presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The dialog is shown at once and every early exit dismisses it; only the successful path
        // leaves it open while detection runs.
        showDialog()
        if (resultCode != Activity.RESULT_OK) {
            dismissDialog()
            return
        }
        if (data == null) {
            dismissDialog()
            return
        }
        // Results for any other request code are ignored after the dialog is closed.
        if (requestCode == GALLERY_CODE) {
            val uri = data.data
            val path = FileTool.uriToStringPath(uri, context!!)
            if (TextUtils.isEmpty(path)) {
                LogUtil.toast(getString(R.string.not_find_picture_path))
                dismissDialog()
            } else {
                val file = File(path!!)
                // photos over 10 MB are rejected
                if (file.length() > 10485760) {
                    LogUtil.toast(getString(R.string.camera_activity_too_large_photo))
                    dismissDialog()
                } else {
                    LogUtil.d("file1: " + file.length())
                    val bitmapData = FileTool.getBytes(file.absolutePath)
                    cameraPresenter!!.detector(bitmapData, 1, context!!)
                }
            }
        } else {
            dismissDialog()
        }
    }

    companion object {
        /**
         * Keeping the Guige in the fragment's arguments lets the framework restore it when the
         * fragment is recreated.
         */
        fun newInstance(guige: Guige): CameraFragment {
            val fragment = CameraFragment()

            val bundle = Bundle()
            bundle.putSerializable("guige", guige)
            fragment.arguments = bundle


            return fragment
        }
    }
}
