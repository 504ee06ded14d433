package app.imaging;

import android.content.Context;

import com.bumptech.glide.load.engine.A_2;

import java.security.MessageDigest;

import transform.ResourceTransformation;

/**
 * Singleton {@link ResourceTransformation} that returns the given resource unchanged.
 */
public final class IdentityTransformation implements ResourceTransformation {

    /**
     * Has no state, so one shared instance serves all callers.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public A_2 transform(Context context, A_2 resource,
                         int outWidth, int outHeight) {
        // Returns the same resource object; size arguments are ignored.
        return resource;
    }

    /**
     * Adds nothing to the digest.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // a nop;
    }
}
