/*
 * Builds one Retrofit instance over an OkHttp client with a logging interceptor, Gson conversion
 * and RxJava2 call adapters, and hands out service implementations from it. The shared instance is
 * created lazily under double-checked locking. Changing the timeout rebuilds Retrofit, so only
 * services created afterwards use the new client.
 */
package us.cymezo.idphotoabroadken.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import com.cymezo.fld.tool.LogUtil
import talneno.http.retrofit.HttpRetrofit

class HttpProvider {
    /**
     * Milliseconds, used for the connect, read and write timeouts; assigning it directly does not
     * rebuild the client, only setOutTime does.
     */
    var time: Long = 30000
    private lateinit var retrofit: Retrofit

    private val okHttpLogIntercept: HttpLoggingInterceptor

    init {
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpRetrofit.bodyLogLevel())
        this.okHttpLogIntercept = interceptor
        LogUtil.d("http init")
        initConfig()
    }

    /**
     * 初始化
     */
    private fun initConfig() {
        // Replaced on every call; services created earlier keep the previous client and timeouts.
        this.retrofit = Retrofit.Builder()
                .baseUrl("http://service.example/")
                .client(okHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

    }

    /**
     * 生成OKHTTPClient
     */
    private fun okHttpClient(): OkHttpClient {
        return OkHttpClient().newBuilder()
                .addInterceptor(okHttpLogIntercept)
                .connectTimeout(time, TimeUnit.MILLISECONDS)
                .readTimeout(time, TimeUnit.MILLISECONDS)
                .writeTimeout(time, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false).build()
    }

    /**
     * 动态修改时间
     */
    fun setOutTime(time: Long): HttpProvider {
        // Must be set before initConfig, because okHttpClient reads this field while building the
        // client.
        this.time = time
        initConfig()
        return this
    }

    /**
     * @param service 接口的class
     * @param <T>     接口的class
     * @return 接口的implements
     */
    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }


    companion object {
        /**
         * Volatile so that a thread skipping the synchronized block sees a fully constructed
         * instance.
         */
        @Volatile private var sharedInstance: HttpProvider? = null

        val instance: HttpProvider
            get() {
                if (sharedInstance == null) {
                    synchronized(this) {
                        if (sharedInstance == null) {
                            sharedInstance = HttpProvider()
                        }
                    }
                }
                return sharedInstance as HttpProvider
            }
    }


}
