/*
 * Maps a photo URL to a saved file: a blocking HttpService call fetches it and FileTool writes the
 * body, returning FileTool's result. As an Rx map step it runs on whatever scheduler the chain
 * subscribes on.
 */
package com.cymezo.fld.activity;

import com.cymezo.fld.manager.HttpService;
import com.cymezo.fld.tool.FileTool;
import com.cymezo.fld.tool.LogUtil;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

class DownloadPhotoFunction implements Function<String, String> {
    final PaymentActivity1 activity;
    final HttpService service;

    DownloadPhotoFunction(PaymentActivity1 paymentActivity, HttpService httpService) {
        this.activity = paymentActivity;
        this.service = httpService;
    }

    public String apply(String s) throws Exception {
        LogUtil.d("url: " + s);
        Call<ResponseBody> call = service.downloadIdPhoto(s);
        Response<ResponseBody> execute = call.execute();
        // The file name is the last path segment up to its first dot plus .jpg, e.g.
        // ".../a/id7.png.bak" gives "id7.jpg".
        return FileTool.writeResponseBodyToDisk(execute.body(), s.substring(s.lastIndexOf('/') + 1).split("\\.")[0] + ".jpg");
    }
}
