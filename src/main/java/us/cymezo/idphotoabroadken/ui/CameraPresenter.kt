/*
 * Runs the camera screen's photo pipeline: a captured JPEG byte array is decoded, rotated and
 * capped in size, saved to a file, checked with FaceModule for exactly one face and acceptable
 * environment scores, then uploaded as Base64 inside a JSON body, and the server result opens the
 * preview screen. Each step starts the next from its callback (detector, captureCheck,
 * checkEnvironment, uploadPic, startPreviewActivity), and the work runs on singLeExecutor while
 * results come back on the main thread. The steps share faceHandle, fileName and mSpec, which
 * initFaceModule must set before any capture. Every subscription goes into mCompositeDisposable,
 * which unSubscribe clears and releaseFaceModule disposes before it uninitializes the face handle.
 */
package us.cymezo.idphotoabroadken.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Camera
import android.provider.MediaStore
import android.text.Html
import android.util.Base64
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.braviro.FaceModule
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.io.Serializable

import talneno.common.Utility

import okhttp3.MediaType
import okhttp3.RequestBody

import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.camera.CameraView
import us.cymezo.idphotoabroadken.camera.TakePictureListener
import com.cymezo.fld.config.Config
import us.cymezo.idphotoabroadken.http.HttpFactory
import us.cymezo.idphotoabroadken.http.GALLERY_CODE
import us.cymezo.idphotoabroadken.http.schedule
import us.cymezo.idphotoabroadken.http.singLeExecutor
import us.cymezo.idphotoabroadken.model.viewholder.Guige
import us.cymezo.idphotoabroadken.model.viewholder.UpIMGFanhui
import us.cymezo.idphotoabroadken.util.BitmapUtil
import com.cymezo.fld.tool.FileTool
import com.cymezo.fld.tool.LogUtil
import us.cymezo.idphotoabroadken.view.CustomToast

/**
 * Drives mView only through CameraContract.IView calls and registers itself with the view as soon
 * as it is built.
 */
class CameraPresenter(private val mView: CameraContract.IView) : CameraContract.Presenter {

    /**
     * Zero means initFaceModule has not run yet, and detector then refuses to process a capture.
     */
    private var faceHandle: Long = 0
    /**
     * Set when detector saves the processed bitmap; the later steps read the same file back or
     * delete it, so reading it before the first save throws.
     */
    internal lateinit var fileName: String

