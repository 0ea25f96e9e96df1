/*
 * Wraps each server call of the app in a one-line method that takes the request stream from the
 * shared HttpService instance and hands it at once to a subscribe helper, along with the caller's
 * success Consumer and, in most methods, an error Consumer. Callers' arguments (strings, maps,
 * RequestBody) flow into provider, and results come back only through the Consumers. The value
 * returned, a Disposable in the declared cases, lets the caller cancel. Each method picks its
 * executor for the helper: cacheExecutor for the phone number, window tip, umeng task and
 * activeShare calls, singLeExecutor for every other call. No method here reads state set by
 * another, so they can be called in any order.
 */
package us.cymezo.idphotoabroadken.http

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.RequestBody
import okhttp3.ResponseBody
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
 * As a Kotlin object this is a single instance reached as HttpFactory.method(...), and its
 * provider is built once, the first time any member is touched. Two methods, activeShare and
 * activeOrder, take no error Consumer and go through subscribeOnNextConsumer, so what happens when
 * their request fails is decided by that helper alone. Every other method passes an error
 * Consumer.
 */
object HttpFactory {

    /**
     * Built during the object's initialization and shared by every method below. If create throws,
     * the JVM reports an ExceptionInInitializerError on that first access, and later uses of
     * HttpFactory fail with NoClassDefFoundError rather than retrying. The property is public, so
     * callers can also use the service directly without going through the subscribe helpers.
     */
    val provider: HttpService = HttpProvider.instance.create(HttpService::class.java)

    /**
     * The return type is not declared, so it is whatever subscribeOnNextConsumerAndErrorConsumer
     * returns. The same holds for showWindowTip, umengTask, composingConfirm, myPhoto,
     * cancelPayment, deletePics, getComposingAllOrder, myComposingPhoto and wechatPayComposing, so
     * changing that helper's return type changes these public signatures too. Methods that declare
     * Disposable would instead fail to compile.
     */
    fun getPhoneNumber(consumer: Consumer<PhoneNumber>, error: Consumer<Throwable>) = provider.phoneNumber()
            .subscribeOnNextConsumerAndErrorConsumer(cacheExecutor, consumer, error)

    /**
     * Makes no request to provider: Observable.just emits the given string exactly once and then
     * completes, so the stream holds a single item, for example "a" then completion for value "a".
     * What reaches the consumer, and on which executor, is decided by
     * subscribeOnNextConsumerWithUmeng, which only this method uses.
     */
    fun umengTask(value: String, consumer: Consumer<String>, error: Consumer<Throwable>) =
            Observable.just(value)
                    .subscribeOnNextConsumerWithUmeng(cacheExecutor, consumer, error)

    /**
     * Uses cacheExecutor like getPhoneNumber, umengTask and activeShare, not the singLeExecutor
     * used by the rest. Moving it to the other executor changes which one the helper schedules the
     * request and its callbacks with.
     */
    fun showWindowTip(consumer: Consumer<WindowTip>, error: Consumer<Throwable>) = provider.windowInfo()
            .subscribeOnNextConsumerAndErrorConsumer(cacheExecutor, consumer, error)

