package lib.image.cache;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The memory cache of the images that Glide has loaded.
 */
public class ImageCache {

    private final Glide glide;

    private ImageCache(Glide glide) {
        this.glide = glide;
    }

    public static ImageCache with(Context context) {
        return new ImageCache(Glide.get(context));
    }

    /**
     * Drops the decoded images held in memory; must run on the main thread.
     */
    public void clearMemory() {
        glide.clearMemory();
    }
}
