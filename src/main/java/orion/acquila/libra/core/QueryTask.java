package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.util.List;

// Loads the card applications stored for a card type on a worker thread and wakes the waiting bridge.
public class QueryTask implements Runnable {
    final TerminalBridge owner;
    final List[] results;
    final String cardType;
    final Object lock;
    final boolean[] done;

    public QueryTask(TerminalBridge owner, List[] results, String cardType, Object lock, boolean[] done) {
        this.owner = owner;
        this.results = results;
        this.cardType = cardType;
        this.lock = lock;
        this.done = done;
    }

    @Override
    public void run() {
        results[0] = SoftPosDatabase.getInstance(AppContextHolder2.appContext.getApplicationContext()).getSoftPosDao()
                .findCardApps(cardType);
        synchronized (lock) {
            done[0] = true;
            lock.notifyAll();
        }
    }
}
