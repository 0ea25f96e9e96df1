/*
 * Stores the application context in companion properties so code without its own Context can use
 * it. It then starts the crash handler, Universal Image Loader with its default configuration, and
 * Fresco.
 */
package com.cymezo.fld

import android.content.Context
import android.support.multidex.MultiDexApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.umeng.socialize.PlatformConfig
import java.lang.ref.WeakReference
import talneno.log.CrashHandler

class DetectionApplication : MultiDexApplication() {
    companion object {
        // 上下文记录器
        lateinit var applContext: WeakReference<Context>
        lateinit var ApplContext: Context
    }

    /**
     * Runs when the application object is constructed, before onCreate, so the share platform keys
     * are set ahead of every other setup here.
     */
    init {
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")
    }

    override fun onCreate() {
        super.onCreate()
        // Set only in onCreate, so reading applContext before the application is created throws
        // UninitializedPropertyAccessException.
        applContext = WeakReference(applicationContext)
        ApplContext = applicationContext
        val crashHandler = CrashHandler.getInstance()
        crashHandler.init(applicationContext)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
        Fresco.initialize(this)
    }
}
