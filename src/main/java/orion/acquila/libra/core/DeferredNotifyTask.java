/*
 * Runnable that calls ResultNotifier.notifyDone on its held listener only when the operation code
 * leaves 992 modulo a runtime key; run() passes a fixed code and dispatch() forwards any code.
 */
package orion.acquila.libra.core;

public final class DeferredNotifyTask implements Runnable {
    public final ResultListener listener;

    public DeferredNotifyTask(ResultListener listener) {
        this.listener = listener;
    }

    private Object runNotify(int op, Object... args) {
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 992) {
            ResultNotifier.notifyDone(listener);
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return runNotify(i, objArr);
    }

    @Override // java.lang.Runnable
    public final void run() {
        runNotify(92234);
    }
}
