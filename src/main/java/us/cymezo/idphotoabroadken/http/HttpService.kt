/*
 * Retrofit interface declaring the app's REST calls: homepage and spec search with Japanese
 * variants, photo upload and spec checks, Alipay, WeChat and PayPal payment for single and
 * composed print orders, order lists, extract codes, tokens, streamed download, templated mail and
 * popup queries. Implementations come from HttpProvider.create, so relative paths resolve against
 * its base URL and paths with a leading slash resolve from the host root. Methods returning
 * Observable depend on the RxJava2 adapter registered there; methods returning Call run only when
 * the caller executes or enqueues them. Overloads with the same name are told apart by their
 * parameters, and some point at different paths or parse different result types.
 */
package us.cymezo.idphotoabroadken.http

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

import us.cymezo.idphotoabroadken.model.base.BaseBean
import us.cymezo.idphotoabroadken.model.bean.CheckResultBean
import us.cymezo.idphotoabroadken.model.bean.ComPayBean
import us.cymezo.idphotoabroadken.model.bean.ComWxPayBean
import us.cymezo.idphotoabroadken.model.bean.CommentBean
import us.cymezo.idphotoabroadken.model.bean.ComposingAllBean
import us.cymezo.idphotoabroadken.model.bean.ComposingBean
import us.cymezo.idphotoabroadken.model.bean.ConfirmBean
import us.cymezo.idphotoabroadken.model.bean.ConfirmBean1
import us.cymezo.idphotoabroadken.model.bean.FinalPicBean
import us.cymezo.idphotoabroadken.model.bean.GenerateExtractCodeBean
import us.cymezo.idphotoabroadken.model.bean.LocalOrderBean
import us.cymezo.idphotoabroadken.model.bean.LocalOrderComposingBean
import us.cymezo.idphotoabroadken.model.bean.OrderDetail
import us.cymezo.idphotoabroadken.model.bean.PayBean
import us.cymezo.idphotoabroadken.model.bean.PhoneNumber
import us.cymezo.idphotoabroadken.model.bean.PromotionBean
import us.cymezo.idphotoabroadken.model.bean.ShouyeBean
import us.cymezo.idphotoabroadken.model.bean.SignSpecBean
import us.cymezo.idphotoabroadken.model.bean.UploadResultBean
import us.cymezo.idphotoabroadken.model.bean.WindowTip
import us.cymezo.idphotoabroadken.model.bean.WxPayBean
import us.cymezo.idphotoabroadken.model.viewholder.HotGuigeBean

/**
 * Http服务接口
 */


interface HttpService {
    /*--------------------------------------------首页---------------------------------*/
    /**
     * 请求首页
     */
    @GET("/api/v1/homepage")
    fun getShouye(): Observable<ShouyeBean>

    /**
     * 请求首页日版
     */
    @GET("/api/v1/jp_homepage")
    fun getShouyeJP(): Observable<ShouyeBean>

    /**
     * 根据型号请求数据
     *
     * @param keyword
     * @return
     */
    @GET("/api/v1/search_by_keyword/{keyword}")
    fun listSpecs(@Path("keyword") keyword: String): Observable<ShouyeBean>

    /**
     * 根据型号请求数据日版
     *
     * @param keyword
     * @return
     */
    @GET("/api/v1/jp_search_by_keyword/{keyword}")
    fun listSpecsJP(@Path("keyword") keyword: String): Observable<ShouyeBean>

    /**
     * 上传照片
     *
     * @param jsonString
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/api/v1/cut_picture")
    fun uploadPic(@Body jsonString: RequestBody): Observable<ResponseBody>


    /**
     * 获取型号
     */
    @GET("/api/v1/get_hot_word")
    fun getHotGuige(): Observable<HotGuigeBean>


    /**
     * 获取型号
     */
    @GET("/api/v1/get_hot_word_jp")
    fun getHotGuigeJP(): Observable<HotGuigeBean>

    /* -------------------------------------测试签名---------------------------------------------*/
    /**
     * 检测上传状态
     *
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/api/check_specification")
    fun checkSpecification(@Body jsonString: RequestBody): Observable<CheckResultBean>

    /**
     * 根据id获取型号数据
     *
     * @param spec_id
     * @return
     */
    @GET("api/specs_by_id/{spec_id}")
    fun getSpecById(@Path("spec_id") spec_id: String): Observable<SignSpecBean>

