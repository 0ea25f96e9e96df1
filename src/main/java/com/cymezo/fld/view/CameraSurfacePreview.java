/*
 * Shows a live camera preview on this SurfaceView and takes still pictures from it. Surface
 * callbacks drive the camera's life: surfaceCreated opens and configures the camera at
 * cameraPosition and starts the preview, while surfaceDestroyed, onPause and releaseCameraThread
 * release it. The IsCameraPreview flag gates tap-to-focus and takePicture. startPreview and every
 * preview frame set it, and release, failure or a capture clear it. A capture stops the preview
 * and hands the JPEG bytes to the TakePictureListener, so startPreview must run before the next
 * capture can succeed.
 */
package com.cymezo.fld.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.cymezo.fld.R;
import com.cymezo.fld.activity.CameraActivity;
import com.cymezo.fld.tool.CameraSizeUtil;
import com.cymezo.fld.tool.LogUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSurfacePreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private int degree;
    private SurfaceHolder holder;
    private Context mContext;
    /**
     * Camera id passed to Camera.open. switchCamera flips it between 0 and 1, and 0 is the only
     * position given auto focus mode.
     */
    private int cameraPosition = 0;

    private boolean IsCameraPreview;
    private TakePictureListener mListener;
    /**
     * Passed as the JPEG callback. Because it stops the preview and clears the flag, takePicture
     * reports failure until startPreview runs again.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera camera) {
            camera.stopPreview();
            IsCameraPreview = false;
            if (mListener != null) {
                mListener.onSuccess(data);
            }
        }
    };
    private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {

        }
    };

    /**
     * Registering as the holder callback is what opens the camera: nothing here touches the camera
     * until surfaceCreated fires.
     */
    public CameraSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Returns the sensor's mounting orientation saved by setOrientation, not the rotation applied
     * to the preview display.
     */
    public int getDegree() {
        return degree;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap while the camera is closed or not previewing only toasts, and only on the main
        // thread. Otherwise it starts a one-shot autofocus with no completion callback.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (holder.getSurface() == null || camera == null || !IsCameraPreview) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    LogUtil.toast("相机还未准备好");
                }
            } else {
                camera.autoFocus(null);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Removing the holder callback before release keeps a later surfaceCreated from reopening the
     * camera. Nothing happens if no camera is open.
     */
    public void releaseCameraThread() {
        if (camera != null) {
            if (holder != null) {
                holder.removeCallback(this);
            }
            camera.setPreviewCallback(null);
            releaseCamera();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("onAttachedToWindow");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("==surfaceCreated==");
        try {
            initCamera();
        } catch (IOException e) {
            // The IOException can only come from setPreviewDisplay, which is reached only after a
            // successful open, so camera is non-null here.
            e.printStackTrace();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.d("==surfaceDestroyed==");
        if (camera != null) {
            LogUtil.d("==surfaceDestroyed==dd");
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

    }

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    protected void initCamera() throws IOException {
        // Releasing first lets switchCamera reopen without holding two cameras. An open failure is
        // only logged, which leaves camera null so the else branch toasts.
        try {
            releaseCamera();
            camera = Camera.open(cameraPosition);
        } catch (Exception e) {
            Log.e(getContext().getString(R.string.app_name), "failed to open Camera");
            e.printStackTrace();
        }
        if (camera != null) {
            camera.setPreviewDisplay(holder);

            Camera.Parameters parameters = camera.getParameters();

            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            parameters.setWhiteBalance(
                    Camera.Parameters.WHITE_BALANCE_AUTO);
            parameters.setSceneMode(
                    Camera.Parameters.SCENE_MODE_AUTO);
            parameters.set("orientation", "portrait");
            if (cameraPosition == 0) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                if (parameters.isZoomSupported()) {
                    parameters.setZoom(0);
                }
            }

            WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
            if (wm != null) {
                // Height over width, rounded to three places: a 1080x1920 portrait display gives
                // 1920/1080 = 1.7777…, which rounds to 1.778. With no WindowManager the camera's
                // default preview size stays.
                double ratio = (double) wm.getDefaultDisplay().getHeight() / wm.getDefaultDisplay().getWidth();
                BigDecimal bigDecimal = new BigDecimal(ratio);
                double roundedRatio = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                Camera.Size suitableSize = CameraSizeUtil.getSuitablePreviewSize(supportedSizes, roundedRatio);
                parameters.setPreviewSize(suitableSize.width, suitableSize.height);
                LogUtil.d("width: " + suitableSize.width + " height: " + suitableSize.height);
            }

            // Prefers 1280x720 wherever it appears in the list; otherwise the size at index size/2
            // wins, for example index 3 of 7 sizes. The list must hold at least one size for
            // get(0).
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            Camera.Size size = sizes.get(0);
            int halfSize = sizes.size() / 2;
            for (int i = 0; i < sizes.size(); i++) {
                LogUtil.d("size: " + sizes.get(i).width + " " + sizes.get(i).height);
                if (sizes.get(i).width == 1280 && sizes.get(i).height == 720) {
                    size = sizes.get(i);
                    break;
                } else if (i == halfSize) {
                    size = sizes.get(i);
                }
            }

            LogUtil.d("size: " + size.width + " " + size.height);
            parameters.setPictureSize(size.width, size.height);

            camera.setParameters(parameters);

            // Every delivered frame sets the flag again, so readiness follows the frames actually
            // arriving.
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera camera) {
                    IsCameraPreview = true;
                }
            });
            setOrientation(camera, cameraPosition);

            startPreview();
        } else {
            LogUtil.toast("初始化相机失败");
            if (mContext instanceof CameraActivity) {
                LogUtil.d("it`s CameraActivity reference");
            }
        }
    }

    /**
     * Front cameras mirror, so their angle is negated. A front camera with orientation 270 at
     * display rotation 0 gives (270+0)%360=270, then (360-270)%360=90. A back camera with
     * orientation 90 at rotation 90 gives (90-90+360)%360=0.
     */
    private void setOrientation(Camera camera, int cameraPosition) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraPosition, info);

        int degree = getDisplayRotation();
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degree) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degree + 360) % 360;
        }
        this.degree = info.orientation;
        camera.setDisplayOrientation(result);
    }

    /**
     * Maps the display's Surface rotation constant to degrees; any other value leaves 0.
     */
    private int getDisplayRotation() {
        int degrees = 0;

        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    // Falls back to the largest size when none matches
    private Camera.Size getPreviewSize(List<Camera.Size> list, int th) {
        // Sorting reorders the caller's list in place by ascending width. The first size wider
        // than th whose ratio passes equalRate is returned, and an empty list returns null.
        Collections.sort(list, new CameraSizeComparator());

        Camera.Size retSize = null;
        for (Camera.Size s : list) {
            retSize = s;
            if (s.width > th) {
                if (equalRate(s, 1.3f)) {
                    break;
                }
            }
        }
        return retSize;
    }

    private boolean equalRate(Camera.Size s, float rate) {
        // The width-to-height ratio must be within 0.2 of rate, inclusive. Against 1.3, 1280x960
        // (1.333) passes while 1920x1080 (1.778) fails.
        float r = (float) (s.width) / (float) (s.height);
        if (Math.abs(r - rate) <= 0.2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Orders by width alone. Equal widths compare as 0, and since Collections.sort is stable their
     * original order is kept.
     */
    private class CameraSizeComparator implements Comparator<Camera.Size> {

        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }

    }

    public void onPause() {
        if (camera != null) {
            releaseCamera();
        }
        // Dropping the listener means a capture still in flight finishes without reporting to it.
        if (mListener != null) {
            mListener = null;
        }
    }

    public void takePicture(TakePictureListener listener) {
        // The listener is stored before the readiness check so onFailed reaches it on every
        // failure path, including a RuntimeException thrown by Camera.takePicture.
        this.mListener = listener;
        if (camera == null || !IsCameraPreview) {
            if (mListener != null) {
                mListener.onFailed();
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogUtil.toast("相机还未准备好");
            }
            return;
        } else {
            LogUtil.e("==takePicture==");

            try{
                camera.takePicture(null, null, pictureCallback);
            }catch (RuntimeException e){
                if (mListener != null) {
                    mListener.onFailed();
                }
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    LogUtil.toast("拍照失败");
                }
            }
        }
    }

    public void startPreview() {
        LogUtil.d("===startPreview==");
        // Without a surface or camera the toast is posted to the main looper, so this may be
        // called from any thread. The flag is raised before startPreview and lowered again if it
        // throws.
        if (holder.getSurface() == null || camera == null) {
            IsCameraPreview = false;
            Handler mainLooper = new Handler(Looper.getMainLooper());
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.toast("相机还未准备好");
                }
            });
        } else {
            try {
                IsCameraPreview = true;
                camera.startPreview();
            } catch (Exception e) {
                IsCameraPreview = false;
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    LogUtil.toast("异常错误");
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void switchCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        // Only ids 0 and 1 are toggled, so any further cameras are never chosen. With one camera
        // or none it toasts and keeps the current camera.
        if (numberOfCameras <= 1) {
            LogUtil.toast(getResources().getString(R.string.camera_activity_not_find_camera));
            return;
        }
        cameraPosition = (cameraPosition == 1) ? 0 : 1;
        LogUtil.d("cameraPosition: " + cameraPosition);
        try {
            initCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        // Clearing the preview callback before release keeps a late frame from setting the flag
        // back to true after the camera is gone.
        if (camera != null) {
            camera.stopPreview();
            IsCameraPreview = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * onSuccess gets the JPEG bytes after the preview has been stopped. onFailed fires when the
     * camera is not ready or the capture call throws.
     */
    public interface TakePictureListener {
        void onSuccess(byte[] data);

        void onFailed();
    }
}
