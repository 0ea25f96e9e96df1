/*
 * A SurfaceView that ties one CameraManager to its surface: creating the surface opens the camera,
 * destroying it releases the camera, a touch-down requests focus, and the public methods pass
 * straight through to the manager.
 */
package us.cymezo.idphotoabroadken.camera

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.cymezo.fld.tool.LogUtil

class CameraView : SurfaceView, SurfaceHolder.Callback {
    /**
     * Sensor orientation of the current camera, not the applied display angle; 0 before a camera
     * is configured.
     */
    val degree: Int
        get() = cameraManager.getCameraDegree()
    private lateinit var cameraManager: CameraManager
    private var surfaceHolder: SurfaceHolder? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        cameraManager = CameraManager(context)
        surfaceHolder = holder
        // Push buffers is the surface type the legacy camera preview needs on old platform
        // versions; newer versions ignore it.
        surfaceHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceHolder!!.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        LogUtil.d("surfaceCreated")
        cameraManager.openCamera(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LogUtil.d("surfaceChanged")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogUtil.d("surfaceDestroyed")
        cameraManager.releaseCamera()
    }

    override fun performClick(): Boolean {
        super.performClick()
        LogUtil.d("focusCamera")
        cameraManager.focusCamera()
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Focus is requested on each touch-down, and the event is still handed to the base
            // class.
            performClick()
        }
        return super.onTouchEvent(event)
    }

    fun refreshCamera(){
        // Reopening releases any open camera first; if the surface is not ready, only a toast is
        // shown.
        cameraManager.openCamera(holder)
    }

    fun release(){
        cameraManager.releaseCamera()
    }

    fun takePicture(listener: TakePictureListener){
        cameraManager.takePicture(listener)
    }

    fun switchCamera() {
        cameraManager.switchCamera(holder)
    }
}
