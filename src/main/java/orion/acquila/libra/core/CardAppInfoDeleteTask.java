package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;
import com.pelriren.softpos.model.entity.CardAppInfo;

/** Stores one card application for TerminalBridge.saveCardApp on a worker thread, then wakes the caller. */
public class CardAppInfoDeleteTask implements Runnable {
    final TerminalBridge owner;
    final CardAppInfo cardApp;
    final Object lock;
    final boolean[] done;

    public CardAppInfoDeleteTask(TerminalBridge owner, CardAppInfo cardApp, Object lock, boolean[] done) {
        this.owner = owner;
        this.cardApp = cardApp;
        this.lock = lock;
        this.done = done;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    @Override
    public void run() {
        SoftPosDatabase.getInstance(SoftPosSession.appContext).getSoftPosDao().getCardAppId(this.cardApp);
        synchronized (this.lock) {
            this.done[0] = true;
            this.lock.notifyAll();
        }
    }
}
