/*
 * Ends the photo-save chain: it adds its subscription to the activity's CompositeDisposable and
 * changes the dialog text, then asks the media scanner to index each saved path. Completion opens
 * the next screen through the activity; an error only toasts and closes the dialog, leaving the
 * user on the payment screen.
 */
package com.cymezo.fld.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cymezo.fld.tool.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class MediaScanObserver implements Observer<String> {
    final PaymentActivity1 activity;

    MediaScanObserver(PaymentActivity1 paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onSubscribe(Disposable d) {
        activity.compositeDisposable.add(d);
        if (activity.progressDialog != null)
            activity.progressDialog.setMessage("保存证件照中...");

    }

    public void onNext(String s) {
        Uri uriPath = Uri.parse("file://" + s);
        LogUtil.d("path: " + s + "\nuriPath: " + uriPath.toString());
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uriPath);
        activity.sendBroadcast(intent);
    }

    public void onError(Throwable e) {
        Toast.makeText(activity, "未获取有效信息", Toast.LENGTH_SHORT).show();
        activity.dismissDialog();
    }

    public void onComplete() {
        LogUtil.d("onComplete");
        activity.startTargetActivity();
    }
}
