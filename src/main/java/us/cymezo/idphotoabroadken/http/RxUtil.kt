/*
 * Extensions that subscribe an Observable on a given executor and deliver results on the Android
 * main thread. One variant first maps items through online config. Shared executors and request
 * codes live here too.
 */
package us.cymezo.idphotoabroadken.http

import com.umeng.onlineconfig.OnlineConfigAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import com.cymezo.fld.DetectionApplication

/**
 * Runs tasks one at a time in submission order.
 */
val singLeExecutor: Executor = Executors.newSingleThreadExecutor()
/**
 * Creates threads as needed and reuses idle ones.
 */
val cacheExecutor: Executor = Executors.newCachedThreadPool()

fun <T> Observable<T>.schedule(executor: Executor): Observable<T> {
    return this.subscribeOn(Schedulers.from(executor))
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.subscribeOnNextConsumer(executor: Executor, consumer: Consumer<T>) : Disposable {
    return this.schedule(executor)
            .subscribe(consumer)
}

fun <T> Observable<T>.subscribeOnNextConsumerWithUmeng(executor: Executor, consumer: Consumer<String>, error: Consumer<Throwable>) : Disposable {
    // Each item is an online-config key; it is replaced by its configured value, or "" if none
    return this.map {
        // A non-String item throws ClassCastException, which reaches the error consumer.
        OnlineConfigAgent.getInstance().getConfigParams(DetectionApplication.applContext.get(), it as String) ?: ""
    }.subscribeOnNextConsumerAndErrorConsumer(executor, consumer, error)
}

/**
 * Without an error consumer, as in subscribeOnNextConsumer, RxJava routes errors to its global
 * handler.
 */
fun <T> Observable<T>.subscribeOnNextConsumerAndErrorConsumer(executor: Executor, next: Consumer<T>, error: Consumer<Throwable>) : Disposable {
    return this.schedule(executor)
            .subscribe(next, error)
}

val OPEN_SWITCH: String = "activity_switch"
val CAMERA_CODE = 1001
val DETECTION_CODE = 1003
val GALLERY_CODE = 1030
