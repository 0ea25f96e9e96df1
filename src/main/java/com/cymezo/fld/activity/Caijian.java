/*
 * Lets the user crop a cached photo to 3:4. CropView fits the image with FIT_CENTER, records where
 * it lands in onLayout, and keeps a frame inside that area while dragging. On confirm, it maps the
 * frame back to bitmap pixels. The cut is saved as JPEG to IMG_CACHE2, and payment opens with url
 * "-1", which ExtractPicActivity1 maps back to that file.
 */
package com.cymezo.fld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.domain.bean.BjBean;
import com.cymezo.fld.tool.FileUtil;
import com.cymezo.fld.tool.LogUtil;

import java.io.ByteArrayOutputStream;

import talneno.common.FileTool;

/**
 * Crop: the centred photo (FileUtil.IMG_CACHE1) under a 3:4 frame that the user drags; the part
 * inside the frame is written to FileUtil.IMG_CACHE2 and goes to payment ("result", url "-1",
 * spec -2 "裁剪").
 */
public class Caijian extends BaseActivity {
    private CropView cropView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caijian);
        final BjBean.Result result = (BjBean.Result) getIntent().getSerializableExtra("result");
        cropView = (CropView) findViewById(R.id.caijian_crop);
        cropView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.IMG_CACHE1));
        findViewById(R.id.caijian_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the drawable is not a bitmap or layout has not yet measured the photo.
                Bitmap cropped = cropView.crop();
                if (cropped == null) {
                    LogUtil.toast("没有可裁剪的照片");
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 95 JPEG, held in memory and then written to IMG_CACHE2 before the
                // payment screen starts.
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                FileTool.writeFile(FileUtil.IMG_CACHE2, out.toByteArray());
                Intent intent = new Intent(Caijian.this, PaymentActivity1.class);
                intent.putExtra("result", result);
                intent.putExtra("url", "-1");
                intent.putExtra("spec_id", "-2");
                intent.putExtra("spec_name", "裁剪");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** The photo, fitted into the view, with a draggable 3:4 frame as large as it fits. */
    public static class CropView extends ImageView {
        private final Paint paint = new Paint();
        private final RectF frame = new RectF();
        private final RectF image = new RectF();
        private float lastX;
        private float lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setScaleType(ScaleType.FIT_CENTER);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (getDrawable() == null) {
                return;
            }
            // The drawable's own size, mapped through the FIT_CENTER matrix, gives the photo's
            // rectangle in view coordinates without the letterbox margins.
            image.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(image);
            // Largest 3:4 frame inside the photo. For example, a 600 by 600 display gives width
            // min(600, 450) = 450 and height 600, centred. Each layout pass recentres the frame
            // and drops any earlier drag.
            float width = Math.min(image.width(), image.height() * 3 / 4);
            float height = width * 4 / 3;
            frame.set(image.centerX() - width / 2, image.centerY() - height / 2, image.centerX() + width / 2, image.centerY() + height / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each delta is clamped to the room left on either side. For example, if
                // frame.left is 10 px right of image.left and the finger moves 30 px left, dx =
                // max(-10, min(room on the right, -30)) = -10. The frame therefore stops at the
                // photo's edge.
                float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, event.getX() - lastX));
                float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                invalidate();
            }
            // Updated on every action, including touch-down, so the first move is measured from
            // where the finger landed.
            lastX = event.getX();
            lastY = event.getY();
            // Returning true claims the whole gesture, so move events keep arriving.
            return true;
        }

        /** The part of the photo inside the frame, in the photo's own pixels. */
        Bitmap crop() {
            if (!(getDrawable() instanceof android.graphics.drawable.BitmapDrawable) || image.width() == 0) {
                return null;
            }
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) getDrawable()).getBitmap();
            // Bitmap pixels per view pixel. One factor serves both axes because FIT_CENTER keeps
            // the aspect ratio. For example, a 1200 px wide bitmap shown 600 px wide gives 2, so a
            // frame 75 px in from image.left starts at x = 150.
            float scale = bitmap.getWidth() / image.width();
            int x = Math.max(0, Math.round((frame.left - image.left) * scale));
            int y = Math.max(0, Math.round((frame.top - image.top) * scale));
            // Width and height are trimmed to the bitmap so rounding cannot push the cut past its
            // edges.
            int w = Math.min(bitmap.getWidth() - x, Math.round(frame.width() * scale));
            int h = Math.min(bitmap.getHeight() - y, Math.round(frame.height() * scale));
            return Bitmap.createBitmap(bitmap, x, y, w, h);
        }
    }
}
