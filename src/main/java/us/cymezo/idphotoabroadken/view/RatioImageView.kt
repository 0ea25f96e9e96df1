/*
 * Keeps an image's aspect ratio at whatever width the measure spec offers, once setOriginalSize
 * has given two positive dimensions; until then, normal measuring applies.
 */
package us.cymezo.idphotoabroadken.view

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * An image as wide as its cell, with the height that keeps the original width:height ratio.
 */
class RatioImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var originalWidth = 0
    private var originalHeight = 0

    fun setOriginalSize(width: Int, height: Int) {
        originalWidth = width
        originalHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (originalWidth > 0 && originalHeight > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // The height is the width scaled by the ratio with integer division; for example, a
            // width of 360 and an original of 900 by 1200 give 360 * 1200 / 900 = 480.
            setMeasuredDimension(width, width * originalHeight / originalWidth)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
