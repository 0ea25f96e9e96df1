/*
 * Draws a left-to-right row of gradient-filled circles over the image, one per SpecColor passed to
 * setLists, each ringed by a thin grey outline. Each entry's start and end colours arrive as
 * decimal integer strings and are turned into six-digit hex colour strings before parsing. Size
 * and spacing come from dp constants converted to pixels on each draw.
 */
package com.cymezo.fld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cymezo.fld.tool.DensityTool;
import com.cymezo.fld.tool.LogUtil;

import java.util.List;

public class LittleCircleView extends AppCompatImageView {

    private Paint paint;
    /**
     * onDraw uses this value as the radius, so each circle spans twice this many dp across.
     */
    private static final int DEFAULT_DIA_DP = 7; //圆的直径
    private static final int DEFAULT_SPACE = 7; //圆的间距
    private DensityTool densityTool;


    private Paint circlePaint;
    private int roundColor = Color.parseColor("#d3d7da");

    private List<SpecColor> lists;

    public LittleCircleView(Context context) {
        super(context);
        init(context);
    }

    public LittleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LittleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();

        paint.setAntiAlias(true);

        densityTool = new DensityTool(context);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(roundColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty list draws only the image itself.
        if(lists==null || lists.size()==0) return;

        float x,y;
        float radius = densityTool.dip2px(DEFAULT_DIA_DP);
        float space = densityTool.dip2px(DEFAULT_SPACE);

        for(int i=0;i<lists.size();i++){
            SpecColor specColor = lists.get(i);

            // Left-pad the hex colour to six digits
            String startColor = "";
            // Integer.valueOf reads a decimal string: "255" becomes "ff", which is padded to
            // "#0000ff".
            String sc = Integer.toHexString(Integer.valueOf(specColor.getStart_color()));
            StringBuilder startColorSb = new StringBuilder();
            if(sc.length()<6){
                int lenght = 6 - sc.length();
                for(int j=0;j<lenght;j++){
                    startColorSb.append("0");
                }
            }
            startColorSb.append(sc);
            startColor = "#"+startColorSb.toString();

            String endColor = "";
            String ec = Integer.toHexString(Integer.valueOf(specColor.getEnc_color()));
            StringBuilder endColorSb = new StringBuilder();
            if(ec.length()<6){
                int lenght = 6 - ec.length();
                for(int j=0;j<lenght;j++){
                    endColorSb.append("0");
                }
            }
            endColorSb.append(ec);
            endColor = "#"+endColorSb.toString();
            LogUtil.d("startColor: " + startColor  + " endColor: " + endColor);

            int start = Color.parseColor(startColor.trim());
            int end = Color.parseColor(endColor.trim());

            // Both gradient ends share one x, so the gradient runs vertically from the top (y 0)
            // to the bottom (2r) of each circle and its x value has no visible effect.
            double v = radius * 0.5 + i * radius + i * space;
            LinearGradient gradient = new LinearGradient((int)v, 0, (int)v,radius*2, start, end, Shader.TileMode.MIRROR);
            paint.setShader(gradient);

            // Centres step by one diameter plus a gap: with r = 14px and space = 14px, the centres
            // fall at 14, 56 and 98.
            x = radius * 2 * i + space * i + radius;
            y = radius;
            canvas.drawCircle(x,y, radius, paint);
            // The outline is drawn after the fill so it sits on top.
            canvas.drawCircle(x,y, radius, circlePaint);
        }

    }

    /**
     * Keeps the caller's list itself and requests a redraw, so later changes to that list show on
     * the next draw.
     */
    public void setLists(List<SpecColor> lists) {
        this.lists = lists;
        invalidate();
    }
}
