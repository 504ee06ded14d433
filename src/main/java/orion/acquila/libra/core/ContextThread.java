/*
 * Runs an endless loop that sleeps about one millisecond and then starts a new KeepAliveThread
 * bound to this thread, so new threads keep being started for as long as this one runs.
 */
package orion.acquila.libra.core;

import android.content.Context;
import android.os.SystemClock;

public class ContextThread extends Thread {

    /**
     * Shared by every thread through a static field, with no synchronization.
     */
    public static Context appContext;

    public static boolean isInfinite(float value) {
        return Float.isInfinite(value);
    }

    @Override
    public void run() {
        while (true) {
            SystemClock.sleep(1L);
            new KeepAliveThread(this).start();
        }
    }
}
