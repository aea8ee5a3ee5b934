package com.support.cache;

import com.androidquery.callback.BitmapAjaxCallback;

/**
 * The app's in-memory caches outside Glide.
 */
public class CacheRegistry {

    /**
     * Empties the bitmap memory cache that AQuery image loads fill (rows, drawer header, dialogs).
     */
    public static void clearAll() {
        // Static: clears the cache for the whole process, not for one screen.
        BitmapAjaxCallback.clearCache();
    }
}
