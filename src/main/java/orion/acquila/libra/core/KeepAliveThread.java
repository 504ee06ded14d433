/*
 * Thread that stores a ContextThread reference and loops forever, sleeping one second per pass, so
 * it never ends by itself.
 */
package orion.acquila.libra.core;

import android.os.SystemClock;

public class KeepAliveThread extends Thread {
    final ContextThread owner;

    public KeepAliveThread(ContextThread contextThread) {
        this.owner = contextThread;
    }

    public void run() {
        while (true) {
            SystemClock.sleep(1000);
        }
    }
}
