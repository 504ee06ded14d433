package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.util.List;

/** Reads the stored kernel entries for TerminalBridge.getEntries on a worker thread, then wakes the caller. */
public class DatabaseLoader implements Runnable {
    final TerminalBridge owner;
    final List[] results;
    final Object lock;
    final boolean[] done;

    public DatabaseLoader(TerminalBridge owner, List[] results, Object lock, boolean[] done) {
        this.owner = owner;
        this.results = results;
        this.lock = lock;
        this.done = done;
    }

    /** One of ExceptionPool's decoys; its message is one of the SDK's hidden strings, not in the sources. */
    public static RuntimeException buildFailure() {
        return new IllegalStateException();
    }

    @Override
    public void run() {
        this.results[0] = SoftPosDatabase.getInstance(SoftPosSession.appContext).getSoftPosDao().loadKernelKeys();
        synchronized (this.lock) {
            this.done[0] = true;
            this.lock.notifyAll();
        }
    }
}
