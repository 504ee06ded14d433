package orion.acquila.libra.core;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelriren.softpos.db.SoftPosDatabase;

// Runs one statement of TerminalBridge on the SDK database, then wakes the waiting bridge. The statement is a
// hidden string of the SDK, which decodes to "" here.
public class HasDataTask implements Runnable {
    final TerminalBridge owner;
    final Object lock;
    final boolean[] done;

    public HasDataTask(TerminalBridge owner, Object lock, boolean[] done) {
        this.owner = owner;
        this.lock = lock;
        this.done = done;
    }

    @Override
    public void run() {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(TextDecoder.decode(""));
        SoftPosDatabase.getInstance(AppContextHolder2.appContext).getSoftPosDao().runQuery(query);
        synchronized (lock) {
            done[0] = true;
            lock.notifyAll();
        }
    }
}
