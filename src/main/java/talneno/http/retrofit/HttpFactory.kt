/*
 * Holds one HttpService proxy and wraps its Rx calls so callers pass a success consumer and an
 * error consumer and get back a Disposable. Each wrapper subscribes through
 * subscribeOnNextConsumerAndErrorConsumer with singLeExecutor. Holding the Disposable lets the
 * caller cancel a request that is still running.
 */
package talneno.http.retrofit

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.RequestBody
import us.cymezo.idphotoabroadken.http.singLeExecutor
import us.cymezo.idphotoabroadken.http.subscribeOnNextConsumerAndErrorConsumer

/**
 * 打包请求的信息，归纳
 */
object HttpFactory {

    private val url:String  = "http://foreign.id-photo-verify.com"

    /**
     * Object properties initialize in declaration order, so url must stay above this line or
     * getUrl() would return null while the proxy is built.
     */
    val provider: HttpService = HttpRetrofit.getInstance(getUrl()).create(HttpService::class.java)

    fun getUrl() = url


    // 1.获取首页信息
    fun getShouye(next: Consumer<ShouyeBean>, error: Consumer<Throwable>): Disposable {
        return provider
                        .getShouye()
                .subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    }

    // 2.dzz结果
    fun getDZZ(param: RequestBody, next: Consumer<DZZBean>, error: Consumer<Throwable>): Disposable {
        return provider
                        .getdzz(param)
                .subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    }

}
