package orion.acquila.libra.core;

import android.content.Context;

/** The app's context for the SDK's database tasks; the SDK's service sets it when it is made. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context context;
    public static Context appContext;
}
