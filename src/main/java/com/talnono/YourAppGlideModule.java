/*
 * Gives Glide a disk cache of up to 800 MB in a "FuerzaMovil" folder inside the app's internal
 * cache directory.
 */
package com.talnono;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class YourAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Configura el tamaño máximo de almacenamiento en caché (en bytes): 800MB
        long maxDiskCacheSize = 800 * 1024 * 1024;

        // 800 × 1024 × 1024 = 838860800 bytes, below Integer.MAX_VALUE, so the int cast keeps the
        // value.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "FuerzaMovil", (int) maxDiskCacheSize));
    }
}
