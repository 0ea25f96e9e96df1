/*
 * Takes an ID photo from the camera preview or the gallery, checks it on the device and uploads
 * it. Both sources end in Detector, which decodes the bytes and rotates or scales the image on a
 * single background thread and saves the result. captureCheck then counts faces and
 * checkEnvironment reads environment values, each through that same thread. A photo that passes is
 * read back from the saved file and posted as base64 JSON, and the server's answer opens
 * PreviewActivity. A photo that fails opens EnvironmentVerifyActivity with the values. The
 * progress dialog stays up across the whole chain, and each failure path dismisses it and restarts
 * the camera preview.
 */
package com.cymezo.fld.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.cymezo.fld.activity.EnvironmentVerifyActivity;
import com.cymezo.fld.activity.PreviewActivity;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.domain.Spec;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import us.cymezo.idphotoabroadken.util.BitmapUtil;
import com.cymezo.fld.tool.FileTool;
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
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraFragment extends Fragment implements View.OnClickListener {

    private CameraSurfacePreview surfaceView;
    private Spec spec;
    private ProgressDialog dialog;
    /**
     * Single worker thread, so decoding, every face module call and the final LQ_Uninit run one at
     * a time in the order they were submitted.
     */
    private Executor executor;
    private Context mActivity;
    private CompositeDisposable mCompositeDisposable;
    private FaceModule faceModule;
    /**
     * Set by LQ_Init each time the view is created; Detector treats 0 as an unusable handle and
     * stops before any work.
     */
    private long faceHandle;
    /**
     * Written in Detector's onNext once the processed bitmap is saved, then read by
     * checkEnvironment to reload the bytes for upload, or handed to EnvironmentVerifyActivity.
     */
    String fileName;
    private static final int GALLERY_CODE = 1030;


    /**
     * Filled on the executor inside checkEnvironment's callable and read on the main thread when a
     * photo fails isQualify.
     */
    int[] results;

    /**
     * Spec travels in the arguments bundle, so onCreate can read it back, also when the system
     * recreates the fragment.
     */
    public static CameraFragment newInstance(Spec spec) {

        Bundle args = new Bundle();
        args.putSerializable("spec", spec);
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so startPreviewActivity can build its intent from the context the fragment was
        // attached to.
        this.mActivity = context;
    }

    public CameraFragment() {
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by newInstance; a fragment built with the bare constructor
        // has none to read.
        spec = (Spec) getArguments().getSerializable("spec");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);

        initDialog();
        initUI(rootView);
        mCompositeDisposable = new CompositeDisposable();
        // A new handle is taken for every view, and onDestroyView releases it, so the two stay
        // paired per view lifetime.
        faceModule = FaceModule.getIntance();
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
        // Copied to a local so the queued task frees this view's handle even if a later
        // onCreateView has already replaced faceHandle.
        final long handle = faceHandle;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                faceModule.LQ_Uninit(handle);
            }
        });
    }

    private void initUI(View rootView) {
        surfaceView = rootView.findViewById(R.id.camera_surface_view);
        rootView.findViewById(R.id.camera_turn_camera).setOnClickListener(this);
        rootView.findViewById(R.id.camera_take_photo).setOnClickListener(this);
        rootView.findViewById(R.id.camera_choose_album).setOnClickListener(this);
    }

    private void initDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getString(R.string.dialog_title_local));
        dialog.setMessage(getString(R.string.camera_activity_line_to_deal));
        // Not cancelable, so the key listener below is the only way the user can close it while
        // work is pending.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截返回键 重新开启预览
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back closes the dialog, disposes the pending decode and checks, and restarts
                    // the camera so the user can shoot again.
                    dismissDialog();
                    mCompositeDisposable.clear();
                    try {
                        surfaceView.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the key event unconsumed after the cleanup above.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shown first so that each exit below, early or after the chain, has a dialog to dismiss.
        dialog.show();
        if (resultCode != Activity.RESULT_OK) {
            dialog.dismiss();
            return;
        }
        if (data == null) {
            dialog.dismiss();
            return;
        }
        switch (requestCode) {
            case GALLERY_CODE:
                Uri uri = data.getData();
                String stringPath = FileTool.uriToStringPath(uri, getContext());
                if (TextUtils.isEmpty(stringPath)) {
                    LogUtil.toast("照片路劲不存在");
                    dialog.dismiss();
                } else {
                    //大于10M
                    File file = new File(stringPath);
                    // Limit is 10 × 1024 × 1024 = 10,485,760 bytes; a 12,000,000-byte file is
                    // refused before it is read into memory.
                    if (file.length() > 10 * 1024 * 1024) {
                        LogUtil.toast(getString(R.string.camera_activity_too_large_photo));
                        dialog.dismiss();
                    } else {
                        LogUtil.d("文件大小： " + file.length());
                        // Type 1 marks a gallery image, which dealBitmap scales but does not
                        // rotate.
                        Detector(FileTool.getBytes(file.getAbsolutePath()), 1);
                    }
                }

                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    private void Detector(final byte[] data, final int type) {

        // With no face handle or no bytes, nothing can be checked, so the error toast is shown and
        // the preview restarted at once.
        if (faceHandle == 0 || data == null) {
            dismissDialog();
            serverError();
            return;
        }
        Observable.just(data)
                .flatMap(new Function<byte[], ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(@NonNull byte[] bytes) throws Exception {
                        // Decoding is bounded by 2000 × 2000 so that dealBitmap gets a bitmap of
                        // manageable size.
                        return Observable.just(BitmapUtil.decodeSampleBitmap(data, 2000, 2000));
                    }
                })
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull Bitmap bitmap) throws Exception {

                        return dealBitmap(bitmap, type);
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that the back key or onDestroyView can cancel the chain
                        // through clear().
                        mCompositeDisposable.add(d);
                        dialog.setMessage("正在通过本地环境检测...");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The file is saved before the face check because both later paths, upload
                        // and environment review, work from the saved file rather than the bitmap.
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


    private void captureCheck(final Bitmap bitmap) {
        Observable.just(bitmap)
                .map(new Function<Bitmap, Integer>() {
                    @Override
                    public Integer apply(@NonNull Bitmap bitmaps) throws Exception {
                        // Counts faces in the transformed bitmap through the handle created for
                        // this view.
                        return faceModule.LQ_GetFaceNumber(faceHandle, bitmaps);
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer faceNum) {
                        // The bitmap is no longer needed once the count is known; later steps use
                        // the saved file.
                        bitmap.recycle();
                        // Only exactly one face continues; zero or several faces restart the
                        // preview and show a retake toast.
                        if (faceNum == 0 || faceNum > 1) {
                            surfaceView.startPreview();
                            dismissDialog();
                            String ToastFirst = "<font color='#fd9620'>没有检测到人脸或检测到多张人脸</font>";
                            CustomToast.makeText(getContext(), Html.fromHtml(ToastFirst), "请重新拍照", Toast.LENGTH_SHORT).show();

                        } else {
                            checkEnvironment();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        bitmap.recycle();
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
        // The check runs on the executor after the face count, and the result comes back to the
        // main thread.
        //在下一个方法里方便获取检测到的参数值
        mCompositeDisposable.add(Observable.fromCallable(new Callable<int[]>() {
                    @Override
                    public int[] call() throws Exception {
                        // Also stored in the results field, which the failure branch below passes
                        // on.
                        return results = faceModule.LQ_GetEnvironment(faceHandle);
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<int[]>() {
                    @Override
                    public void accept(int[] ints) throws Exception {
                        // A passing photo is uploaded; a failing one goes to
                        // EnvironmentVerifyActivity with the raw values so the user can see what
                        // fell short.
                        if (isQualify(ints)) {
                            // Same path and name that FileTool.saveFileWithSuffix produced in
                            // Detector; null bytes mean the file could not be read back.
                            byte[] bytes = FileTool.getBytes(Config.BASE_FOLDER_NAME + File.separator + fileName);
                            if (bytes != null) {
                                uploadPic(bytes);
                            } else {
                                surfaceView.startPreview();
                                dismissDialog();
                                serverError();
                            }
                        } else {
                            dismissDialog();
                            localCheckResult(fileName, results);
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

    /**
     * 上传图片
     *
     * @param data 图片
     */
    private void uploadPic(final byte[] data) {

        // The whole image is sent inline as base64 inside the JSON body.
        String base64String = Base64.encodeToString(data, Base64.DEFAULT);
        LogUtil.d("文件大小1： " + data.length);
        //通过封装的实例对象调用create()方法
        HttpService httpService = RetrofitWrapper.getInstance().create(HttpService.class);

        HashMap<String, String> map = new HashMap<>();
        map.put("spec_id", spec.getSpec_id());
        map.put("file", base64String);
        PackageManager pm = getActivity().getPackageManager(); // 获得PackageManager对象
        // Stays 1 if the package lookup throws, so the request always carries a version_number.
        int code = 1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("version_number", code + "");
        // Keys spec_id, file and version_number are serialized to one JSON object and sent with a
        // UTF-8 JSON content type.
        String objectString = JSON.toJSONString(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectString);
        Call<UploadResultBean> uploadSpecPic = httpService.uploadSpecPic(requestBody);
        uploadSpecPic.enqueue(new Callback<UploadResultBean>() {
            @Override
            public void onResponse(@NonNull Call<UploadResultBean> call, @NonNull Response<UploadResultBean> response) {
                dismissDialog();
                // A screen already left takes no answer.
                if (!isAdded()) {
                    return;
                }
                // An empty body, for example from a non-success HTTP status, counts as a failed
                // upload.
                if (response.body() == null) {
                    surfaceView.startPreview();
                    serverError(R.string.id_photo_upload_fail);
                } else {
                    startPreviewActivity(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UploadResultBean> call, @NonNull Throwable t) {
                LogUtil.toast("服务器连接失败");
                surfaceView.startPreview();
                dismissDialog();
            }
        });

    }


    /**
     * 本地检测结果
     *
     * @param results 数组
     */

    private void localCheckResult(String fileName, int[] results) {
        // Skipped when the fragment is detached, since starting an activity then needs a host.
        if (isAdded()) {
            Intent intent = new Intent(getContext(), EnvironmentVerifyActivity.class);
            intent.putExtra("spec", spec);
            intent.putExtra("fileName", fileName);
            intent.putExtra("results", results);
            startActivity(intent);
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 上传图片服务器返回结果
     *
     * @param uploadResultBean 返回结果
     */
    private void startPreviewActivity(UploadResultBean uploadResultBean) {
        if (mActivity == null || !isAdded()) {
            return;
        }
        // A body without a result is shown as a failure instead of opening an empty preview.
        if (uploadResultBean.getResult() == null) {
            surfaceView.startPreview();
            dismissDialog();
            serverError(R.string.id_photo_fail_tip);
            return;
        }
        Intent intent = new Intent(mActivity, PreviewActivity.class);
        intent.putExtra("result", uploadResultBean.getResult());
        intent.putExtra("spec", spec);
        startActivity(intent);
    }

    /**
     * Both overloads restart the camera preview before the toast so the user can retry.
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
     * Each of the seven values must be below its own limit; {10, 20, 30, 10, 50, 50, 100} passes,
     * while raising the last to 101 or the first to 30 fails. The array must hold at least seven
     * entries.
     */
    private boolean isQualify(int[] results) {
        return results[0] < 30 && results[1] < 40 && results[2] < 35 &&
                results[3] < 20 && results[4] < 60 && results[5] < 60 && results[6] < 101;
    }



    private Bitmap dealBitmap(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        // Type 0 is a camera capture and is rotated by the preview's current degree; gallery
        // images keep their orientation.
        if (type == 0) {
            matrix.postRotate(surfaceView.getDegree());
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Longer side is brought down to 2000 while the aspect ratio is kept; 3000 × 4000 gives
        // 1500 × 2000, so both scales are 0.5, and 2500 × 2500 gives 2000 × 2000. Sizes up to 2000
        // are left unscaled.
        if (width > 2000 || height > 2000) {
            int newWidth;
            int newHeight;
            if (height > width) {
                newHeight = 2000;
                newWidth = width * newHeight / height;
            } else {
                newWidth = 2000;
                newHeight = height * newWidth / width;
            }

            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;
            matrix.postScale(scaleWidth, scaleHeight);
        }

        // Applies the rotation and then the scale to the full source with filtering on, so a
        // scaled image is smoothed rather than pixel-skipped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_turn_camera:
                surfaceView.switchCamera();
                break;
            case R.id.camera_take_photo:
                // Dialog goes up before capture; Detector and its callbacks take it down on every
                // later failure.
                dialog.show();
                surfaceView.takePicture(new CameraSurfacePreview.TakePictureListener() {
                    @Override
                    public void onSuccess(byte[] data) {
                        // Type 0 tells dealBitmap to rotate by the camera degree.
                        if (data != null) Detector(data, 0);
                    }

                    @Override
                    public void onFailed() {
                        // Posted to the main looper so the dialog is dismissed on the UI thread,
                        // whatever thread reports the failure.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                    }
                });
                break;
            case R.id.camera_choose_album:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The pick result comes back through onActivityResult under GALLERY_CODE, which
                // applies the size limit and calls Detector with type 1.
                startActivityForResult(intent, GALLERY_CODE);


                break;
            default:
                break;
        }
    }

}
