/*
 * Runnable that, when run, calls handle with a fixed key. The matching case posts a new
 * ErrorLogger, built around this task, to the PayloadQueue given at construction.
 */
package orion.acquila.libra.core;

public class CallbackTask implements Runnable {
    /**
     * Queue that receives the ErrorLogger; set once in the constructor.
     */
    final PayloadQueue queue;

    public CallbackTask(PayloadQueue payloadQueue) {
        this.queue = payloadQueue;
    }

    private Object handle(int i, Object... objArr) {
        switch (i % ( SeededRandom.getIntValue()^ 0xf9edff39)) {
            case 992:
                this.queue.post(new ErrorLogger(this));
                return null;
            default:
                return null;
        }
    }

    public Object
    dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public void run() {
        handle(87302, new Object[0]);
    }
}
