/*
 * Stand-in for Umeng's online parameters: fetches them (one JSON object of names to values) from
 * the server stand-in and answers getConfigParams from what it fetched; "" when unset or when the
 * fetch failed (callers map the value in RxJava, which takes no null).
 */
package com.umeng.onlineconfig;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OnlineConfigAgent {
    static final String URL = "http://oc.umeng-stand-in.example/online_params";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private JSONObject params;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /** Drops what was fetched and fetches the parameters again in the background. */
    public void updateOnlineConfig(Context context) {
        synchronized (this) {
            params = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }).start();
    }

    public void setDebugMode(boolean debug) {
    }

    /** Waits for a first fetch if none has been made; call it off the main thread. */
    public String getConfigParams(Context context, String key) {
        JSONObject current;
        synchronized (this) {
            current = params;
        }
        if (current == null) {
            current = fetch();
        }
        String value = current == null ? null : current.getString(key);
        return value == null ? "" : value;
    }

    private JSONObject fetch() {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(URL).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JSONObject fetched = JSON.parseObject(response.body().string());
            synchronized (this) {
                params = fetched;
            }
            return fetched;
        } catch (IOException e) {
            return null;
        }
    }
}
