/*
 * Defines the camera screen's presenter and view contract. The presenter handles capture, camera
 * switching, album choice, the face module's lifecycle and detection on raw image bytes. The view
 * exposes camera refresh and release, the camera's rotation, progress-dialog control, error
 * display and whether it is still attached.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Context
import android.view.View
import us.cymezo.idphotoabroadken.base.BasePresenter
import us.cymezo.idphotoabroadken.base.BaseView
import us.cymezo.idphotoabroadken.camera.CameraView
import us.cymezo.idphotoabroadken.model.viewholder.Guige

class CameraContract {
    interface Presenter : BasePresenter {
        fun takePic(view: View, cameraView: CameraView?, context: Context)

        fun turnCamera(cameraView: CameraView?)

        fun chooseAlbum(photoDetact: CameraFragment)

        fun initFaceModule(context: Context, guige: Guige)

        fun releaseFaceModule()

        fun disposeComposite()

        /**
         * The fragment passes type 1 for images chosen from the album.
         */
        fun detector(bitmapData: ByteArray?, type: Int, context: Context)
    }


    interface IView : BaseView<Presenter> {
        fun getDegree(): Float

        fun refreshCameraView()

        fun dismissDialog()

        fun showDialog()

        fun changeDialog(text: String)

        fun releaseSurfaceView()

        fun serverError(text: String)

        fun isActive(): Boolean
    }
}
