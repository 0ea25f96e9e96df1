package us.cymezo.idphotoabroadken

import android.content.Context
import android.support.multidex.MultiDexApplication
import com.umeng.socialize.PlatformConfig
import java.lang.ref.WeakReference
import talneno.log.CrashHandler

class IDApplication : MultiDexApplication() {
    companion object {
        // 上下文记录器
        lateinit var applContext: WeakReference<Context>
    }

    init {
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")
    }

    override fun onCreate() {
        super.onCreate()
        // Set only in onCreate, so reading applContext before the application is created throws
        // UninitializedPropertyAccessException.
        applContext = WeakReference(applicationContext)
        val crashHandler = CrashHandler.getInstance()
        crashHandler.init(applicationContext)
    }
}
