package orion.acquila.libra.core;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelriren.softpos.db.SoftPosDatabase;

/**
 * Runs TerminalBridge.commit's statement on the SDK's database on a worker thread, then wakes the caller.
 * The statement is one of the SDK's hidden strings and not in the sources.
 */
public class CommitTask implements Runnable {
    final TerminalBridge owner;
    final Object lock;
    final boolean[] done;

    public CommitTask(TerminalBridge owner, Object lock, boolean[] done) {
        this.owner = owner;
        this.lock = lock;
        this.done = done;
    }

    @Override
    public void run() {
        SoftPosDatabase.getInstance(SoftPosSession.appContext).getSoftPosDao().runQuery(new SimpleSQLiteQuery(""));
        synchronized (this.lock) {
            this.done[0] = true;
            this.lock.notifyAll();
        }
    }
}
