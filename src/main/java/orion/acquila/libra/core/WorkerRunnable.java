package orion.acquila.libra.core;

public final class WorkerRunnable implements Runnable {

    public final SoftPosRegistrar task;

    public WorkerRunnable(SoftPosRegistrar task) {
        this.task = task;
    }

    private Object dispatch2(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SoftPosRegistrar.closeSession(task);
        return null;
    }


    public Object dispatch(int selector, Object... args) {
        return dispatch2(selector, args);
    }

    @Override
    public final void run() {
        dispatch2(35516);
    }

    public static void runBatch(int index) {
        var selector
                = Counter.value
                + index;
        var remainder = selector % 8;
        int loopCount = remainder;
        int createCount = 0;
        while (createCount < loopCount) {
            TimeoutSelector.selectTimeout(index);
            createCount += 4;
        }
    }

}
