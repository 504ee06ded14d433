package orion.acquila.libra.core;

/**
 * Notifies {@link SdkInitializer} for the given listener when run.
 */
public final class DispatchTask3 implements Runnable {

    private Object handleOp(int o, Object... p) {
        if (o % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;

        final ResultListener g = task;
        SdkInitializer.notifyFinished(g);

        return null;
    }

    /**
     * Transforms the low half of the value and shifts it by a seed-derived
     * distance, then combines it with the transformed half taken from above
     * that distance.
     */
    public static long combineHalves(long value) {
        long low = IntTransform.apply((int) value);
        int shift = LazySlotState.getCachedInt() ^ 0x478f7c48;
        long shiftedLow = low << shift;
        long high = IntTransform.apply((int) (value >>> shift)) & 0xffffffffL;

        return shiftedLow | high;
    }

    /**
     * Routes DispatchTask3 calls through the runtime operation handler.
     */
    public Object invokeOp(int operation, Object... args) {
        return handleOp(operation, args);
    }

    public final ResultListener task;

    public DispatchTask3(ResultListener task) {
        this.task = task;
    }

    @Override
    public final void run() {
        handleOp(55244);
    }

}
