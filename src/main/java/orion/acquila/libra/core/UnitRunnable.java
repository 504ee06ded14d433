/*
 * Defers a success report. run passes a fixed code to dispatchWork; if that code passes the modulo
 * check, it calls CallbackDispatcher2.sendSuccess with the dispatcher and argument captured at
 * construction. The report therefore happens on whatever thread runs this.
 */
package orion.acquila.libra.core;

public final class UnitRunnable implements Runnable {
    public final CallbackDispatcher2 target;
    public final Object argument;

    public UnitRunnable(CallbackDispatcher2 callbackDispatcher2, Object obj) {
        this.target = callbackDispatcher2;
        this.argument = obj;
    }

    private Object dispatchWork(int i, Object... objArr) {
        // Only the expected dispatch code does any work
        if (i % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        CallbackDispatcher2.sendSuccess(this.target, this.argument);
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return dispatchWork(i, objArr);
    }

    @Override // java.lang.Runnable
    public final void run() {
        dispatchWork(13322);
    }
}
