package orion.acquila.libra.core;

public final class TaskRunner3 implements Runnable {
    public final int taskCode;
    public final int taskFlags;
    public final String taskTag;
    public final UpdateCallbackRelay owner;

    public TaskRunner3(UpdateCallbackRelay owner, int taskCode, int taskFlags, String taskTag) {
        this.owner = owner;
        this.taskCode = taskCode;
        this.taskFlags = taskFlags;
        this.taskTag = taskTag;
    }

    private Object executeTask(int code, final Object... args) {
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        UpdateCallbackRelay errorSink = this.owner;
        UpdateCallbackRelay.relayStatusStatic(errorSink, this.taskCode, this.taskFlags, this.taskTag);
        return null;
    }

    public Object dispatch(int i, Object... args) {
        return executeTask(i, args);
    }

    @Override
    public final void run() {
        executeTask(14555);
    }
}
