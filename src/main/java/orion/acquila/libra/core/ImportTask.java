package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.util.List;

// Writes a list of TerminalBridge's rows to the SDK database, then wakes the waiting bridge.
public class ImportTask implements Runnable {
    final TerminalBridge owner;
    final List items;
    final Object lock;
    final boolean[] done;

    public ImportTask(TerminalBridge owner, List items, Object lock, boolean[] done) {
        this.owner = owner;
        this.items = items;
        this.lock = lock;
        this.done = done;
    }

    @Override
    public void run() {
        SoftPosDatabase.getInstance(AppContextHolder2.appContext).getSoftPosDao().insertAll(items);
        synchronized (lock) {
            done[0] = true;
            lock.notifyAll();
        }
    }
}
