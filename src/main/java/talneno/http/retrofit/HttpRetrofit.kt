/*
 * Builds an OkHttp client with logging, timeouts and retry on connection failure, then a Retrofit
 * instance with Gson conversion and RxJava2 call adapters, reached only through create(). Property
 * initializers run top to bottom, so time and okHttpLogIntercept must stay above retrofit, whose
 * construction calls okHttpClient(). Moving them below would leave them unset when the client is
 * built.
 */
package talneno.http.retrofit

import android.content.pm.ApplicationInfo
import com.cymezo.fld.DetectionApplication
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 提供 OKHTTP+RETROFIT
 */
class HttpRetrofit private constructor(baseurl: String) {


    /**
     * Read only while retrofit is built, so changing it later has no effect. The connect, read and
     * write timeouts are 30 seconds each.
     */
    var time: Long = 30
    // OKHTTP 部分
    // 日志拦截器
    private val okHttpLogIntercept = HttpLoggingInterceptor().apply {
        // 这里配置的是日志拦截器
        this.level = bodyLogLevel()
    }
    // 实现链
    private val retrofit = Retrofit.Builder()
            .baseUrl(baseurl)
            .client(okHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    // OKHTTP CLIENT
    private fun okHttpClient() = OkHttpClient().newBuilder()
            .addInterceptor(okHttpLogIntercept)
            .connectTimeout(time, TimeUnit.SECONDS)
            .readTimeout(time, TimeUnit.SECONDS)
            .writeTimeout(time, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()


    // restoful接口提供
    fun <T> create(service: Class<T>): T {

        // Returns a Retrofit-generated implementation of the annotated interface, backed by this
        // instance's client and converters.
        return retrofit.create(service)
    }

    companion object {
        private var instance: HttpRetrofit? = null

        /** Request and response bodies are logged only in a debuggable build. */
        fun bodyLogLevel(): HttpLoggingInterceptor.Level =
                if (DetectionApplication.ApplContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // 每次调用都按传入的根地址新建实例
        fun getInstance(baseurl: String): HttpRetrofit {
            // Nothing is reused: each call builds a new client and Retrofit and replaces instance.
            // Construction calls bodyLogLevel(), so DetectionApplication.ApplContext must be set
            // before the first call.
            instance  = HttpRetrofit(baseurl)
            return instance!!
        }
    }
}
