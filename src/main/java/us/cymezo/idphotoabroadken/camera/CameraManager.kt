/*
 * Drives the legacy android.hardware.Camera for one preview surface: opening, configuring,
 * previewing, focusing, capturing and releasing. Open, parameter setup, focus and release run as
 * jobs on one worker thread in the order queued, while takePicture and switchCamera run on the
 * caller's thread, so the volatile flags carry state between them. openCamera(holder) queues a
 * release and then an open, which sets parameters, orientation and preview; the first preview
 * frame marks the preview started and queues a focus. A capture needs both flags set and clears
 * the preview flag, so the next capture fails until the camera is opened again.
 */
package us.cymezo.idphotoabroadken.camera

import android.content.Context
import android.hardware.Camera
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.WindowManager

import com.cymezo.fld.tool.ScreenUtil

import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import com.cymezo.fld.tool.LogUtil

/**
 * Desc 相机管理类
 */
class CameraManager(context: Context){
    /**
     * Held weakly; if the context is gone by setup time, no sizes are set and the preview is never
     * started.
     */
    private val contextWeakReference: WeakReference<Context>
    @Volatile
    private var isCameraOpen: Boolean = false
    @Volatile
    private var isPreviewStarted: Boolean = false
    @Volatile
    private var camera: Camera? = null
    /**
     * Camera id passed to Camera.open and getCameraInfo; starts at 0, and switchCamera toggles it
     * between the back and front facing constants.
     */
    private var CameraFacing: Int = 0
    private var mHolder: SurfaceHolder? = null
    /**
     * Sensor mounting angle from CameraInfo, set in setOrientation; it is not the display angle
     * that gets applied.
     */
    private var cameraDegree: Int = 0
    private var takePictureListener: TakePictureListener? = null
    private val mExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Orders sizes by width plus height, largest first: 1920x1080 (3000) comes before 1280x720
     * (2000).
     */
    private val comparator = Comparator<Camera.Size> { o1, o2 ->
        when {
            o1.width+o1.height > o2.width+o2.height -> -1
            o1.width+o1.height < o2.width+o2.height -> 1
            else -> 0
        }
    }
    /**
     * Clears the preview flag because the preview stops after a capture. Null or empty data is
     * reported as a failure, and with no listener the result is dropped.
     */
    private val pictureCallback = Camera.PictureCallback { data, camera ->
        isPreviewStarted = false
        if (takePictureListener != null) {
            val listener = takePictureListener!!
            if (data != null && data.isNotEmpty()) {
                listener.takePictureSuccess(data, camera)
            } else {
                listener.takePictureFailed()
            }
        }
    }

    init {
        this.contextWeakReference = WeakReference(context)
    }

    internal fun openCamera(holder: SurfaceHolder?) {
        if (holder != null && holder.surface != null) {
            mHolder = holder
            openCamera()
        } else {
            LogUtil.toast("相机还未准备好")
        }
    }

    internal fun focusCamera() {
        mExecutor.execute {
            // State is read when the job runs, not when it is queued, so a focus queued after a
            // release does nothing.
            if (this.isCameraOpen && this.isPreviewStarted) {
                LogUtil.d("FocusCamera2")
                camera!!.autoFocus(null)
            }
        }
    }

    /**
     * Release is queued before the open. Camera.open throws
     * RuntimeException when access is refused or the camera is busy.
     */
    private fun openCamera() {
        this.releaseCamera()
        mExecutor.execute {
            try {
                camera = Camera.open(CameraFacing)
                isCameraOpen = camera != null
                if (isCameraOpen) {
                    initCameraParameters()
                } else {
                    LogUtil.toast("相机初始化失败")
                }
            } catch (e: RuntimeException) {
                LogUtil.toast("请先开放照相机权限")
            }
        }
    }

