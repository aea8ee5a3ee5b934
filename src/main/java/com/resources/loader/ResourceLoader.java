package com.resources.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The app's image and resource loader (Glide) as one object.
 */
public class ResourceLoader {

    private final Glide glide;

    private ResourceLoader(Glide glide) {
        this.glide = glide;
    }

    public static ResourceLoader get(Context context) {
        // Glide.get returns the process-wide instance, so every ResourceLoader wraps the same one.
        return new ResourceLoader(Glide.get(context));
    }

    /**
     * Drops the decoded images held in memory; must run on the main thread.
     */
    public void clearMemory() {
        // Glide throws when this is called off the main thread.
        glide.clearMemory();
    }
}
