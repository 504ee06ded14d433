package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;

// Saves the terminal configuration's row on a worker thread and wakes the waiting bridge; its statics give the low
// byte of a value for the packet frames.
public class RecordDeleter implements Runnable {
    final TerminalBridge owner;
    final StatementArgs data;
    final Object lock;
    final boolean[] done;

    public RecordDeleter(TerminalBridge owner, StatementArgs data, Object lock, boolean[] done) {
        this.owner = owner;
        this.data = data;
        this.lock = lock;
        this.done = done;
    }

    public static byte toByte(int value) {
        return (byte) value;
    }

    public static byte secondByte(int value) {
        return (byte) value;
    }

    @Override
    public void run() {
        SoftPosDatabase.getInstance(AppContextHolder2.appContext.getApplicationContext()).getSoftPosDao()
                .getStatementArgsId(data);
        synchronized (lock) {
            done[0] = true;
            lock.notifyAll();
        }
    }
}
