/*
 * Writes debug and error logs under one tag and shows short or timed toasts with the application
 * context, so callers need no Context of their own.
 */
package com.cymezo.fld.tool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cymezo.fld.DetectionApplication;

/**
 * Logging and toasts through the application's context, from any thread.
 */
public class LogUtil {
    private static final String TAG = "IDPhoto";

    /**
     * String.valueOf turns a null message into the text null, so the log call always gets a
     * string.
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(final String msg, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DetectionApplication.ApplContext, msg, duration).show();
            }
        };
        // Toasts must be shown from the main thread. Off that thread, the Runnable is posted to
        // the main looper and runs after toast has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
