/*
 * Keeps two lazily built Retrofit clients, one per base URL, each with a Gson converter so
 * response JSON becomes objects. Callers pick a client with getInstance or getInstance1, then call
 * create to get an implementation of a service interface.
 */
package com.cymezo.fld.manager;

import com.cymezo.fld.config.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the main service (getInstance, Config.BASE_URL) and on the picture service
 * (getInstance1, Config.BASE_URL1).
 */
public class RetrofitWrapper {
    private static RetrofitWrapper instance;
    private static RetrofitWrapper instance1;
    private final Retrofit retrofit;

    private RetrofitWrapper(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * synchronized makes the null check and the construction one step, so concurrent first callers
     * share one instance. Config.BASE_URL is read only at that first call.
     */
    public static synchronized RetrofitWrapper getInstance() {
        if (instance == null) {
            instance = new RetrofitWrapper(Config.BASE_URL);
        }
        return instance;
    }

    public static synchronized RetrofitWrapper getInstance1() {
        if (instance1 == null) {
            instance1 = new RetrofitWrapper(Config.BASE_URL1);
        }
        return instance1;
    }

    /**
     * Delegates to Retrofit.create, which returns a proxy implementing the given interface.
     * Retrofit rejects a class that is not an interface with IllegalArgumentException.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
