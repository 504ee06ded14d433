/*
 * A Runnable that holds one SoftPosRegistrar. run and invoke both pass an integer selector to
 * dispatch, which reduces it modulo a seed-derived divisor and, on a match, calls the registrar's
 * static status report with that worker.
 */
package orion.acquila.libra.core;

public final class DispatchTask implements Runnable {
    public final SoftPosRegistrar worker;

    public DispatchTask(SoftPosRegistrar activity) {
        this.worker = activity;
    }
    public static volatile PayloadQueue sharedState;
    public static int retryLimit = 10;

    // Only one keyed selector triggers the status report; all others do nothing.
    private Object dispatch(int methodId, Object... args) {
        switch (methodId % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 992:
                SoftPosRegistrar.reportStatus(worker);
                return null;
            default:
                return null;
        }
    }

    /**
     * Public entry to dispatch. The extra arguments are passed along, but the shown switch never
     * reads them.
     */
    public Object invoke(int index, Object... justification) {
        return dispatch(index, justification);
    }

    @Override
    public final void run() {
        dispatch(121826);
    }
}
