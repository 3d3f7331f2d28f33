/*
 * Sets Glide's global options when Glide starts. Images decode to 32-bit ARGB_8888, the disk cache
 * sits in a glide_cache folder under the app cache directory, memory caching is capped, and bitmap
 * pooling is given no room.
 */
package com.talnelin.mall.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.talnelin.mall.MallApp;

import java.io.File;

public class GlideModuleConfig implements GlideModule {

    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes, the size limit passed to the disk cache factory.
     */
    int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;
    String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    /**
     * Built when the module object is created, so MallApp.getInstance() must already return the
     * app. The path is cacheDir/otherCache/glide_cache.
     */
    private String NEW_GLIDE_PATH = MallApp.getInstance().getCacheDir()
            + File.separator + "otherCache" + File.separator + "glide_cache" ;


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        builder.setDiskCache(new DiskLruCacheFactory(NEW_GLIDE_PATH, DEFAULT_DISK_CACHE_SIZE));
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        builder.setMemoryCache(new LruResourceCache(10 * 1024 * 1024));
        // A pool size of 0 keeps no bitmaps for reuse.
        builder.setBitmapPool(new LruBitmapPool(0));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
