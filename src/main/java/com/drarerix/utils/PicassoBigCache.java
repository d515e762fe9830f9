/*
 * The enum constant holds one lazily built Picasso. The synchronized getter stops two threads from
 * each building one, and using the application context keeps the instance from holding an
 * activity. The cache size is in bytes, so a 256 MB heap limit gives a 64 MB cache.
 */
package com.drarerix.utils;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * One Picasso for the whole app, with a memory cache of a quarter of the heap.
 */
public enum PicassoBigCache {
    INSTANCE;

    private Picasso picassoBigCache;

    public synchronized Picasso getPicassoBigCache(Context context) {
        if (picassoBigCache == null) {
            picassoBigCache = new Picasso.Builder(context.getApplicationContext())
                    .memoryCache(new LruCache((int) (Runtime.getRuntime().maxMemory() / 4)))
                    .build();
        }
        return picassoBigCache;
    }
}