    /**
     * 上传照片
     *
     * @param jsonString
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/api/upload_spec_pic")
    fun uploadSpecPic(@Body jsonString: RequestBody): Observable<UploadResultBean>



    /* ----------------------------------------payment---------------------------------------------*/
    /**
     * 支付宝支付
     *
     * @param order_id
     * @return
     */
    @GET("api/V4/aliPayment/{order_id}")
    fun payment(@Path("order_id") order_id: String, @QueryMap stringMap: Map<String, String>): Observable<PayBean>

    /**
     * 微信支付
     */
    @GET("api/V4/wechatPayment/{order_id}")
    fun wechatPay(@Path("order_id") order_id: String, @QueryMap map: Map<String, String>): Observable<WxPayBean>


    /**
     * 确认支付
     * @param order_id
     * @return
     */
    @GET("api/V3/payment_confirm/{order_id}")
    fun paymentConfirm(@Path("order_id") order_id: String, @QueryMap map: Map<String, String>): Observable<ConfirmBean1>

    /**
     * 取消支付
     */
    @GET("/api/V3/cancel_payment/{order_id}")
    fun cancelPayment(@Path("order_id") order_id: String): Observable<ResponseBody>

    /**
     * 修改支付状态
     */
    @GET("api/V4/change_pay_state_print/{order_id}")
    fun changePayState(@Path("order_id") orderId: String, @QueryMap map: Map<String, String>): Observable<ResponseBody>

    /**
     * 验证PayPal订单
     */
    @GET("/api/v1/paypal_verify/{order_id}")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun payPalcheck(@Path("order_id") order_id: String, @QueryMap map: Map<String, String>): Observable<ResponseBody>

    /**
     * 支付宝继续支付
     */
    @GET("api/V3/alipay_countinue/{order_id}")
    fun paymentContinue(@Path("order_id") order_id: String, @QueryMap stringMap: Map<String, String>): Observable<PayBean>

    /**
     * 微信继续支付
     */
    @GET("api/V3/wechat_countinue/{order_id}")
    fun wechatPayContinue(@Path("order_id") order_id: String, @QueryMap map: Map<String, String>): Observable<WxPayBean>


    // ---------------拼版payment---------------------
    /**
     * 支付宝支付
     *
     * @param order_id
     * @return
     */
    @GET("api/V4/alipay_print/{order_id}")
    fun aliPayComposing(@Path("order_id") order_id: String, @QueryMap map: Map<String, String>): Observable<PayBean>

    /**
     * 微信支付
     *
     * @param order_id
     * @param map
     * @return
     */
    @GET("api/V4/wechatpay_print/{order_id}")
    fun wechatPayComposing(@Path("order_id") order_id: String, @QueryMap map: Map<String, String>): Observable<WxPayBean>


    /**
     * 微信支付
     */
    @GET("api/wechatpay_print/{order_id}")
    fun wechatPayComposing(@Path("order_id") order_id: String): Call<WxPayBean>


    /**
     * 微信支付
     */
    @GET("api/wechatpay_print/{order_id}")
    fun wechatPayComposing(@Path("order_id") order_id: String, @Query("back_number") backNumber: String): Call<WxPayBean>

    /**
     * 确认支付
     * @param comOrderId
     * @return
     */
    @GET("api/V4/com_payment_confirm_print/{com_order_id}")
    fun comConfirmOrder(@Path("com_order_id") comOrderId: String, @QueryMap map: Map<String, String>): Observable<ConfirmBean>


    // ---------------orderdetail------------------
    /**
     * 订单详情
     */

    @GET("api/V3/get_print_info/{order_id_print}")
    fun composingOrderDetail(@Path("order_id_print") order_id_print: String): Observable<OrderDetail>


    //----------------我的订单-------------------------
    /**
     * 我的订单
     *
     * @param order_list
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/V4/my_photo")
    fun myPhoto(@Body order_list: RequestBody): Observable<LocalOrderBean>

    /**
     * 拼版订单
     *
     * @param order_list
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/V4/my_photo_print")
    fun myComposingPhoto(@Body order_list: RequestBody): Observable<LocalOrderComposingBean>

    //----------------游客订单-------------------------
    /**
     * 我的订单
     *
     * @param order_list
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/checkPic")
    fun checkPic(@Body order_list: RequestBody, @Query("version_number") version_number: String): Call<LocalOrderBean>

    /**
     * 拼版订单
     *
     * @param order_list
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/checkPic")
    fun checkPic(@Body order_list: RequestBody): Call<LocalOrderComposingBean>


    //----------------Pay Again Later-------------------------

    /**
     * 商户订单号  check user status
     *
     * @param order_id
     * @return
     */
    @GET("api/V4/get_final_pic/{order_id}")
    fun getFinalPic(@Path("order_id") order_id: String, @Query("version_number") version_number: String): Observable<FinalPicBean>


