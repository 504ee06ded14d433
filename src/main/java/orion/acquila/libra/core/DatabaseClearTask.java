/*
 * Runnable that wipes every table of the app's SoftPosDatabase, using the application context held
 * by SoftPosSession.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;

public class DatabaseClearTask implements Runnable {
    final ReflectiveRunner3 owner;

    public DatabaseClearTask(ReflectiveRunner3 runner) {
        this.owner = runner;
    }

    /**
     * Clears tables only when the selector modulo a runtime-derived divisor equals 992; otherwise
     * nothing happens.
     */
    private Object dispatch(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SoftPosDatabase.getInstance(SoftPosSession.appContext).clearAllTables();
        return null;
    }

    public Object invoke(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public void run() {
        dispatch(81137);
    }
}
