/*
 * Loads native library Id_photo on first class use; LQ_Init returns a Long handle that the other
 * three functions take.
 */
package com.braviro

import android.content.Context
import android.graphics.Bitmap

class FaceModuleen {
    companion object {
        init {
            System.loadLibrary("Id_photo")
        }
    }

    external fun LQ_Init(context: Context): Long
    external fun LQ_Uninit(hd: Long)
    external fun LQ_GetEnvironment(hd: Long):IntArray
    external fun LQ_GetFaceNumber(hd: Long, bitmap: Bitmap): Int //检测图片脸数量
}
