/*
 * Lazily builds one Volley RequestQueue and an ImageLoader that shares it, on the application
 * context so no activity is held. Callers queue requests through addToRequestQueue and load grid
 * images through getImageLoader.
 */
package com.cymelio.imagenesconmemesychistes.Data.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue and image loader.
 */
public class Net {

    private static Net mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private Net(Context context){
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // An LruCache without a sizeOf override counts entries, so at most 20 bitmaps are kept
            // and the least recently used one is dropped.
            private final LruCache<String, Bitmap> mCache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so two threads can't each build a queue on first use.
     */
    public static synchronized Net getInstance(Context context){
        if (mInstance == null){
            mInstance = new Net(context.getApplicationContext());
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request){
        mRequestQueue.add(request);
    }

    public ImageLoader getImageLoader(){
        return mImageLoader;
    }
}