    //----------------删除未支付证件照-------------------------
    /**
     * 删除证件照
     *
     * @param jsonString
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("api/V3/delete_pics")
    fun deletePics(@Body jsonString: RequestBody): Observable<BaseBean>


    //----------------check promotion code is valid-------------------------

    /**
     * 查询promotion是否是有效的
     */
    @GET("api/check_promotion_code/{code}")
    fun checkPromotionCode(@Path("code") code: String): Observable<PromotionBean>

    /**
     * 免费领取提取码
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/api/V4/pay_free")
    fun freeGetExtractCode(@Body jsonString: RequestBody): Observable<GenerateExtractCodeBean>


    /**
     * 免费领取提取码
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/api/generate_extract_code")
    fun noPaymentGetExtractCode(@Body jsonString: RequestBody): Call<GenerateExtractCodeBean>

    /**
     * 客户端Token
     */
    @GET("/client_token")
    fun getToken(): Call<ResponseBody>

    /**
     * Relative path, unlike the parameterless overload that uses /client_token. Each map entry
     * becomes a query parameter, and Retrofit rejects a null key or value. The raw ResponseBody is
     * returned unparsed, so the caller reads it and must close it.
     */
    @GET("token")
    fun getToken(@QueryMap map: Map<String, String>): Call<ResponseBody>

    /**
     * 下载证件照
     *
     * @param fileUrl
     */
    @Streaming
    @GET
    fun downloadIdPhoto(@Url fileUrl: String): Call<ResponseBody>

    /**
     * 发送邮件
     */
    @Multipart
    @POST("/apiv2/mail/sendtemplate")
    fun email(@Part(value = "apiUser") apiUser: RequestBody,
              @Part(value = "apiKey") apiKey: RequestBody,
              @Part(value = "from") from: RequestBody,
              @Part(value = "fromName") fromName: RequestBody,
              @Part(value = "to") to: RequestBody,
              @Part(value = "subject") subject: RequestBody,
              @Part(value = "templateInvokeName") templateInvokeName: RequestBody,
              @Part(value = "xsmtpapi") html: RequestBody,
              @Part(value = "contentSummary") contentSummary: RequestBody,
              @Part parts: List<MultipartBody.Part>): Call<ResponseBody>

    /**
     * 开始聚合支付 获取所有订单信息
     * @param requestBody
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/api/V4/get_message_com_pay_print ")
    fun getComposingAllOrder(@Body requestBody: RequestBody): Observable<ComposingAllBean>

    /**
     * 提交聚合支付信息
     * @param jsonString
     * @return
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/api/print_photo")
    fun composingConfirm(@Body jsonString: RequestBody): Observable<ComposingBean>

    /**
     * 支付宝聚合支付
     * @return
     */
    @GET("api/V4/alipay_com_pay_print/{com_order_id}")
    fun comAliPay(@Path("com_order_id") comOrderId: String): Observable<ComPayBean>

    /**
     * 微信聚合支付
     * @return
     */
    @GET("api/V4/wechat_com_pay_print/{com_order_id}")
    fun comWechatPay(@Path("com_order_id") comOrderId: String): Observable<ComWxPayBean>

    //---------是否需要弹窗dialog------------

    /**
     * 获取弹窗内容
     */

    @GET("api/V3/get_popup")
    fun windowInfo(): Observable<WindowTip>

    /**
     * 获取活动以及分享绑定邀请码弹窗
     */

    @GET("/api/moments_control_android")
    fun activeShare(): Observable<CommentBean>

    /**
     * 激活码下单
     */
    @GET("api/get_extract_code/{order_id}")
    fun activeOrder(@Path("order_id") order_id: String, @QueryMap map: Map<String, String>): Observable<ResponseBody>

    /**
     * Posts the caller's RequestBody without the JSON headers used elsewhere, so the media type
     * comes from the body itself. A Retrofit Call can be executed only once; clone it to retry.
     */
    @POST("/checkout")
    fun checkout(@Body param: RequestBody): Call<ResponseBody>

    /**
     * Cold Observable: each subscription sends a new GET, and Gson fills PhoneNumber from the
     * response. A non-2xx status reaches onError as an HttpException. The request runs on whatever
     * thread subscribes, so callers pair it with schedule from RxUtil.
     */
    @GET("api/V3/get_phonenumber")
    fun phoneNumber(): Observable<PhoneNumber>

}
