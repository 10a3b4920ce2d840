/*
 * Keeps Volley's loaded images in an LRU map keyed by URL, evicting the least recently used past
 * maxSize.
 */
package app.util

import android.graphics.Bitmap
import android.util.LruCache
import com.android.volley.toolbox.ImageLoader

/**
 * The image loader's memory cache, holding up to maxSize bytes of bitmaps.
 */
class BitmapCache(maxSize: Int = 4 * 1024 * 1024) : LruCache<String, Bitmap>(maxSize), ImageLoader.ImageCache {
    /**
     * Counting bytes matches maxSize, which is in bytes.
     */
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount

    override fun getBitmap(url: String): Bitmap? = get(url)

    override fun putBitmap(url: String, bitmap: Bitmap) {
        put(url, bitmap)
    }
}
