/*
 * Declares the server endpoints for Retrofit. getShouye, getdzz and uploadPic return RxJava
 * Observables. getToken, checkout and downloadIdPhoto return a Call, which the caller runs with
 * execute or enqueue.
 */
package talneno.http.retrofit

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * HTTP接口服务
 */
interface HttpService {

    // 1. 获取首页信息
    @GET("/api/v1/homepage")
    fun getShouye(): Observable<ShouyeBean>

    // 2.返回DZZ结果
    @POST("/api/v1/my_photo")
    fun getdzz(@Body param: RequestBody): Observable<DZZBean>

    /**
     * Returns the raw ResponseBody, so the caller parses the reply itself.
     */
    @POST("/api/v1/cut_picture")
    @Headers("Content-Type: application/json","Accept: application/json")
    fun uploadPic(@Body jsonString: RequestBody): Observable<ResponseBody>


    @GET("/client_token")
    fun getToken(): Call<ResponseBody>


    @POST("/checkout")
    fun checkout(@Body param: RequestBody): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadIdPhoto(@Url fileUrl: String): Call<ResponseBody>



}
