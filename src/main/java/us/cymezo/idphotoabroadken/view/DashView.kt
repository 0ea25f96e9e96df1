/*
 * Draws one dashed line from the view's top-left corner to its bottom-right corner, so the line is
 * diagonal, or horizontal when the height is zero. Every constructor runs init to set up the paint
 * once, onSizeChanged records the size, and onDraw rebuilds the path from that size on each draw.
 */
package us.cymezo.idphotoabroadken.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.cymezo.fld.tool.ScreenUtil

import us.cymezo.idphotoabroadken.R

class DashView : View {

    private var mPaint: Paint? = null
    private var mPath: Path? = null
    private var width:Int ?= 0
    private var height:Int ?= 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        mPath = Path()
        // The dash pattern below is 10 px on and 10 px off, and the round cap extends each dash
        // slightly past its length.
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.color = context.resources.getColor(R.color.dash_color)
        mPaint!!.strokeCap = Paint.Cap.ROUND
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeWidth = ScreenUtil.dp2px(context, 1).toFloat()
        // 影响dashWidth和dashGap
        mPaint!!.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 10f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
         // Until the first size change both values stay 0, so onDraw strokes a zero-length path.
         width = w
         height = h
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is reset on each draw so segments do not pile up across redraws.
        mPath!!.reset()
        mPath!!.moveTo(0f, 0f)
        mPath!!.lineTo(width!!.toFloat(), height!!.toFloat())
        canvas.drawPath(mPath!!, mPaint!!)
    }
}
