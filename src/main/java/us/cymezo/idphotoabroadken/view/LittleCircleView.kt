/*
 * Draws a row of small gradient-filled circles, one per SpecColor, on top of the image view's own
 * drawing. setLists stores the list and invalidates the view. For each entry, onDraw turns the
 * start and end values into colour strings, builds a vertical gradient between them, and paints a
 * filled circle with a thin outline.
 */
package us.cymezo.idphotoabroadken.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import us.cymezo.idphotoabroadken.model.viewholder.SpecColor
import com.cymezo.fld.tool.DensityTool
import com.cymezo.fld.tool.LogUtil

class LittleCircleView : AppCompatImageView {

    private var paint: Paint? = null
    private var circlePaint: Paint? = null
    private val roundColor = Color.parseColor("#d3d7da")
    private var densityTool: DensityTool? = null
    /**
     * Null until setLists is first called; onDraw skips the circles while it is null or empty.
     */
    private var lists: List<SpecColor>? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        paint = Paint()
        paint!!.isAntiAlias = true
        densityTool = DensityTool(context)
        circlePaint = Paint()
        circlePaint!!.isAntiAlias = true
        circlePaint!!.color = roundColor
        circlePaint!!.style = Paint.Style.STROKE
        circlePaint!!.strokeWidth = 1f
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lists != null && lists!!.isNotEmpty()) {
            // Both sizes are recomputed on every draw, and the value named diameter is passed to
            // drawCircle as the radius.
            val diameter = densityTool!!.dip2px(DEFAULT_DIA_DP).toFloat()
            val space = densityTool!!.dip2px(DEFAULT_SPACE).toFloat()
            for (i in lists!!.indices) {
                val color = lists!![i]
                // The value is formatted as hex and left-padded to six digits: 0xFF gives "ff" and
                // becomes "#0000ff", while hex forms of six or more digits get no padding.
                val sc = Integer.toHexString(color.start_color.toInt())
                val startZeros = StringBuilder()
                if (sc.length < 6) {
                    for (j in 0 until 6 - sc.length) {
                        startZeros.append("0")
                    }
                }
                val startColor = "#" + startZeros.toString() + sc


                val ec = Integer.toHexString(color.enc_color.toInt())
                val endZeros = StringBuilder()
                if (ec.length < 6) {
                    for (j in 0 until 6 - ec.length) {
                        endZeros.append("0")
                    }
                }
                val endColor = "#" + endZeros.toString() + ec
                LogUtil.d("startColor: $startColor endColor: $endColor")
                // Trimming strips whitespace and control characters before parsing.
                val st_color = Color.parseColor(startColor.trim { it <= ' ' })
                val en_color = Color.parseColor(endColor.trim { it <= ' ' })
                // The gradient runs straight down from y 0 to twice the diameter at one x, so only
                // the vertical span shapes the colours; MIRROR reflects it beyond those bounds.
                val startX = 0.5 * diameter + i * diameter + i * space
                // Gradient color
                val mLinerGradient = LinearGradient(startX.toInt().toFloat(), 0f, startX.toInt().toFloat(), 2 * diameter, st_color, en_color, Shader.TileMode.MIRROR)
                paint!!.shader = mLinerGradient
                // Centres step by space plus twice the diameter: with both at 14 px, i = 0 gives x
                // 14 and i = 1 gives 56, leaving a 14 px gap between the circles.
                val x = i * space + 2f * diameter * i + diameter
                canvas.drawCircle(x, diameter, diameter, paint!!)
                // The outline is drawn after the fill so that it stays visible on top.
                canvas.drawCircle(x, diameter, diameter, circlePaint!!)
            }
        }
    }

    fun setLists(lists: List<SpecColor>) {
        this.lists = lists
        invalidate()
    }

    companion object {
        private var DEFAULT_DIA_DP = 7
        private var DEFAULT_SPACE = 7
    }
}
