/*
 * Decodes images downsampled by a power of two, so that both dimensions fit the requested size.
 * Both overloads decode twice: first for the bounds only, then for the pixels at the computed
 * sample size.
 */
package us.cymezo.idphotoabroadken.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream

import com.cymezo.fld.tool.LogUtil

object BitmapUtil {


    fun decodeSampleBitmap(bitmap: Bitmap, reqWidth: Int, reqHeight: Int): Bitmap {
        // The bitmap is re-encoded as lossless PNG so the byte overload can read its bounds. This
        // keeps the pixels but costs a full in-memory copy.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bs = baos.toByteArray()
        return decodeSampleBitmap(bs, reqWidth, reqHeight)
    }


    /**
     * 采样型式读取bitmap
     */
    @JvmStatic
    fun decodeSampleBitmap(data: ByteArray, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // pixels.
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
    }


    /**
     * 计算缩放比例
     */
    private fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {

        val width = options.outWidth
        val height = options.outHeight
        var scaleSize = 1
        if (width > reqWidth || height > reqHeight) {
            // Doubles until both halved sizes fit. For 4000x3000 with a 1000x1000 request, the
            // value goes 1, then 2 (2000x1500), then 4 (1000x750).
            while (width / scaleSize > reqWidth || height / scaleSize > reqHeight) {
                scaleSize *= 2
            }
        }
        LogUtil.d("sampleSize: $scaleSize")
        return scaleSize
    }
}
