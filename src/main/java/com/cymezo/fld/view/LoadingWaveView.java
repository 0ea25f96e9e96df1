/*
 * Draws an animated two-layer wave as a loading indicator. The constructor chain ends in initView,
 * which builds the paints and paths once, and onMeasure falls back to 200 px plus padding when the
 * parent gives no exact size. Each onDraw advances the shared wavePhase, rebuilds both paths from
 * cosine and sine samples across the width, and fills them. It then schedules the next frame
 * itself, so the animation keeps running while the view is drawn. A listener set through
 * setOnWaveAnimationListener receives the sampled heights.
 */
package com.cymezo.fld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cymezo.fld.tool.LogUtil;

public class LoadingWaveView extends View {

    private Paint roundbg_paint;
    private Paint mAbovePaint;
    private Paint mBelowPaint;
    private Path mAbovePath;
    private Path mBelowWavePath;
    private DrawFilter mDrawFilter;

    /**
     * Wave phase in radians, carried between frames; onDraw adds 1 to it on every frame, so it
     * keeps growing while drawing continues.
     */
    private float wavePhase=0;

    private int[] totalWidthSizes;
    private OnWaveAnimationListener mWaveAnimationListener;


    public LoadingWaveView(Context context) {
        this(context,null);
    }

    public LoadingWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView(){
        LogUtil.d("initView" );
        roundbg_paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mAbovePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mAbovePaint.setStyle(Paint.Style.FILL);
        mAbovePaint.setColor(Color.GREEN);
        mBelowPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mBelowPaint.setStyle(Paint.Style.FILL);
        mBelowPaint.setColor(Color.GREEN);
        // Alpha 80 of 255 makes the back wave a translucent copy of the front colour, so both
        // layers stay visible where they overlap.
        mBelowPaint.setAlpha(80);
        mAbovePath=new Path();
        mBelowWavePath=new Path();
        // Applied to the canvas in onDraw to turn on antialiasing and bitmap filtering for all
        // drawing there.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth,finalHeigh;
        if (widthMode==MeasureSpec.EXACTLY){
            finalWidth=widthSize;
        }else {
            // Without an exact size, the view asks for 200 px plus padding, capped by the width
            // that the parent allows.
            finalWidth=200+getPaddingLeft()+getPaddingRight();
            if (widthMode==MeasureSpec.AT_MOST && finalWidth>widthSize){
                finalWidth=widthSize;
            }
        }
        if (heightMode==MeasureSpec.EXACTLY){
            finalHeigh=heightSize;
        }else {
            finalHeigh=200+getPaddingBottom()+getPaddingTop();
            if (heightMode==MeasureSpec.AT_MOST && finalHeigh>heightSize){
                finalHeigh=heightSize;
            }
        }
        LogUtil.d("onMeasure" );
        setMeasuredDimension(finalWidth,finalHeigh);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.d("w: "+w+" h: "+h+" oldw: "+oldw+" oldh: "+oldh );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mWaveHeight = 20;
        float mWaveSpeed = -1;
        // Subtracting a speed of -1 adds one radian per frame; with the 100 ms delay below, that
        // is about ten radians per second.
        wavePhase -= mWaveSpeed;
        LogUtil.d("getMeasuredWidth: "+getMeasuredWidth() );
        // Angular step per pixel, chosen so one full period spans the width; for a width of 200
        // that is about 0.0314 radians per pixel.
        double w = 2.0 * Math.PI / getWidth();
        LogUtil.d("w: "+w );
        canvas.setDrawFilter(mDrawFilter);
        mAbovePath.reset();
        mBelowWavePath.reset();
        LogUtil.d("getLeft: "+getLeft()+"\ngetBottom: "+getBottom()+"\ngetBottom()-(getMeasuredHeight()/2)"+(getBottom()-(getMeasuredHeight()/2)) );
        // Both paths start at the left edge halfway down, which is y=100 when measured and
        // laid-out height are both 200. Because the paints fill, each path is closed from its last
        // sample back to this point.
        mAbovePath.moveTo(0, getHeight()-(getMeasuredHeight()/2));
        mBelowWavePath.moveTo(0,getHeight()-(getMeasuredHeight()/2));
        for (float i = 0; i < getMeasuredWidth(); i++) {
            //正弦函数
            float aboveY = (float) (mWaveHeight * Math.cos(i * w + wavePhase) + 8);
            float belowY = (float) (mWaveHeight * Math.sin(i * w + wavePhase));
            mAbovePath.lineTo(i, aboveY);
            mBelowWavePath.lineTo(i, belowY);
            // The listener is called once per pixel column on every frame, so a 200 px wide view
            // makes 200 calls per draw.
            if (mWaveAnimationListener!=null) {
                mWaveAnimationListener.OnWaveAnimation(aboveY);
            }

        }
        canvas.drawPath(mAbovePath, mAbovePaint);
        canvas.drawPath(mBelowWavePath, mBelowPaint);
        // Asks for the next frame about 100 ms later; this self-rescheduling is what keeps the
        // wave moving.
        postInvalidateDelayed(100);

    }


    public void setOnWaveAnimationListener(OnWaveAnimationListener l) {
        this.mWaveAnimationListener = l;
    }

    /**
     * Receives each front-wave height sampled in onDraw.
     */
    public interface OnWaveAnimationListener {
        void OnWaveAnimation(float y);
    }
}