    private fun initCameraParameters() {
        if (!isCameraOpen) {
            return
        }
        val camera = camera!!
        val parameters = camera.parameters
        // Flash and white balance are set only when the camera reports a current value, so cameras
        // without them are left alone.
        val flashMode = parameters.flashMode
        if (!TextUtils.isEmpty(flashMode)) {
            parameters.flashMode = "off"
        }
        val whiteBalance = parameters.whiteBalance
        if (!TextUtils.isEmpty(whiteBalance)) {
            parameters.whiteBalance = "auto"
        }
        parameters.set("orientation", "portrait")
        if (CameraFacing != 0 && parameters.isZoomSupported) {
            parameters.zoom = 0
        }
        val supportedSizes = parameters.supportedPreviewSizes
        val context = contextWeakReference.get()
        if (context != null) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Display height over width, e.g. 2340/1080 = 2.1666... rounded to 2.167. It is
            // matched against each size's width over height, where 1920x1080 gives 1.778.
            val ratio = wm.defaultDisplay.height / wm.defaultDisplay.width.toDouble()
            val ratio3 = BigDecimal(ratio).setScale(3, BigDecimal.ROUND_HALF_UP).toDouble()
            val suitableSize =
                CameraSizeUtil.getSuitablePreviewSize(supportedSizes, ratio3)
            parameters.setPreviewSize(suitableSize.width, suitableSize.height)
            LogUtil.d("width: " + suitableSize.width + " height: " + suitableSize.height)
            val sizes = parameters.supportedPictureSizes
            val size = getSuitableSize(sizes)
            LogUtil.d("size: " + size!!.width + " " + size.height)
            parameters.setPictureSize(size.width, size.height)
            setAutoFocusInternal(parameters)
            // All changed parameters are applied in one call, before orientation and preview are
            // set.
            camera.parameters = parameters
            setOrientation(camera)
            startPreview()
        }
    }

    private fun setAutoFocusInternal(mCameraParameters: Camera.Parameters) {
        if (isCameraOpen) {
            val modes = mCameraParameters.supportedFocusModes
            if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                mCameraParameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            } else {
                mCameraParameters.focusMode = modes[0]
            }
        }
    }

    private fun startPreview() {
        if (isCameraOpen && mHolder != null) {
            try {
                val camera = camera!!
                camera.setPreviewDisplay(mHolder)
                // The flag becomes true only when the first frame arrives with data, and focus is
                // then queued. If setPreviewDisplay or startPreview throws, the error is printed
                // and the flag stays false, so focus and capture are refused.
                camera.setOneShotPreviewCallback { data, camera ->
                    LogUtil.d("startPreview")
                    isPreviewStarted = data != null && data.isNotEmpty()
                    focusCamera()
                }
                camera.startPreview()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            LogUtil.toast("相机还未准备好")
        }
    }

    private fun stopPreview() {
        if (isCameraOpen && isPreviewStarted) {
            camera!!.stopPreview()
            isPreviewStarted = false
        }
    }

    internal fun takePicture(listener: TakePictureListener?) {
        // A null listener keeps the one from an earlier call; when the camera is not ready, the
        // failure goes to that stored listener.
        if (listener != null) {
            this.takePictureListener = listener
        }
        if (isCameraOpen && isPreviewStarted) {
            takePictureInternal()
        } else {
            takePictureListener!!.takePictureFailed()
        }
    }

    private fun takePictureInternal() {
        try {
            // A failed capture releases the camera, so it stays closed until openCamera is called
            // again. The caller learns that no picture came.
            camera!!.takePicture(null, null, null, pictureCallback)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            releaseCamera()
            takePictureListener?.takePictureFailed()
        }

    }

    /**
     * Nothing happens unless there is more than one camera and a preview is running on a given
     * holder; the reopen releases the current camera first.
     */
    internal fun switchCamera(holder: SurfaceHolder?) {
        val count = Camera.getNumberOfCameras()
        if (count <= 1) {
            LogUtil.toast("未发现前置摄像头")
        } else {
            if (holder != null && isCameraOpen && isPreviewStarted) {
                CameraFacing = if (CameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    Camera.CameraInfo.CAMERA_FACING_BACK
                else
                    Camera.CameraInfo.CAMERA_FACING_FRONT
                openCamera(holder)
            }
        }
    }

    fun IsCameraOpne(): Boolean {
        return isCameraOpen
    }

    fun isPreviewStarted(): Boolean {
        return isPreviewStarted
    }

    /**
     * Returns 0 until a camera has been configured.
     */
    internal fun getCameraDegree(): Int {
        return cameraDegree
    }

    /**
     * Preview is stopped before release. It is queued on the worker thread after any open, init or
     * focus job. A second call does nothing but log.
     */
    internal fun releaseCamera() {
        mExecutor.execute {
            if (camera != null) {
                stopPreview()
                camera!!.setPreviewCallback(null)
                camera!!.release()
                camera = null
                isCameraOpen = false
                LogUtil.d("releaseCamera")
            }
            LogUtil.d("releaseCamera1")
        }
    }

    private fun setOrientation(camera: Camera) {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(CameraFacing, info)
        val context = contextWeakReference.get()
        if (context != null) {
            val degree = ScreenUtil.getDisplayRotation(context)//角度
            var result: Int
            // Front example: orientation 270 and rotation 0 give 270, then (360 - 270) % 360 = 90,
            // which offsets the mirrored front preview. Back example: orientation 90 and rotation
            // 90 give (90 - 90 + 360) % 360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degree) % 360
                result = (360 - result) % 360
            } else {
                result = (info.orientation - degree + 360) % 360
            }
            this.cameraDegree = info.orientation
            camera.setDisplayOrientation(result)
        }
    }

    /**
     * Sorts the given list in place, largest first. For any id but the front one it takes
     * 1920x1080 if listed, else index size / 2 (index 3 of 7); the loop stops at 1920x1080, so
     * that size wins even past the middle. For the front camera it takes index 3 when more than 4
     * sizes exist, else index 1.
     */
    private fun getSuitableSize(sizes: List<Camera.Size>): Camera.Size? {
        var size: Camera.Size? = null
        Collections.sort(sizes, comparator)
        if (CameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            val halfSize = sizes.size / 2
            for (i in 0 until sizes.size) {
                LogUtil.d("pictureSize: " + sizes[i].width + " : " + sizes[i].height)
                if (sizes[i].width == 1920 && sizes[i].height == 1080) {
                    size = sizes[i]
                    break
                }
                if (i == halfSize) {
                    size = sizes[i]
                }
            }
        } else {
            size = if (sizes.size > 4) sizes[3] else sizes[1]
        }
        return size
    }
}
