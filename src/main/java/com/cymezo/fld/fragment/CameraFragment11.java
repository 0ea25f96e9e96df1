/*
 * Runs an ID-photo capture screen. A picture from the camera preview or the gallery is decoded,
 * rotated and scaled, then saved to a file. A native face module counts its faces and then scores
 * its environment. Detector, captureCheck and checkEnvironment form a chain: each runs its work on
 * the one single-thread executor, comes back to the main thread, and registers in
 * mCompositeDisposable. A photo that passes is read back from the saved file and uploaded, and a
 * "200" answer opens the cropping screen. A photo that fails opens the environment screen with the
 * raw scores. The progress dialog spans the whole chain, and each failure path dismisses it and
 * restarts the preview.
 */
package com.cymezo.fld.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.braviro.FaceModule;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.Caijian;
import com.cymezo.fld.activity.EnvironmentVerifyActivity;
import com.cymezo.fld.activity.PreviewActivity;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.BjBean;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import us.cymezo.idphotoabroadken.util.BitmapUtil;
import com.cymezo.fld.tool.FileTool;
import com.cymezo.fld.tool.FileUtil;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.view.CameraSurfacePreview;
import com.cymezo.fld.view.CustomToast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraFragment11 extends Fragment implements View.OnClickListener {

    /**
     * Request code for the gallery pick; onActivityResult handles only this code and dismisses the
     * dialog for any other.
     */
    private static final int GALLERY_CODE = 1030;
    private CameraSurfacePreview surfaceView;
    private Context mActivity;
    private ProgressDialog dialog;
    private Spec spec;
    /**
     * One thread runs the decode, the face count, the environment check and LQ_Uninit, so calls on
     * the shared faceHandle never overlap and the release queues behind any check already running.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private FaceModule faceModule;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Native handle from LQ_Init; a value of 0 makes Detector stop at once with an error toast.
     */
    private long faceHandle;
    /**
     * Name of the processed bitmap saved in Detector's onNext; checkEnvironment reloads that file
     * and localCheckResult forwards the name.
     */
    String fileName;
    /**
     * Last environment scores, written on the executor thread inside checkEnvironment and read
     * back on the main thread.
     */
    int[] results ;
    /**
     * The spec travels in the arguments bundle under "spec", which onCreate reads back, so it
     * survives the fragment being recreated.
     */
    public static CameraFragment11 newInstance(Spec spec) {
        Bundle args = new Bundle();
        args.putSerializable("spec", spec);
        CameraFragment11 fragment = new CameraFragment11();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = (Spec) getArguments().getSerializable("spec");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        initDialog();
        initUI(rootView);
        mCompositeDisposable = new CompositeDisposable();
        faceModule = FaceModule.getIntance();
        // Each new view gets its own handle; onDestroyView hands the matching release to the
        // executor.
        faceHandle = faceModule.LQ_Init(getActivity());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        surfaceView.onPause();
        // Pending decodes and checks stop with the view. The handle is freed after a check that
        // is already running on the executor.
        mCompositeDisposable.clear();
        final long handle = faceHandle;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                faceModule.LQ_Uninit(handle);
            }
        });
    }

    private void initUI(View rootView) {
        surfaceView = (CameraSurfacePreview) rootView.findViewById(R.id.camera_surface_view);
        rootView.findViewById(R.id.camera_turn_camera).setOnClickListener(this);
        rootView.findViewById(R.id.camera_take_photo).setOnClickListener(this);
        rootView.findViewById(R.id.camera_choose_album).setOnClickListener(this);
    }

    private void initDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getString(R.string.dialog_title_local));
        dialog.setMessage(getString(R.string.camera_activity_line_to_deal));
        dialog.setCancelable(false);
        // A back press dismisses the dialog, drops every pending step and restarts the preview.
        // Returning false leaves the key to the dialog, which does not close itself because
        // setCancelable(false).
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissDialog();
                    mCompositeDisposable.clear();
                    try {
                        // startPreview may throw here; the catch keeps the key handler from
                        // crashing the screen.
                        surfaceView.startPreview();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is shown first, so each early return below has to dismiss it again.
        dialog.show();
        if (resultCode != Activity.RESULT_OK) {
            dialog.dismiss();
            return;
        }
        if (null == data) {
            dialog.dismiss();
            return;
        }

        switch (requestCode) {

            case GALLERY_CODE:
                Uri uri = data.getData();
                String stringPath = FileTool.uriToStringPath(uri, getContext());
                if (TextUtils.isEmpty(stringPath)) {
                    LogUtil.toast("照片路径不存在");
                    dialog.dismiss();
                } else {
                    File file = new File(stringPath);
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that
                    // size is still accepted.
                    if (file.length() > 10 * 1024 * 1024) {
                        LogUtil.toast(getString(R.string.camera_activity_too_large_photo));
                        dialog.dismiss();
                    } else {
                        LogUtil.d("文件大小： " + file.length());
                        // Type 1 marks a gallery image, so dealBitmap skips the camera rotation.
                        Detector(FileTool.getBytes(file.getAbsolutePath()),1);
                    }
                }
                break;

            default:
                dialog.dismiss();
                break;
        }
    }

    //解码图片并检测人脸
    private void Detector(final byte[] data,int type) {
        // A zero handle or missing bytes ends the attempt before any thread work; serverError
        // restarts the preview and shows the generic error toast.
        if (faceHandle == 0 || data == null){
            dismissDialog();
            serverError();
            return;
        }

        // Decoding and dealBitmap run on the executor and the result arrives on the main thread;
        // any exception in either step reaches onError.
        Observable.just(data)
                .flatMap(new Function<byte[], ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(byte[] bytes) throws Exception {
                        // decodeSampleBitmap is given bounds of 2000 by 2000; dealBitmap then caps
                        // the exact size.
                        return Observable.just(BitmapUtil.decodeSampleBitmap(data, 2000, 2000));
                    }
                }).map(new Function<Bitmap, Bitmap>() {
            @Override
            public Bitmap apply(Bitmap bitmap) throws Exception {
                return dealBitmap(bitmap,type);
            }
        }).subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets the back key and onDestroyView cancel
                        // a decode still in progress.
                        mCompositeDisposable.add(d);
                        dialog.setMessage("正在通过本地环境检测...");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {

                        // The bitmap is saved before the face count, because checkEnvironment
                        // reads the photo back from this file and not from the original bytes.
                        fileName = FileTool.saveFileWithSuffix(getContext(), bitmap);
                        if (bitmap != null) {
                            captureCheck(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.toast("制作图片失败");
                        surfaceView.startPreview();
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //判断人脸
    private void captureCheck(final Bitmap bitmap) {
        Observable.just(bitmap).map(new Function<Bitmap, Integer>() {
            @Override
            public Integer apply(Bitmap bitmap) throws Exception {
                // The count runs on the executor, the same thread that later runs
                // LQ_GetEnvironment and LQ_Uninit on this handle.
                return faceModule.LQ_GetFaceNumber(faceHandle, bitmap);
            }
        }).subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer faceNum) {
                        // The bitmap is recycled once it has been counted; later steps use only
                        // the saved file.
                        bitmap.recycle();
                        // Only a count of one face goes on to the environment check: 0 faces, or 2
                        // and more, restart the preview and show the retake toast.
                        if (faceNum != 0 && faceNum <= 1) {
                            checkEnvironment();
                        } else {
                            surfaceView.startPreview();
                            dismissDialog();
                            String ToastFirst = "<font color='#fd9620'>" + "没有检测到人脸或检测到多张人脸" + "</font>";
                            CustomToast.makeText(getContext(), Html.fromHtml(ToastFirst), "请重新拍照", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.toast("人脸检测失败");
                        surfaceView.startPreview();
                        dismissDialog();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void checkEnvironment() {
        // The check runs on the executor after the face count, and the array comes back to the
        // main thread. results is also kept for localCheckResult.
        mCompositeDisposable.add(Observable.fromCallable(new Callable<int[]>() {
                    @Override
                    public int[] call() throws Exception {
                        // The array is both returned and kept in results; on the main thread the
                        // Consumer reads it as ints, and localCheckResult receives the same array
                        // through results.
                        return results = faceModule.LQ_GetEnvironment(faceHandle);
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<int[]>() {
            @Override
            public void accept(int[] ints) throws Exception {
                if (isQualify(ints)) {
                    // The upload payload is the processed file that Detector saved, not the raw
                    // camera or gallery bytes.
                    final byte[] data = FileTool.getBytes(Config.BASE_FOLDER_NAME + File.separator + fileName);
                    if (data != null) {
                        dialog.setMessage(getString(R.string.camera_activity_line_to_deal));
                        uploadPic(data);
                    } else {
                        surfaceView.startPreview();
                        dismissDialog();
                        serverError();
                    }
                } else {
                    dismissDialog();
                    localCheckResult(fileName,results);
                }
            }
        }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.toast("人脸检测失败");
                        surfaceView.startPreview();
                        dismissDialog();
                    }
                }));
    }

    private void uploadPic(final byte[] data) {
        // Base64.DEFAULT inserts line breaks into the output; the JSON encoder escapes them inside
        // the string value.
        String base64String = Base64.encodeToString(data, Base64.DEFAULT);
        LogUtil.d("文件大小1： " + data.length);
        HttpService httpService = RetrofitWrapper.getInstance1().create(HttpService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("file", base64String);
        String objectString = JSON.toJSONString(map);
        // The request body is a JSON object with a single "file" key that holds the base64 image.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectString);
        Call<ResponseBody> uploadSpecPic = httpService.cj(requestBody);
        uploadSpecPic.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // answer is ignored.
                dismissDialog();
                // A screen already left takes no answer.
                if (!isAdded()) {
                    return;
                }
                String string = null;
                try {
                    if (response.body() != null) {
                        string = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // string stays null when the body is absent or cannot be read. Only a bean whose
                // code equals the string "200" continues; any other answer restarts the preview.
                BjBean bean = JSON.parseObject(string, BjBean.class);
                // Comparing the code with "200".equals tolerates a null code, which simply counts
                // as failure.
                if (bean != null && "200".equals(bean.getCode())) {
                    Intent intent = new Intent(getContext(), Caijian.class);
                    intent.putExtra("result", bean.getResult());

                    // The uploaded bytes are written to IMG_CACHE1 before startActivity, so the
                    // file exists by the time Caijian starts.
                    talneno.common.FileTool.writeFile(FileUtil.IMG_CACHE1, data);

                    startActivity(intent);
                } else {
                    serverError();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable t) {
                LogUtil.toast("服务器连接失败");
                surfaceView.startPreview();
                dismissDialog();
            }
        });
    }

    /**
     * Sends the spec, the saved file name and the raw score array to the environment screen;
     * nothing happens once the fragment is detached.
     */
    private void localCheckResult(String fileName,int[] checkResult) {
        if (isAdded()) {
            Intent intent = new Intent(getContext(), EnvironmentVerifyActivity.class);
            intent.putExtra("spec", spec);
            intent.putExtra("fileName",fileName);
            intent.putExtra("results", checkResult);
            startActivity(intent);
        }

    }

    /**
     * The null check covers calls made before initDialog has run.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A null result restarts the preview and shows the failure tip; otherwise the result and the
     * spec go to PreviewActivity.
     */
    private void startPreviewActivity( UploadResultBean uploadResultBean) {
        if (mActivity != null && isAdded()) {
            if (uploadResultBean.getResult() == null) {
                surfaceView.startPreview();
                dismissDialog();
                serverError(R.string.id_photo_fail_tip);
            } else {
                Intent intent = new Intent(mActivity, PreviewActivity.class);
                intent.putExtra("result", uploadResultBean.getResult());

                intent.putExtra("spec", spec);
                startActivity(intent);
            }

        }
    }

    /**
     * Restarts the preview before the toast, so the user can shoot again straight away.
     */
    private void serverError(int resId) {
        surfaceView.startPreview();
        LogUtil.toast(getString(resId));
    }

    private void serverError() {
        surfaceView.startPreview();
        LogUtil.toast("异常错误，请稍后再试");
    }

    /**
     * All seven scores must be strictly below their own bounds, for example 29 passes index 0 and
     * 30 fails it. The array needs at least seven entries, or the exception goes to
     * checkEnvironment's error consumer.
     */
    private boolean isQualify(int[] results) {
        return results[0] < 30 && results[1] < 40 && results[2] < 35 && results[3] < 20 && results[4] < 60 && results[5] < 60
                && results[6] < 101;
    }


    /**
     * Type 0, a camera shot, is rotated by the preview's degree. An image whose longer side
     * exceeds 2000 is scaled so that side becomes 2000 and the aspect ratio is kept, for example
     * 3000x4000 gives height 2000 and width 3000*2000/4000 = 1500, a factor of 0.5 on both axes.
     */
    private Bitmap dealBitmap(Bitmap bitmap,int type) {
        Matrix matrix = new Matrix();
        if (type == 0){
            matrix.postRotate(surfaceView.getDegree());
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > 2000 || height > 2000){
            if (height > width){
                height = 2000;
                // Multiplying before dividing keeps integer precision; the result is truncated,
                // not rounded.
                width = width * height / bitmap.getHeight();
            }else {
                width = 2000;
                height = height * width / bitmap.getWidth();
            }
            float scaleWidth = ((float)width/bitmap.getWidth());
            float scaleHeight = ((float)height/bitmap.getHeight());
            matrix.postScale(scaleWidth, scaleHeight);
        }

        // The rotation and the scale are applied together in one createBitmap call over the whole
        // source, with filtering turned on.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.camera_choose_album:
                // The picked image comes back through onActivityResult under GALLERY_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, GALLERY_CODE);
                break;
            case R.id.camera_turn_camera:
                surfaceView.switchCamera();
                break;

            case R.id.camera_take_photo:
                // The dialog stays up from the shutter until the chain ends or fails.
                dialog.show();
                surfaceView.takePicture(new CameraSurfacePreview.TakePictureListener() {
                    @Override
                    public void onSuccess(byte[] data) {
                        if (data != null) {
                            // Type 0 tells dealBitmap to apply the camera rotation.
                            Detector(data,0);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // The failure is posted to the main looper, so the dialog is dismissed on
                        // the UI thread whichever thread reports the failure.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                    }
                });
                break;
        }
    }
}
