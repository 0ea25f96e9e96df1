/*
 * Maps a screen touch point to a square camera focus area in the legacy camera's -1000..1000
 * coordinate space. The screen's y runs along the area's x axis and the mirrored screen x along
 * its y axis, as for a portrait screen over a landscape sensor; clamp keeps the square inside that
 * range.
 */
package us.cymezo.idphotoabroadken.camera

import android.content.Context
import android.graphics.Rect
import android.util.Log

import com.cymezo.fld.tool.ScreenUtil

object AutoFocusUtil {
    private val TAG = AutoFocusUtil::class.java.name

    /**
     * Convert touch position x:y to (Camera) area position -1000:-1000 to 1000:1000.
     */
    private fun calculateTapArea(x: Float, y: Float, coefficient: Float, context: Context): Rect {
        Log.e(TAG, "focus position : $x : $y")
        val FOCUS_AREA_SIZE = 300
        val areaSize = (FOCUS_AREA_SIZE * coefficient).toInt()
        val left = clamp(
            (y / ScreenUtil.getScreenHeight(context) * 2000 - 1000).toInt(),
            areaSize
        )
        val top = clamp(
            ((ScreenUtil.getScreenWidth(context) - x) / ScreenUtil.getScreenWidth(context) * 2000 - 1000)
                .toInt(), areaSize
        )
        Log.d(TAG, "previewArea:$left  $top ${left + areaSize} ${top + areaSize}")
        return Rect(left, top, left + areaSize, top + areaSize)
    }

    private fun clamp(touchCoordinateInCameraReper: Int, focusAreaSize: Int): Int {
        val result: Int
        // Example with areaSize 300: an input of 0 gives -150, so the square spans -150..150; 900
        // is too close to the edge and gives 700, so the square ends at 1000.
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize > 1000) {
            if (touchCoordinateInCameraReper > 0) {
                result = 1000 - focusAreaSize
            } else {
                result = -1000 + focusAreaSize
            }
        } else {
            result = touchCoordinateInCameraReper - focusAreaSize / 2
        }
        return result
    }
}
