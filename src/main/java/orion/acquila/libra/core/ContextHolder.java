package orion.acquila.libra.core;

import android.content.Context;

/** The app's context for the SDK's checks; the SDK's service sets it when it is made. */
public final class ContextHolder {
    private ContextHolder() {
    }

    public static Context appContext;
}
