/*
 * Shows the paid photo and, when present, its print sheet, and offers saving, adding to the
 * gallery, mailing and a jump to MainActivity. The static helpers are shared with
 * ExtractPicActivity1. savePhotos and sendEmail both gather bytes through photoBytes on an IO
 * thread, which reads a local path or downloads an address, then finish on the main thread.
 * askEmail limits mailing by a per-order count in SpTool, and only a successful send raises that
 * count.
 */
package com.cymezo.fld.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.cymezo.IDPhotoVerify.util.HongbaoFX;
import com.cymezo.fld.R;
import com.cymezo.fld.activity.base.BaseActivity;
import com.cymezo.fld.config.Config;
import com.cymezo.fld.databinding.ActivityExtractPicBinding;
import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.manager.RetrofitWrapper;
import com.cymezo.fld.tool.FileTool;
import com.cymezo.fld.tool.LogUtil;
import com.cymezo.fld.tool.SpTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The paid ID photo and its print sheet: download them, add them to the gallery, mail them, or
 * contact the service.
 */
public class ExtractPicActivity extends BaseActivity {
    /**
     * Prefix for the relative "url" and "composingUrl" extras; both the image views and photoUrls
     * prepend it.
     */
    static final String PHOTO_BASE = "http://knowledge.sample-studio.example/";
    /**
     * Per-order limit on successful mail sends, checked before the address dialog opens.
     */
    private static final int MAX_EMAILS = 3;

