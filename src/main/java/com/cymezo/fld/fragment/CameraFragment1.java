/*
 * Captures a photo from the camera preview or takes one from the gallery, checks it on the device,
 * then either uploads it or opens an environment verification screen. A click or gallery result
 * calls Detector, which decodes and resizes the image; captureCheck then counts faces, and
 * checkEnvironment scores the scene. If the scores pass, uploadPic sends the saved file; if not,
 * localCheckResult opens EnvironmentVerifyActivity. The decode, the native FaceModule calls and
 * the handle release all run on one single-thread executor, while UI work returns to the main
 * thread. The steps share the progress dialog, the subscription container, faceHandle, fileName
 * and results.
 */
package com.cymezo.fld.fragment;

import android.annotation.SuppressLint;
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
import com.cymezo.fld.activity.BJHuanbeijing;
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

import talneno.common.Utility;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraFragment1 extends Fragment implements View.OnClickListener {
    private CameraSurfacePreview surfaceView;
    /**
     * Request code for the gallery pick; onActivityResult only acts on this code and dismisses the
     * dialog for any other.
     */
    private static final int GALLERY_CODE = 1030;
    private ProgressDialog dialog;
    /**
     * One thread runs every decode, LQ_GetFaceNumber, LQ_GetEnvironment and LQ_Uninit task in
     * order, so native calls on one handle never overlap.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Set in Detector's onNext to the name of the saved bitmap file. checkEnvironment reads the
     * bytes back from this name, and localCheckResult passes it on.
     */
    String fileName;
    private Spec spec;
    /**
     * Returned by LQ_Init in onCreateView; Detector treats 0 as a failed init and stops before any
     * work.
     */
    private long faceHandle;
    private CompositeDisposable mCompositeDisposable; //rxjava的所有订阅容器，方便取消
    private FaceModule faceModule;
    /**
     * Set in onAttach and checked for null in startPreviewActivity before it builds its intent.
     */
    private Context mActivity;

    /**
     * onCreate reads the spec back from the arguments under the same "spec" key, so the fragment
     * must be built here for that lookup to find it.
     */
    public static CameraFragment1 newInstance(Spec spec) {
        Bundle args = new Bundle();
        args.putSerializable("spec", spec);
        CameraFragment1 fragment = new CameraFragment1();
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

    @SuppressLint("CheckResult")
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        initDialog();
        initUI(rootView);
        // Created before any pipeline subscribes, because onSubscribe and checkEnvironment add to
        // it.
        mCompositeDisposable = new CompositeDisposable();

        faceModule = FaceModule.getIntance();
        // Each view gets its own native handle, which onDestroyView releases on the executor.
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
        // The handle is copied to a local, so the release frees this view's handle even if a later
        // onCreateView replaces the field first.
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
        // Plain cancel is off, so only the key listener below reacts to back: it dismisses the
        // dialog, clears pending steps and restarts the preview.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    dismissDialog();
                    mCompositeDisposable.clear();
                    try {
                        surfaceView.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the key event unconsumed in every case.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is shown before the result is checked, so every early-exit branch below has
        // to dismiss it.
        dialog.show();
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                dialog.dismiss();
                return;
            }
            switch (requestCode) {
                case GALLERY_CODE:
                    Uri uri = data.getData();
                    String stringPath =  FileTool.uriToStringPath(uri, getContext());
                    if(TextUtils.isEmpty(stringPath)){
                        LogUtil.toast("照片路劲不存在");
                        dialog.dismiss();
                    }else {
                        File file = new File(stringPath);
                        // Files over 10 * 1024 * 1024 = 10,485,760 bytes are rejected before they
                        // are read into memory.
                        if (file.length() > 10 * 1024 * 1024) {
                            LogUtil.toast(getString(R.string.camera_activity_too_large_photo));
                            dialog.dismiss();
                        }else {
                            LogUtil.d("文件大小： " + file.length());
                            // Type 1 marks a gallery image, so dealBitmap applies no camera
                            // rotation to it.
                            Detector(FileTool.getBytes(file.getAbsolutePath()), 1);
                        }
                    }
                    break;
                default:
                    dialog.dismiss();
                    break;
            }
        } else {
            dialog.dismiss();
        }
    }

    @SuppressLint("CheckResult")
    private void Detector(final byte[] data, final int type) {
        // No handle or no bytes ends the attempt at once: the dialog closes, the preview restarts
        // and a generic error toast shows.
        if (faceHandle == 0 || data == null) {
            dismissDialog();
            serverError();
            return;
        }

        Observable.just(data)
                .flatMap(new Function<byte[], ObservableSource<Bitmap>>() {//小图获得
                    @Override
                    public ObservableSource<Bitmap> apply(byte[] bytes) throws Exception {
                        // Decodes with 2000 as both size arguments; dealBitmap then caps the
                        // longer side at exactly 2000.
                        return Observable.just(BitmapUtil.decodeSampleBitmap(data, 2000, 2000));
                    }
                })
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(Bitmap bitmap) throws Exception {
                        return dealBitmap(bitmap, type);
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets the dialog's back key and
                        // onDestroyView cancel the decode.
                        mCompositeDisposable.add(d);
                        dialog.setMessage("正在通过本地环境检测...");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The bitmap is written to a file before the check steps. That file, not
                        // the bitmap, is what gets uploaded or passed on later.
                        fileName = FileTool.saveFileWithSuffix(getContext(), bitmap);
                        if (bitmap != null) {
                            // captureCheck recycles this bitmap once the face count is in, so it
                            // must not be used after this call.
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

    //照相后进行人脸数目检测
    int[] results;

    @SuppressLint("CheckResult")
    private void captureCheck(final Bitmap bitmap) {
        Observable.just(bitmap)
                .map(new Function<Bitmap, Integer>() {
                    @Override
                    public Integer apply(Bitmap bitmap) throws Exception {
                        // Runs on the executor after the decode, on the same handle that later
                        // gives the environment scores.
                        return faceModule.LQ_GetFaceNumber(faceHandle, bitmap);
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
                        // The pixels are no longer needed after counting, because the later steps
                        // use the saved file.
                        bitmap.recycle();
                        // Only exactly one face goes on. Zero or two or more faces restart the
                        // preview and ask for a new photo.
                        if (faceNum == 0 || faceNum > 1) {
                            surfaceView.startPreview();
                            dismissDialog();
                            String ToastFirst = "<font color='#fd9620'>没有检测到人脸或检测到多张人脸</font>";
                            CustomToast.makeText(getContext(), Html.fromHtml(ToastFirst), "请重新拍照", Toast.LENGTH_SHORT).show();
                        }else {
                            checkEnvironment();//进行环境检测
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


    @SuppressLint("CheckResult")
    private void checkEnvironment(){
        // LQ_GetEnvironment runs on the executor after the face count, and the finished array is
        // delivered on the main thread.
        mCompositeDisposable.add(Observable.fromCallable(new Callable<int[]>() {
                    @Override
                    public int[] call() throws Exception {
                        // Also stored in the field results; the failing branch reads the field,
                        // which holds this same array.
                        return results = faceModule.LQ_GetEnvironment(faceHandle);
                    }
                })
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<int[]>() {
                    @Override
                    public void accept(int[] ints) throws Exception {
                        if(isQualify(ints)){
                            // The image is read again from Config.BASE_FOLDER_NAME plus the saved
                            // name. Null bytes end the attempt with a generic error.
                            byte[] bytes = FileTool.getBytes(Config.BASE_FOLDER_NAME + File.separator + fileName);//映例图片获取
                            if(bytes!=null){
                                // The dialog stays open during the upload; onResponse closes it.
                                dialog.setMessage(getString(R.string.camera_activity_line_to_deal));
                                uploadPic(bytes);
                            }else{
                                surfaceView.startPreview();
                                dismissDialog();
                                serverError();
                            }
                        }else {
                            dismissDialog();
                            // A failed check opens the verification screen with the saved file
                            // name and all the scores, instead of uploading.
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

    private void uploadPic(byte[] data) {
        // Flag 0 is Base64.DEFAULT, which inserts a line break every 76 output characters.
        String base64String = Base64.encodeToString(data, 0);
        LogUtil.d("文件大小1： " + data.length);

        HttpService httpService = RetrofitWrapper.getInstance1().create(HttpService.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("file", base64String);
        // The body is a JSON object with one key, "file", that holds the base64 text.
        String objectString = JSON.toJSONString(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectString);

        Call<ResponseBody> uploadSpecPic = httpService.xgbj(requestBody);
        uploadSpecPic.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The dialog closes before the isAdded check, so it does not stay up over a screen
                // already left.
                dismissDialog();
                // A screen already left takes no answer.
                if (!isAdded()) {
                    return;
                }
                String string = null;
                try {
                    if (response.body() != null) {
                        // The body stream is read once. An IOException leaves string as null, and
                        // parsing then decides between the two branches below.
                        string = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BjBean bean = JSON.parseObject(string, BjBean.class);
                // Only code "200" opens BJHuanbeijing. Any other answer restarts the preview and
                // says so.
                if (bean != null && "200".equals(bean.getCode())) {
                    // Logs how many file names came back in the result.
                    Utility.showLogTest("size="+bean.getResult().getFile_name_list().size());
                    Intent intent = new Intent(getContext(), BJHuanbeijing.class);
                    intent.putExtra("result", bean.getResult());
                    Utility.showLogTest("base64String=-------------------------------------");
                    startActivity(intent);
                } else {
                    serverError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Covers network and conversion failures. Unlike onResponse, this path does not
                // check isAdded before it touches the preview.
                LogUtil.toast("服务器连接失败");
                surfaceView.startPreview();
                dismissDialog();
            }
        });
    }

    private void localCheckResult(String fileName, int[] results) {
        // This runs after asynchronous work, so a fragment already detached opens nothing.
        if (isAdded()) {
            Intent intent = new Intent(getContext(), EnvironmentVerifyActivity.class);
            intent.putExtra("spec", spec);
            intent.putExtra("fileName", fileName);
            intent.putExtra("results", results);
            startActivity(intent);
        }
    }

    private void dismissDialog(){
        // Only a dialog that is showing is dismissed, so the many paths that call this may overlap
        // without harm.
        if(dialog!=null&&dialog.isShowing()){
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Opens PreviewActivity with the upload result and spec. A null result restarts the preview
     * and shows id_photo_fail_tip instead.
     */
    private void startPreviewActivity(UploadResultBean uploadResultBean) {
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
     * Restarts the preview and shows the given string resource; callers close the dialog
     * themselves.
     */
    private void serverError(int resId) {
        surfaceView.startPreview();
        LogUtil.toast(getString(resId));
    }

    /**
     * Same as above with a fixed generic message. It does not close the dialog, so callers pair it
     * with dismissDialog.
     */
    private void serverError() {
        surfaceView.startPreview();
        LogUtil.toast("异常错误，请稍后再试");
    }

    private boolean isQualify(int[] results) {
        // All seven scores must be strictly below their limits, in order 30, 40, 35, 20, 60, 60,
        // 101. For example, {10,20,30,19,50,50,100} passes, but a fourth score of 20 fails because
        // 20 is not below 20. The array needs at least seven entries.
        return results[0] < 30 && results[1] < 40 && results[2] < 35 && results[3] < 20 && results[4] < 60 && results[5] < 60 && results[6] < 101;
    }

    private Bitmap dealBitmap(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        // Only camera shots (type 0) are rotated by the preview's degree; gallery images keep
        // their orientation.
        if (type == 0) {
            matrix.postRotate(surfaceView.getDegree());
        }
        //如果大于2000*2000 进行图片压缩
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 3000x4000 image is taller, so newHeight is 2000 and newWidth is
        // 3000*2000/4000 = 1500, giving scales of 0.5. Integer division truncates, so a 2999x4000
        // image gets a width of 1499.
        if (width > 2000 || height > 2000) {
            int newWidth = width;
            int newHeight = height;
            if (height > width) {
                newHeight = 2000;
                newWidth = (width * newHeight) / height;
            } else {
                newWidth = 2000;
                newHeight = (height * newWidth) / width;
            }
            float scaleWidth = newWidth / ((float) width);
            float scaleHeight = newHeight / ((float) height);
            // The scale is appended after the rotation and is computed from the unrotated width
            // and height.
            matrix.postScale(scaleWidth, scaleHeight);
        }
        // The full source area is redrawn through the matrix with filtering on.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_choose_album:
                // The pick returns to onActivityResult under GALLERY_CODE, where the size check
                // and Detector run.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, GALLERY_CODE);
                break;
            case R.id.camera_take_photo:
                // The dialog is shown before capture starts. onFailed closes it, and onSuccess
                // with data hands off to Detector, whose paths close it.
                dialog.show();
                surfaceView.takePicture(new CameraSurfacePreview.TakePictureListener() {
                    @Override
                    public void onSuccess(byte[] data) {
                        if (data != null) {
                            // Type 0 marks a camera shot, so dealBitmap rotates it by the
                            // preview's degree.
                            Detector(data, 0);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // The close is posted to the main looper, so the dialog is dismissed on
                        // the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                    }
                });
                break;
            case R.id.camera_turn_camera:
                // Only switches the preview camera; no check pipeline starts.
                surfaceView.switchCamera();
                break;
        }
    }
}
