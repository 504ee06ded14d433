/*
 * Runnable that holds a session manager and a callback and, when run, routes a fixed code through
 * its private dispatcher. The branch that matches passes both objects to
 * CloudSessionManager.checkSession. The invoke method exposes the same dispatcher to callers with
 * any mode.
 */
package orion.acquila.libra.core;

public final class DeferredTask implements Runnable {
    public final CloudSessionManager owner;
    public final Callback2 listener;
    public static int priorityOne;
    public static int priorityThree;
    public static int priorityTwo;

    static {
        DeferredTask.priorityOne = 1;
        DeferredTask.priorityThree = 3;
        DeferredTask.priorityTwo = 2;
    }
    public DeferredTask(final CloudSessionManager sm, final Callback2 cb) {
        super();
        this.owner = sm;
        this.listener=cb;
    }

    private Object dispatchCall(final int mode, final Object... args) {
        // The branch is chosen by the remainder of mode against a runtime value. The code passed
        // by run reaches the session check only when its remainder is 992; any other remainder
        // returns null and does nothing.
        switch (mode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 992: {
                CloudSessionManager.checkSession(this.owner, this.listener);
                return null;
            }
            default: {

                return null;
            }
        }
    }


    public Object invoke(final int mode, final Object... args) {
        return this.dispatchCall(mode, args);
    }

    @Override
    public final void run() {
        this.dispatchCall(68807, new Object[0]);
    }


}