    private String orderId;
    private String url;
    private String composingUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityExtractPicBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_extract_pic);
        // Also the key under which SpTool counts mails for this order.
        orderId = getIntent().getStringExtra("order_id");
        url = getIntent().getStringExtra("url");
        composingUrl = getIntent().getStringExtra("composingUrl");
        binding.specInfoTitle.setText(getIntent().getStringExtra("spec_name"));
        // With no "url" extra, the main image stays empty.
        if (url != null) {
            binding.extractImage.setImageURI(PHOTO_BASE + url);
        }
        // With no print-sheet address, its image is hidden and photoUrls returns one entry instead
        // of two.
        if (TextUtils.isEmpty(composingUrl)) {
            binding.extractComposingImage.setVisibility(View.GONE);
        } else {
            binding.extractComposingImage.setImageURI(PHOTO_BASE + composingUrl);
        }
        binding.extractDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhotos(ExtractPicActivity.this, photoUrls(), false);
            }
        });
        binding.extractGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhotos(ExtractPicActivity.this, photoUrls(), true);
            }
        });
        binding.extractEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askEmail(ExtractPicActivity.this, orderId, photoUrls());
            }
        });
        binding.tvExtractContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUs(ExtractPicActivity.this);
            }
        });
        HongbaoFX.INSTANCE.hongbao(this);
    }

    /**
     * Photo first, then the sheet if any, for example [base + url, base + composingUrl].
     * savePhotos names the first entry's folder in its toast.
     */
    private List<String> photoUrls() {
        List<String> urls = new ArrayList<>();
        urls.add(PHOTO_BASE + url);
        if (!TextUtils.isEmpty(composingUrl)) {
            urls.add(PHOTO_BASE + composingUrl);
        }
        return urls;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** A photo's bytes: read from the file when it is a path, downloaded when it is an address. */
    private static byte[] photoBytes(HttpService service, String photo) throws Exception {
        // A leading "/" marks a local file, as with the cropped image that ExtractPicActivity1
        // passes.
        if (photo.startsWith("/")) {
            return FileTool.getBytes(photo);
        }
        // execute() blocks, so this must run off the main thread; both callers map on
        // Schedulers.io.
        ResponseBody body = service.downloadIdPhoto(photo).execute().body();
        if (body == null) {
            // Throwing here ends the stream, so the caller's error consumer shows its failure
            // toast.
            throw new IllegalStateException("download failed: " + photo);
        }
        return body.bytes();
    }

    /** Saves the photos into the photo folder; with toGallery the media scanner is told of each. */
    static void savePhotos(final Activity activity, List<String> urls, final boolean toGallery) {
        // Files go to Config.BASE_FOLDER_NAME. Because toList waits for the whole stream, the
        // result arrives only after every photo is written.
        final HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);
        Observable.fromIterable(urls).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Each file is named by the address's last path segment, so two addresses ending
                // in the same name write the same file.
                File file = new File(Config.BASE_FOLDER_NAME, Uri.parse(s).getLastPathSegment());
                // A failed write throws, which stops the stream. Photos already written stay on
                // disk, later ones are skipped, and no success toast is shown.
                if (!FileTool.writeFile(file.getPath(), photoBytes(service, s))) {
                    throw new IllegalStateException("cannot write " + file);
                }
                return file.getPath();
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> paths) {
                        for (String path : paths) {
                            // The scanner broadcast makes each saved file appear in the gallery;
                            // without toGallery, the files are only written.
                            if (toGallery) {
                                Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                scan.setData(Uri.fromFile(new File(path)));
                                activity.sendBroadcast(scan);
                            }
                        }
                        // With toGallery the text is fixed; otherwise it names the parent folder
                        // of the first saved file.
                        LogUtil.toast(toGallery ? "已添加到相册" : "已保存到 " + new File(paths.get(0)).getParent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.toast("保存失败，请稍后再试");
                    }
                });
    }

    /** Asks for an address and mails the photos there, at most MAX_EMAILS times per order. */
    static void askEmail(final Activity activity, final String orderId, final List<String> urls) {
        // The count is read here and raised in sendEmail only after a successful response, so
        // failed attempts do not use up the limit.
        final SpTool spTool = new SpTool(activity);
        if (spTool.judgeEmailNumber(orderId) >= MAX_EMAILS) {
            LogUtil.toast("每个订单最多发送" + MAX_EMAILS + "次邮件");
            return;
        }
        final EditText address = new EditText(activity);
        address.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        address.setHint("请输入邮箱地址");
        new AlertDialog.Builder(activity)
                .setTitle("发送到邮箱")
                .setView(address)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String to = address.getText().toString().trim();
                        // An invalid address only shows a toast. The dialog still closes, because
                        // AlertDialog buttons dismiss it, so the user must tap mail again.
                        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(to).matches()) {
                            LogUtil.toast("邮箱地址不正确");
                            return;
                        }
                        sendEmail(spTool, orderId, to, urls);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void sendEmail(final SpTool spTool, final String orderId, final String to, final List<String> urls) {
        final HttpService service = RetrofitWrapper.getInstance().create(HttpService.class);
        // Each photo becomes one "attachments" form part, named by its last path segment and typed
        // image/jpeg. All parts are built on IO before the mail call is made.
        Observable.fromIterable(urls).map(new Function<String, MultipartBody.Part>() {
            @Override
            public MultipartBody.Part apply(String s) throws Exception {
                return MultipartBody.Part.createFormData("attachments", Uri.parse(s).getLastPathSegment(),
                        RequestBody.create(MediaType.parse("image/jpeg"), photoBytes(service, s)));
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MultipartBody.Part>>() {
                    @Override
                    public void accept(List<MultipartBody.Part> files) {
                        MediaType text = MediaType.parse("text/plain");
                        // Arguments are positional and must follow the order of
                        // HttpService.email's parameters. Only the recipient and the order id in
                        // the body change per call.
                        Call<ResponseBody> call = service.email(RequestBody.create(text, "YOUR_MAIL_API_USER"),
                                RequestBody.create(text, "YOUR_MAIL_API_KEY"),
                                RequestBody.create(text, "service@idphoto.example"),
                                RequestBody.create(text, "证件照研究院"),
                                RequestBody.create(text, to),
                                RequestBody.create(text, "您的证件照"),
                                RequestBody.create(text, "id_photo"),
                                RequestBody.create(text, "{}"),
                                RequestBody.create(text, "订单 " + orderId + " 的证件照"),
                                files);
                        // enqueue is asynchronous, and Retrofit delivers these callbacks on
                        // Android's main thread.
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Only a 2xx status counts as a send for the order; other statuses
                                // and network errors just show a toast.
                                if (response.isSuccessful()) {
                                    spTool.changeEmailCache(orderId);
                                    LogUtil.toast("已发送到 " + to);
                                } else {
                                    LogUtil.toast("邮件发送失败");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                LogUtil.toast("邮件发送失败");
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    // Reached when building an attachment fails, for example a download with an
                    // empty body; no mail is sent then.
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.toast("邮件发送失败");
                    }
                });
    }

    /** Opens the contact tab of the main screen. */
    static void contactUs(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("xxki", 2));
    }
}
