/*
 * Runnable that holds a dispatcher, two ints and a label. When its operation code leaves 992
 * modulo a runtime key, it passes all four to CallbackDispatcher2.sendFailure; run() uses a fixed
 * code and dispatch() forwards any code.
 */
package orion.acquila.libra.core;

public final class ProcessTask implements Runnable {
    public final CallbackDispatcher2 owner;
    public final int count;
    public final int index;
    public final String label;

    public ProcessTask(CallbackDispatcher2 caller, int count, int index, String label) {
        this.owner = caller;
        this.count = count;
        this.index = index;
        this.label = label;
    }

    private Object runProcess(int op, Object... args) {
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 992) {
            CallbackDispatcher2.sendFailure(owner, count, index, label);
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return runProcess(i, objArr);
    }

    @Override // java.lang.Runnable
    public final void run() {
        runProcess(109496);
    }
}