    private lateinit var faceModule: FaceModule
    /**
     * Supplied by initFaceModule; its spec_id goes into the upload and the whole object is passed
     * on to the preview screen.
     */
    private var mSpec: Guige? = null
    private var mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    /**
     * type 0 marks a camera capture, which dealBitmap rotates by the view's degree; any other
     * value skips the rotation.
     */
    override fun detector(data: ByteArray?, type: Int, context: Context) {
        if (faceHandle != 0L && data != null) {
            Observable.just(data)
                    .flatMap {
                        val bitmap = BitmapUtil.decodeSampleBitmap(data, 800, 800)
                        Observable.just(bitmap)
                    }
                    .map { dealBitmap(it, type) }
                    .subscribeOn(Schedulers.from(singLeExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Bitmap> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                            // The dialog text changes on subscription, before the decode has run.
                            mView.changeDialog(context.getString(R.string.camera_tip_two))
                        }

                        // A failure in decoding or in dealBitmap resets the camera preview and
                        // closes the dialog, and no file has been saved at that point.
                        override fun onError(e: Throwable) {
                            LogUtil.toast(context.getString(R.string.camera_tip_three))
                            mView.refreshCameraView()
                            mView.dismissDialog()
                        }

                        override fun onNext(bitmap: Bitmap) {
                            // The file is saved before the face check so that checkEnvironment can
                            // read the bytes back from disk; each failing branch later deletes it.
                            fileName = FileTool.saveFileWithSuffix(context, bitmap)
                            captureCheck(bitmap, context)
                        }
                    })
        } else {
            mView.serverError(context.getString(R.string.camera_tip_one))
        }
    }


    /**
     * Counts the faces in the saved bitmap, and only a count of exactly one moves on to the
     * environment check.
     */
    private fun captureCheck(bitmap: Bitmap, context: Context) {
        Observable.just(bitmap)
                .map { faceModule.LQ_GetFaceNumber(faceHandle, bitmap) }
                .subscribeOn(Schedulers.from(singLeExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Int> {
                    override fun onComplete() {
                        bitmap.recycle()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(faceNum: Int) {
                        // Only the count is needed after this point, so the bitmap is recycled
                        // before branching.
                        bitmap.recycle()
                        // For example, a photo with two faces deletes the saved file, resets the
                        // camera and shows the highlighted hint toast.
                        if (faceNum == 0 || faceNum > 1) {
                            val toast = "<font color='#fd9620'>" +
                                    context.getString(R.string.camera_tip_four) + "</font>"
                            mView.refreshCameraView()
                            FileTool.deleteFile(context, fileName)
                            mView.dismissDialog()
                            CustomToast.makeText(context, Html.fromHtml(toast), context.getString(R.string.camera_tip_five), Toast.LENGTH_SHORT).show()
                        } else {
                            checkEnvironment(context)
                        }

                    }

                    override fun onError(e: Throwable) {
                        bitmap.recycle()
                        LogUtil.d(context.getString(R.string.camera_tip_six))
                        mView.refreshCameraView()
                        FileTool.deleteFile(context, fileName)
                        mView.dismissDialog()
                    }
                })

    }


    /**
     * LQ_GetEnvironment is given only faceHandle and no image; it runs on the same singLeExecutor
     * as LQ_GetFaceNumber, so it starts only after the face count has returned.
     */
    private fun checkEnvironment(context: Context) {
        // This source emits one value and never calls onComplete.
        val detectObservable = Observable.create<IntArray> { e -> e.onNext(faceModule.LQ_GetEnvironment(faceHandle)) }
        detectObservable.schedule(singLeExecutor).subscribe(object : Observer<IntArray> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(value: IntArray) {

                if (isQualify(value)) {
                    // The bytes are read from Config.BASE_FOLDER_NAME joined with fileName, the
                    // same place detector saved them.
                    val bytes = FileTool.getBytes(Config.BASE_FOLDER_NAME + File.separator + fileName)
                    if (bytes != null) {
                        uploadPic(bytes, context)
                    } else {
                        mView.refreshCameraView()
                        FileTool.deleteFile(context, fileName)
                        mView.dismissDialog()
                    }
                } else {
                    // When the scores fail, the saved file is kept and its path and the raw scores
                    // go to EnvironmentVerifyActivity.
                    mView.dismissDialog()
                    localCheckResult(Config.BASE_FOLDER_NAME + File.separator + fileName, value, context)
                }
            }

            override fun onError(e: Throwable) {
                mView.refreshCameraView()
                FileTool.deleteFile(context, fileName)
                mView.dismissDialog()
            }
        })
    }

    // Every environment score must stay below its own limit
    private fun isQualify(results: IntArray): Boolean {
        // results needs at least seven entries, or indexing throws ArrayIndexOutOfBoundsException.
        // The check is strict, so a first score of exactly 30 fails.
        return results[0] < 30 && results[1] < 40 && results[2] < 100 && results[3] < 20 && results[4] < 60 && results[5] < 60 && results[6] < 101
    }

    private fun localCheckResult(filename: String, results: IntArray, context: Context) {
        // If the view is no longer active, only a toast is shown and no screen opens.
        if (mView.isActive()) {
            val intent = Intent(context, EnvironmentVerifyActivity::class.java)
            intent.putExtra("islocal", 1)
            intent.putExtra("wj", filename)
            intent.putExtra("jiancejg", results)
            context.startActivity(intent)
        } else {
            LogUtil.toast("abnormal situation")
        }
    }

    private fun uploadPic(data: ByteArray, context: Context) {

        mView.changeDialog(context.getString(R.string.camera_wenzi))
        // With an empty array the upload is skipped, and the dialog closes with an error.
        if (data.isEmpty()) {
            mView.dismissDialog()
            mView.serverError(context.getString(R.string.camera_tip_seven))
        } else {
            val languageCode = Utility.getCurrentLanguage()
            // The server receives 1 when the device language is Japanese and 0 for any other
            // language.
            var language = 0
            if ("ja" == languageCode) {
                language = 1
            }

            // Base64.DEFAULT inserts line breaks into the output, and every 3 input bytes become 4
            // characters, so a 30,000-byte file becomes 40,000 characters plus line breaks.
            val picCode = Base64.encodeToString(data,Base64.DEFAULT)
            LogUtil.d("文件大小1： " + data.size)
            val uploadMap = HashMap<String, String>()
            uploadMap["spec_id"] = mSpec!!.spec_id.toString()
            uploadMap["file"] = picCode
            uploadMap["system"] = "android"
            uploadMap["language"] = language.toString()

            // The map is serialized as one flat JSON object of four string fields.
            val str = JSON.toJSONString(uploadMap)


            LogUtil.d("文件大小2： " + picCode.toByteArray().size)
            val body = RequestBody.create(MediaType.parse(Config.JSONTYPE), str)


            // The first Consumer handles any response body and the second handles a failed
            // request, and each of them closes the dialog first.
            mCompositeDisposable!!.add(HttpFactory.uploadPic(body,

                    Consumer {

                        mView.dismissDialog()
                        val string = it.string()
                        if (it == null) {
                            mView.serverError(context.getResources().getString(R.string.id_photo_upload_fail))
                        } else {
                            try {
                                val jsonObject = JSON.parseObject(string)
                                LogUtil.d("string: " + string)
                                // Code 503 shows the server's "result" text, 200 parses the whole
                                // body into UpIMGFanhui, and any other code or a missing code
                                // shows "message".
                                val code = jsonObject.getInteger("code")
                                if (code != null && code == 503) {
                                    mView.serverError(jsonObject.getString("result"))
                                } else if (code != null && code == 200) {
                                    val bean = Gson().fromJson(string, UpIMGFanhui::class.java)
                                    startPreviewActivity(bean, context)
                                } else {
                                    mView.serverError(jsonObject.getString("message"))
                                }
                            } catch (ex: IOException) {
                                ex.printStackTrace()
                                mView.serverError(context.getResources().getString(R.string.id_photo_upload_fail))
                            }
                        }
                    },
                    Consumer {
                        // A transport failure shows a generic error, and the saved file is left in
                        // place.
                        mView.dismissDialog()
                        mView.serverError(context.getString(R.string.camera_tip_eight))

                    }))
        }


    }


    /**
     * Opens the preview only while the view is active; a bean with a null result shows the failure
     * tip instead.
     */
    private fun startPreviewActivity(uploadResultBean: UpIMGFanhui?, mContext: Context) {
        if (mView.isActive()) {
            if (uploadResultBean!!.result == null) {
                mView.dismissDialog()
                mView.serverError(mContext.getResources().getString(R.string.id_photo_fail_tip))
            } else {
                val intent = Intent(mContext, PreviewActivity::class.java)
                LogUtil.d("result=== " + uploadResultBean.result.toString())
                // Both extras travel as Serializable, so the preview screen has to read them back
                // with the same keys.
                intent.putExtra("result", uploadResultBean.result as Serializable?)
                intent.putExtra("guige", mSpec as Serializable?)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Must run before detector. It also replaces the spec used by later uploads.
     */
    override fun initFaceModule(context: Context, spec: Guige) {
        faceModule = FaceModule.getIntance()
        faceHandle = faceModule.LQ_Init(context)
        mSpec = spec
    }

    override fun takePic(view: View, cameraView: CameraView?, context: Context) {
        MobclickAgent.onEvent(context, "btn_paizhao")
        mView.showDialog()
        // The shutter view is disabled until the camera reports success or failure, which blocks
        // overlapping captures.
        view.isClickable = false
        view.isEnabled = false
        cameraView!!.takePicture(object : TakePictureListener {
            override fun takePictureSuccess(data: ByteArray, camera: Camera) {
                // detector only starts asynchronous work, so the button becomes usable again while
                // processing continues behind the dialog.
                detector(data, 0, context)
                view.isEnabled = true
                view.isClickable = true

            }

            override fun takePictureFailed() {
                mView.dismissDialog()
                mView.serverError("相机还未准备好，可能是你的操作过于频繁")
                view.isEnabled = true
                view.isClickable = true
            }
        })
    }

    override fun chooseAlbum(fragment: CameraFragment) {
        // The gallery result comes back to the fragment under GALLERY_CODE.
        val getImage = Intent("android.intent.action.PICK")
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The pick intent is started only when some activity can handle it; otherwise the case is
        // just logged.
        if (getImage.resolveActivity(fragment.activity.packageManager) != null) {
            fragment.startActivityForResult(getImage, GALLERY_CODE)
        } else LogUtil.d(fragment.resources.getString(R.string.actiity_camera_use_gallery))
    }

    override fun turnCamera(cameraView: CameraView?) {
        cameraView!!.switchCamera()
    }

    /**
     * Rotation is added to the matrix first and scaling after it. The scale factors come from the
     * unrotated size, and the longer side is capped at 2000 pixels.
     */
    private fun dealBitmap(bitmap: Bitmap, type: Int): Bitmap {

        val matrix = Matrix()
        if (type == 0)
            matrix.postRotate(mView.getDegree())


        val width = bitmap.width
        val height = bitmap.height

        if (width > 2000 || height > 2000) {
            val newHeight: Int
            val newWidth: Int
            // For example, 1500x2400 gives newHeight 2000 and newWidth 1500*2000/2400 = 1250, so
            // both scales are about 0.833. A square 2400x2400 takes the else branch and becomes
            // 2000x2000.
            if (height > width) {
                newHeight = 2000
                newWidth = width * newHeight / height
            } else {
                newWidth = 2000
                newHeight = height * newWidth / width
            }

            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height

            matrix.postScale(scaleWidth, scaleHeight)
        }

        // The filter flag set to true smooths the pixels when the matrix scales or rotates the
        // image.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }


    override fun subscribe() {

    }

    override fun unSubscribe() {
        // clear disposes the running steps but leaves the composite usable for later captures.
        mCompositeDisposable.clear()
    }

    override fun releaseFaceModule() {
        if (!mCompositeDisposable.isDisposed) {
            // After dispose, any subscription added to the composite is disposed at once, so
            // captures after this point will not complete.
            mCompositeDisposable.dispose()
        }

        mView.releaseSurfaceView()
        faceModule.LQ_Uninit(faceHandle)
    }

    override fun disposeComposite() {
        // Unlike unSubscribe, this makes the composite permanently disposed.
        mCompositeDisposable.dispose()
    }
}
