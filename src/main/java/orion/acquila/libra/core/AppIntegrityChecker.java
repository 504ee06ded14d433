package orion.acquila.libra.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

/** Whether the app the activity belongs to has been rebuilt as debuggable (so it is not the one shipped). */
public class AppIntegrityChecker {
    private final Activity activity;

    public AppIntegrityChecker(Activity activity) {
        this.activity = activity;
    }

    /** True when the check fails. */
    public boolean verify() {
        return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
