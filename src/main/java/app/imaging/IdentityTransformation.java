/*
 * Supplies a Glide transformation that leaves every resource as it is and adds no bytes to the
 * disk cache key.
 */
package app.imaging;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Singleton {@link Transformation} that returns the given resource unchanged.
 */
public final class IdentityTransformation implements Transformation {

    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public Resource transform(Context context, Resource resource,
                         int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Leaves the digest untouched, so the cache key depends only on its other inputs.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // a nop;
    }
}
