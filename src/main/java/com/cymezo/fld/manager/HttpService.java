/*
 * Declares the Retrofit endpoints the app calls for photo upload and specification checks,
 * final-picture and order lookups, print layouts, spec listings, promotion codes, payments with
 * their continuation, confirmation or cancellation, popups, mail sending and picture deletion.
 * Retrofit builds the implementation from these annotations. Each method only returns an unstarted
 * Call, which the caller must execute or enqueue. The Call's type parameter decides how the
 * response is converted, and ResponseBody is returned unparsed. Several endpoints appear more than
 * once, differing only by an extra query parameter, a query map or the response type.
 */
package com.cymezo.fld.manager;

import com.cymezo.IDPhotoVerify.domain.getISxianshiBean;
import com.cymezo.fld.domain.OrderDetail;
import com.cymezo.fld.domain.WindowTip;
import com.cymezo.fld.domain.bean.CheckResultBean;
import com.cymezo.fld.domain.bean.CommentBean;
import com.cymezo.fld.domain.bean.ComposingBean;
import com.cymezo.fld.domain.bean.FinalPicBean;
import com.cymezo.fld.domain.bean.GenerateExtractCodeBean;
import com.cymezo.fld.domain.bean.LocalOrderBean;
import com.cymezo.fld.domain.bean.LocalOrderComposingBean;
import com.cymezo.fld.domain.bean.PayBean;
import com.cymezo.fld.domain.bean.PhoneNumber;
import com.cymezo.fld.domain.bean.PromotionBean;
import com.cymezo.fld.domain.bean.SignSpecBean;
import com.cymezo.fld.domain.bean.SpecBean;
import com.cymezo.fld.domain.bean.UploadResultBean;
import com.cymezo.fld.domain.bean.WxPayBean;
import com.cymezo.fld.domain.bean.base.BaseBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpService {

    /**
     * Paths that begin with a slash replace any path in the configured base URL and keep only its
     * host. Paths without one, such as the next method's, are resolved relative to the base URL's
     * path.
     */
    @GET("/api/moments_control_android")
    Call<CommentBean> activeShare();

    @GET("api/V3/get_phonenumber")
    Call<PhoneNumber> getPhoneNumber();

    /**
     * The caller supplies the already serialised request body, and Retrofit sends it without
     * converting it.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/print_photo")
    Call<ComposingBean> composingConfirm(
            @Body RequestBody requestBody
    );

    /**
     * Retrofit URL-encodes orderIdPrint into the path segment; a null value makes Retrofit throw
     * when the call is built.
     */
    @GET("api/V3/get_print_info/{order_id_print}")
    Call<OrderDetail> composingOrderDetail(@Path("order_id_print") String orderIdPrint);

    /**
     * Same endpoint as uploadSpecPic below, but the response comes back as a raw ResponseBody, so
     * the caller reads and parses it itself.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/upload_spec_pic")
    Call<ResponseBody> uploadPic(
            @Body RequestBody requestBody
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/upload_spec_pic")
    Call<UploadResultBean> uploadSpecPic(
            @Body RequestBody requestBody
    );

    /**
     * Adds version_number to the query string. Retrofit omits a query parameter whose value is
     * null, so passing null sends the same request as the one-argument overload.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/upload_spec_pic")
    Call<UploadResultBean> uploadSpecPic(
            @Body RequestBody requestBody,
            @Query("version_number") String version
    );

    /**
     * Sends a multipart form. Each named RequestBody becomes a form field under its part name.
     * Each entry of files is added as its own part, carrying the name and headers it was built
     * with, and an empty list adds no file parts.
     */
    @POST("/apiv2/mail/sendtemplate")
    @Multipart
    Call<ResponseBody> email(
            @Part("apiUser") RequestBody api_user,
            @Part("apiKey") RequestBody api_key,
            @Part("from") RequestBody from,
            @Part("fromName") RequestBody fromName,
            @Part("to") RequestBody to,
            @Part("subject") RequestBody subject,
            @Part("templateInvokeName") RequestBody template,
            @Part("xsmtpapi") RequestBody xsmtpapi,
            @Part("contentSummary") RequestBody contentSummary,
            @Part List<MultipartBody.Part> files
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("get_center_api")
    Call<ResponseBody> cj(
            @Body RequestBody requestBody
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/check_specification")
    Call<CheckResultBean> checkSpecification(
            @Body RequestBody requestBody
    );

    @GET("api/get_final_pic/{order_id}")
    Call<FinalPicBean> getFinalPic(
            @Path("order_id") String orderId
    );

    @GET("api/get_final_pic/{order_id}")
    Call<FinalPicBean> getFinalPic(
            @Path("order_id") String orderId,
            @Query("version_number") String version
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/checkPic")
    Call<LocalOrderComposingBean> checkPic(
            @Body RequestBody requestBody
    );

    /**
     * Same endpoint as the one-argument checkPic, but its response is converted to LocalOrderBean
     * instead of LocalOrderComposingBean, so the overload chosen decides which body shape is
     * expected.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/checkPic")
    Call<LocalOrderBean> checkPic(
            @Body RequestBody requestBody,
            @Query("version_number") String version
    );

    /**
     * back_number is left out of the URL when it is null, while a null orderId fails when the call
     * is built.
     */
    @GET("api/get_extract_code/{order_id}")
    Call<ResponseBody> activeOrder(
            @Path("order_id") String orderId,
            @Query("back_number") String back_number
    );

    @Streaming
    @GET
    Call<ResponseBody> downloadIdPhoto(@Url String url);

    @GET("api/specs/{keyword}")
    Call<SpecBean> listSpecs(
            @Path("keyword") String keyword
    );

    @GET("api/specs_by_id/{spec_id}")
    Call<SignSpecBean> getSpecById(
            @Path("spec_id") String specId
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/V3/my_photo")
    Call<LocalOrderBean> myPhoto(
            @Body RequestBody requestBody
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/V3/my_photo_print")
    Call<LocalOrderComposingBean> myComposingPhoto(
            @Body RequestBody requestBody
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("my_photo")
    Call<LocalOrderBean> myPhoto1(
            @Body RequestBody requestBody
    );

    @GET("api/check_promotion_code/{code}")
    Call<PromotionBean> checkPromotionCode(@Path("code") String code);

    @GET("api/aliPayment/{order_id}")
    Call<PayBean> payment(
            @Path("order_id") String orderId,
            @Query("promotion_code") String promotionCode
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("alipay_changebg_cut_pay")
    Call<PayBean> payment1(
            @Body RequestBody body
    );

    /**
     * Each map entry becomes a query parameter, so the keys must match the server's parameter
     * names. Retrofit throws when the call is built if the map, a key or a value is null.
     */
    @GET("api/V4/aliPayment/{order_id}")
    Call<PayBean> payment(
            @Path("order_id") String orderId,
            @QueryMap Map<String,String> queryMap
    );


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/V5/wechat_changebg_cut_pay_foreign")
    Call<WxPayBean> paymentWX(
            @Body RequestBody body
    );


    @GET("api/wechatPayment/{order_id}")
    Call<WxPayBean> wechatPay(
            @Path("order_id") String orderId,
            @Query("promotion_code") String promotionCode
    );

    @GET("api/V4/wechatPayment_foreign/{order_id}")
    Call<WxPayBean> wechatPay(
            @Path("order_id") String orderId,
            @QueryMap Map<String,String> queryMap
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/generate_extract_code")
    Call<GenerateExtractCodeBean> noPaymentGetExtractCode(
            @Body RequestBody requestBody
    );

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/pay_free")
    Call<GenerateExtractCodeBean> freeGetExtractCode(
            @Body RequestBody requestBody
    );

    /**
     * Three overloads share this name. The first two use the same path and differ only by the
     * optional back_number query, and the third uses the V4 path with a query map.
     */
    @GET("api/alipay_print/{order_id}")
    Call<PayBean> aliPayComposing(
            @Path("order_id") String orderIdPrint
    );

    @GET("api/alipay_print/{order_id}")
    Call<PayBean> aliPayComposing(
            @Path("order_id") String orderIdPrint,
            @Query("back_number") String backNumber
    );

    @GET("api/V4/alipay_print/{order_id}")
    Call<PayBean> aliPayComposing(
            @Path("order_id") String orderIdPrint,
            @QueryMap Map<String,String> queryMap
    );

    @GET("api/wechatpay_print/{order_id}")
    Call<WxPayBean> wechatPayComposing(
            @Path("order_id") String orderId
    );

    @GET("api/wechatpay_print/{order_id}")
    Call<WxPayBean> wechatPayComposing(
            @Path("order_id") String orderId,
            @Query("back_number") String backNumber
    );

    @GET("api/V4/wechatpay_print_foreign/{order_id}")
    Call<WxPayBean> wechatPayComposing(
            @Path("order_id") String orderId,
            @QueryMap Map<String,String> queryMap
    );

    //换底api
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("change_background_api")
    Call<ResponseBody> xgbj(@Body RequestBody requestBody);

    /**
     * Like the V4 payment calls, this takes the order id in the path and expands the map into
     * query parameters.
     */
    @GET("api/V3/alipay_countinue/{order_id}")
    Call<PayBean> paymentContinue(@Path("order_id") String orderId, @QueryMap Map<String, String> queryMap);

    @GET("api/V3/wechat_countinue/{order_id}")
    Call<WxPayBean> wechatPayContinue(@Path("order_id") String orderId, @QueryMap Map<String, String> queryMap);

    /**
     * The response is parsed as the shared BaseBean type, so only its common fields reach the
     * caller.
     */
    @GET("api/V3/payment_confirm/{order_id}")
    Call<BaseBean> paymentConfirm(@Path("order_id") String orderId, @QueryMap Map<String, String> queryMap);

    @GET("/api/V3/get_popup_state")
    Call<getISxianshiBean> getISxianshi();

    @GET("api/V3/get_popup")
    Call<WindowTip> getWindowInfo();

    @GET("/api/V3/cancel_payment/{order_id}")
    Call<ResponseBody> cancelPayment(@Path("order_id") String orderId);

    /**
     * Unlike the lookups above, the target of this request is carried in the JSON body rather than
     * in the path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/V3/delete_pics")
    Call<BaseBean> deletePics(@Body RequestBody requestBody);
}