    /*
     * 获取规格列表
     */
    fun listSpecs(keyWord: String, next: Consumer<ShouyeBean>, error: Consumer<Throwable>): Disposable =
            provider.listSpecs(keyWord).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 检测上传的照片是否符合规格
     *
     */
    fun checkSpecification(requestBody: RequestBody, next: Consumer<CheckResultBean>, error: Consumer<Throwable>): Disposable =
            provider.checkSpecification(requestBody).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 上传照片
     */
    fun uploadPic(requestBody: RequestBody, next: Consumer<ResponseBody>, error: Consumer<Throwable>): Disposable =
            provider.uploadPic(requestBody).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)


    /**
     * 上传规格照片
     */
    fun uploadSpecPic(requestBody: RequestBody, next: Consumer<UploadResultBean>, error: Consumer<Throwable>): Disposable =
            provider.uploadSpecPic(requestBody).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 检测促销码
     */
    fun checkPromotionCode(code: String, next: Consumer<PromotionBean>, error: Consumer<Throwable>): Disposable =
            provider.checkPromotionCode(code).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)


    /*
     * 免费获取提取码
     */
    fun freeGetExtractCode(requestBody: RequestBody, next: Consumer<GenerateExtractCodeBean>, error: Consumer<Throwable>): Disposable =
            provider.freeGetExtractCode(requestBody).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)


    /*
     * 支付宝支付
     */
    fun payment(orderId: String, map: Map<String, String>, next: Consumer<PayBean>, error: Consumer<Throwable>): Disposable =
            provider.payment(orderId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
    * 续费支付宝支付
    */
    fun paymentContinue(orderId: String, map: Map<String, String>, next: Consumer<PayBean>, error: Consumer<Throwable>): Disposable =
            provider.paymentContinue(orderId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)


    /*
     * 微信支付
     */
    fun wechatPay(orderId: String, map: Map<String, String>, next: Consumer<WxPayBean>, error: Consumer<Throwable>): Disposable =
            provider.wechatPay(orderId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
    * 续费微信支付
    */
    fun wechatPayContinue(orderId: String, map: Map<String, String>, next: Consumer<WxPayBean>, error: Consumer<Throwable>): Disposable =
            provider.wechatPayContinue(orderId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)


    /*
     * 支付宝支付后的接口
     */
    fun paymentConfirm(orderId: String, map: Map<String, String>, next: Consumer<ConfirmBean1>, error: Consumer<Throwable>): Disposable =
            provider.paymentConfirm(orderId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 活动分享得次数
     */
    fun activeShare(consumer: Consumer<CommentBean>): Disposable =
            provider.activeShare().subscribeOnNextConsumer(cacheExecutor, consumer)

    /*
     * 获取更新后的照片
     */
    fun getFinalPic(code: String, version: String, next: Consumer<FinalPicBean>, error: Consumer<Throwable>): Disposable =
            provider.getFinalPic(code, version).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 根据规格id获取规格详情
     */
    fun getSpecById(specId: String, next: Consumer<SignSpecBean>, error: Consumer<Throwable>): Disposable =
            provider.getSpecById(specId).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 合成校验，获取支付宝支付信息
     */
    fun comAliPay(specId: String, next: Consumer<ComPayBean>, error: Consumer<Throwable>): Disposable =
            provider.comAliPay(specId).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 合成校验，获取微信支付信息
     */
    fun comWechatPay(specId: String, next: Consumer<ComWxPayBean>, error: Consumer<Throwable>): Disposable =
            provider.comWechatPay(specId).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 合成校验,获取支付宝支付信息
     */
    fun aliPayComposing(specId: String, map: Map<String, String>, next: Consumer<PayBean>, error: Consumer<Throwable>): Disposable =
            provider.aliPayComposing(specId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 合成确认
     */
    fun comConfirmOrder(specId: String, map: Map<String, String>, next: Consumer<ConfirmBean>, error: Consumer<Throwable>): Disposable =
            provider.comConfirmOrder(specId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 激活接口
     */
    fun activeOrder(specId: String, map: Map<String, String>, next: Consumer<ResponseBody>): Disposable =
            provider.activeOrder(specId, map).subscribeOnNextConsumer(singLeExecutor, next)

    /*
     * 根据订单id获取订单状态
     */
    fun composingOrderDetail(specId: String, next: Consumer<OrderDetail>, error: Consumer<Throwable>): Disposable =
            provider.composingOrderDetail(specId).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 合成校验
     */
    fun composingConfirm(requestBody: RequestBody, next: Consumer<ComposingBean>, error: Consumer<Throwable>) =
            provider.composingConfirm(requestBody).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 修改订单支付状态
     */
    fun changePayState(orderId: String, map: Map<String, String>, next: Consumer<ResponseBody>, error: Consumer<Throwable>): Disposable =
            provider.changePayState(orderId, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)


    /*
     * 获取用户电子证件照列表
     */
    fun myPhoto(orderList: RequestBody, next: Consumer<LocalOrderBean>, error: Consumer<Throwable>) =
            provider.myPhoto(orderList).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 取消支付
     */
    fun cancelPayment(string: String, next: Consumer<ResponseBody>, error: Consumer<Throwable>) =
            provider.cancelPayment(string).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 删除电子证件照
     */
    fun deletePics(jsonString: RequestBody, next: Consumer<BaseBean>, error: Consumer<Throwable>) =
            provider.deletePics(jsonString).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 获取合成所有接口
     */
    fun getComposingAllOrder(jsonString: RequestBody, next: Consumer<ComposingAllBean>, error: Consumer<Throwable>) =
            provider.getComposingAllOrder(jsonString).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 获取用户合成照列表
     */
    fun myComposingPhoto(jsonString: RequestBody, next: Consumer<LocalOrderComposingBean>, error: Consumer<Throwable>) =
            provider.myComposingPhoto(jsonString).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 微信支付合成接口
     */
    fun wechatPayComposing(string: String, map: Map<String, String>, next: Consumer<WxPayBean>, error: Consumer<Throwable>) =
            provider.wechatPayComposing(string, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
     * 首页数据
     */
    fun getShouye(next: Consumer<ShouyeBean>, error: Consumer<Throwable>): Disposable =
            provider.getShouye().subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /**
     * 热门规格
     */
    fun getHotGuige(next: Consumer<HotGuigeBean>, error: Consumer<Throwable>): Disposable =
            provider.getHotGuige().subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /**
     * paypal支付接口
     */
    fun payPalcheck(json: String, map: Map<String, String>, next: Consumer<ResponseBody>, error: Consumer<Throwable>): Disposable =
            provider.payPalcheck(json, map).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)



    /**
     * 日本-首页数据
     */
    fun getShouyeJP(next: Consumer<ShouyeBean>, error: Consumer<Throwable>): Disposable =
            provider.getShouyeJP().subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /**
     * 日本-热门规格
     */
    fun getHotGuigeJP(next: Consumer<HotGuigeBean>, error: Consumer<Throwable>): Disposable =
            provider.getHotGuigeJP().subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)

    /*
    * 日本-规格列表
    */
    fun listSpecsJP(keyWord: String, next: Consumer<ShouyeBean>, error: Consumer<Throwable>): Disposable =
            provider.listSpecsJP(keyWord).subscribeOnNextConsumerAndErrorConsumer(singLeExecutor, next, error)


}
