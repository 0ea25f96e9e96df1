package us.cymezo.idphotoabroadken.camera

import android.hardware.Camera

/**
 * 拍照监听
 */
interface TakePictureListener {

    /**
     * 拍照成功
     *
     * @param data
     * @param camera
     */
    fun takePictureSuccess(data: ByteArray, camera: Camera)

    /**
     * 拍照失败
     */
    fun takePictureFailed()
}
