package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;

public class DatabaseClearer implements Runnable {
    final BootstrapRunner holder;

    public DatabaseClearer(BootstrapRunner holder) {
        this.holder = holder;
    }

    private Object clearDatabase(int code, final Object... args) {
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SoftPosDatabase.getInstance(SoftPosSession.appContext).clearAllTables();
        return null;
    }

    public Object dispatch(int i, Object... args) {
        return clearDatabase(i, args);
    }

    @Override
    public void run() {
        clearDatabase(39215);
    }
}
