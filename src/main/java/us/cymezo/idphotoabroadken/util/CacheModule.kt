/*
 * Configures Glide's disk cache as a folder named glideCacheFile inside the app's internal cache,
 * capped at 1024*1024*100 bytes (100 MB). It registers no extra components.
 */
package us.cymezo.idphotoabroadken.util

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.GlideModule

import com.cymezo.fld.DetectionApplication

class CacheModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        /**自定义缓存**/
        builder.setDiskCache(InternalCacheDiskCacheFactory(DetectionApplication.applContext.get(), "glideCacheFile", 1024 * 1024 * 100))
    }

    override fun registerComponents(context: Context, glide: Glide) {

    }
}
