/*
 * Backs the preview screen of a saved photo: it reads the photo's URL once from the activity's
 * intent and uses it to display, mail and save the photo. Mailing and saving both start from
 * download, an Observable that fetches the photo body. mail wraps the body as a JPEG attachment of
 * an email request, while baocun writes it to a file and asks the media scanner to index it. Each
 * path ends in a toast, and a download or write error shows the matching failure toast.
 */
package us.cymezo.idphotoabroadken.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.InputType
import android.util.Patterns
import android.widget.EditText
import android.widget.ImageView

import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.cymezo.fld.tool.FileTool
import com.cymezo.fld.tool.LogUtil
import us.cymezo.idphotoabroadken.R
import us.cymezo.idphotoabroadken.http.HttpFactory
import us.cymezo.idphotoabroadken.http.singLeExecutor
import us.cymezo.idphotoabroadken.http.subscribeOnNextConsumerAndErrorConsumer

import java.io.File

/**
 * A photo from "my photos" ("imgurl"): shows it, mails it, saves it to the gallery.
 */
class PreviewEXPresenter(mView: PreviewEXContract.IView) : PreviewEXContract.Presenter {
    /**
     * The view passed in must be a FragmentActivity, because it serves as context, dialog owner
     * and broadcast sender.
     */
    private val mContext: FragmentActivity = mView as FragmentActivity
    /**
     * Declared non-null, so construction fails if the intent has no "imgurl".
     */
    private val imgurl: String = mContext.intent.getStringExtra("imgurl")

    override fun showImage(imageView: ImageView) {
        Glide.with(mContext).load(imgurl).into(imageView)
    }

    /**
     * An unsuccessful reply has no body, so !! throws and the Observable errors instead of
     * emitting.
     */
    private fun download(): Observable<ResponseBody> =
            Observable.fromCallable { HttpFactory.provider.downloadIdPhoto(imgurl).execute().body()!! }

    override fun sendEmail() {
        val address = EditText(mContext)
        address.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        address.hint = mContext.getString(R.string.email_hint)
        AlertDialog.Builder(mContext)
                .setView(address)
                .setPositiveButton(R.string.email_send) { _: android.content.DialogInterface, _: Int ->
                    val to = address.text.toString().trim()
                    // The trimmed text must match the platform's email pattern; otherwise only a
                    // toast appears and nothing is sent.
                    if (Patterns.EMAIL_ADDRESS.matcher(to).matches()) mail(to) else LogUtil.toast(mContext.getString(R.string.email_wrong))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun mail(to: String) {
        download().subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, Consumer { photo ->
            val text = MediaType.parse("text/plain")
            // The attachment is named after the last path segment of the URL; for example,
            // a/b/me.jpg gives me.jpg.
            val name = Uri.parse(imgurl).lastPathSegment
            // photo.bytes() reads the whole download into memory before the request is built.
            val part = MultipartBody.Part.createFormData("attachments", name, RequestBody.create(MediaType.parse("image/jpeg"), photo.bytes()))
            HttpFactory.provider.email(RequestBody.create(text, "YOUR_MAIL_API_USER"), RequestBody.create(text, "YOUR_MAIL_API_KEY"),
                    RequestBody.create(text, "service@idphoto.example"), RequestBody.create(text, "ID Photo"),
                    RequestBody.create(text, to), RequestBody.create(text, mContext.getString(R.string.email_subject)),
                    RequestBody.create(text, "id_photo"), RequestBody.create(text, "{}"), RequestBody.create(text, name),
                    listOf(part)).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // isSuccessful means a 2xx status; any other reply counts as a failed send.
                    LogUtil.toast(mContext.getString(if (response.isSuccessful) R.string.email_sent else R.string.email_failed))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    LogUtil.toast(mContext.getString(R.string.email_failed))
                }
            })
        }, Consumer { LogUtil.toast(mContext.getString(R.string.email_failed)) })
    }

    override fun baocun() {
        download().map { FileTool.writeResponseBodyToDisk(it, Uri.parse(imgurl).lastPathSegment) }
                .subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, Consumer { path ->
                    val scan = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    // The broadcast names the file that was just written, so the gallery can list
                    // it.
                    scan.data = Uri.fromFile(File(path))
                    mContext.sendBroadcast(scan)
                    LogUtil.toast(mContext.getString(R.string.saved_to_gallery))
                }, Consumer { LogUtil.toast(mContext.getString(R.string.save_failed)) })
    }

    /** No check result travels with a saved photo, so there is nothing to show. */
    override fun toCheckjg() {
    }

    override fun shareToFriend() {
    }

    override fun subscribe() {
    }

    override fun unSubscribe() {
    }
}
