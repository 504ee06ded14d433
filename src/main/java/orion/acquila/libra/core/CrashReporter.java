/*
 * Wraps a NullPointerException in a Runnable whose run hands it to UiHelpers.rethrowNpeFromCaller,
 * and offers a check comparing the process UID against a threshold derived at call time.
 */
package orion.acquila.libra.core;

import android.os.Process;

public final class CrashReporter implements Runnable {
    public final NullPointerException npe;

    public CrashReporter(NullPointerException npe) {
        this.npe = npe;
    }

    public static boolean isEnabled() {
        int SYSTEM_UID = SecureRandomSource.nextInt2() ^ 0x3A0016DB;
        return Process.myUid() >= SYSTEM_UID;
    }

    @Override
    public final void run() {
        UiHelpers.rethrowNpeFromCaller(this.npe);
    }
}
