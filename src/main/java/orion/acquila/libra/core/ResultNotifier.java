/*
 * Relays SDK callback events to a ResultListener. Instance callbacks go through dispatch2, which
 * wraps the arguments in a task and posts it with SdkInitializer.postToHandler on the stored host.
 * Static helpers go through dispatchStatic, which calls the listener directly or forwards to
 * another helper. Both dispatchers pick a case from the id modulo a divisor derived from
 * SeededRandom at call time, and an unmatched remainder returns null and does nothing. matchRange
 * is a separate lookup over ChainState ranges.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.List;

public class ResultNotifier implements SoftPosCallback {
    /**
     * Both fields are set only in the constructor and read each time a task is posted.
     */
    final SdkInitializer host;
    final ResultListener listener;

    public ResultNotifier(SdkInitializer host, ResultListener listener) {
        this.host = host;
        this.listener = listener;
    }

    private static void notifyCancelled(ResultListener listener) {
        dispatchStatic(36998, listener);
    }

    public static boolean matchRange(long x, AbiType abiType, List collection) {
        if (ResultStatusUtil.isFinal(abiType)) {
            long mask = RandomSource.nextSeedLong() ^ 0x5ffbb10e3136fd4cL;
            // Since (x & m) + (x | m) = x + m, this leaves x AND mask; for x = 6 and m = 3 it
            // gives 9 − 7 = 2.
            x = x + mask - (x | mask);
        }
        // A zero value, before or after masking, returns false without scanning.
        if (x != 0L) {
            for (Object o : collection) {
                ChainState br = (ChainState) o;
                // Each element must be a ChainState; ranges include seedHigh and exclude seedLow,
                // and the first match in iteration order decides, so 5 falls inside 3..8 but 8
                // does not.
                if (x >= br.seedHigh && x < br.seedLow) return br.enabled;
            }
        }
        return false;
    }

    public static void notifyError(ResultListener listener, InternalErrorCodes code, String msg) {
        dispatchStatic(110971, listener, code, msg);
    }

    private Object dispatch2(int id, Object... a) {
        switch (id % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 76: {
                final Object o = a[0];
                SdkInitializer host = this.host;
                ResultListener listener = this.listener;
                // The listener is notified by the task posted to the host's handler, not from
                // inside this method.
                SdkInitializer.postToHandler(host, new DeferredHnTask(listener));
                return null;
            }
            case 145: {
                // The Integer casts unbox, so a null stage or status throws before anything is
                // posted.
                final int stage = (Integer) a[0];
                final int status = (Integer) a[1];
                final String msg = (String) a[2];
                SdkInitializer host = this.host;
                ResultListener listener = this.listener;
                SdkInitializer.postToHandler(host, new LaunchTask(listener, stage, status, msg));
                return null;
            }
            case 623: {
                InternalErrorCodes code = (InternalErrorCodes) a[0];
                String msg = (String) a[1];
                SdkInitializer host = this.host;
                ResultListener listener = this.listener;
                SdkInitializer.postToHandler(host, new ErrorReportTask2(listener, code, msg));
                return null;
            }
        }
        return null;
    }

    public static Object dispatchStatic(int id, Object... a) {
        switch (id % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                // Cases 1–3 forward to helpers that call dispatchStatic again with their own ids,
                // while cases 6–8 call the listener directly.
                reportError((ResultListener) a[0], (InternalErrorCodes) a[1], (String) a[2]);
                return null;
            case 2:
                reportFailure((ResultListener) a[0], (Integer) a[1], (Integer) a[2], (String) a[3]);
                return null;
            case 3:
                notifyCancelled((ResultListener) a[0]);
                return null;
            case 6:
                ((ResultListener) a[0]).onResult((Integer) a[1], (Integer) a[2], (String) a[3]);
                return null;
            case 7:
                ((ResultListener) a[0]).onError((InternalErrorCodes) a[1], (String) a[2]);
                return null;
            // Delivers a null payload paired with ErrorCode.NONE.
            case 8:
                ((ResultListener) a[0]).onPayload(null, ErrorCode.NONE);
                return null;
        }
        return null;
    }

    public static void notifyProgress(ResultListener listener, int stage, int status, String msg) {
        dispatchStatic(17264, listener, stage, status, msg);
    }

    public static void notifyDone(ResultListener listener) {
        dispatchStatic(4935, listener);
    }

    private static void reportError(ResultListener listener, InternalErrorCodes code, String msg) {
        dispatchStatic(109744, listener, code, msg);
    }

    private static void reportFailure(ResultListener listener, int stage, int status, String msg) {
        dispatchStatic(82617, listener, stage, status, msg);
    }

    public Object dispatch(int id, Object... args) { return dispatch2(id, args); }

    /**
     * Each callback forwards a fixed id, and its remainder under the runtime divisor picks the
     * task that gets posted.
     */
    @Override
    public void onSuccess2(final Object o) { dispatch2(97483, o); }
    @Override
    public void onError(int stage, int status, String msg) { dispatch2(108649, stage, status, msg); }

    @Override
    public void onFailure(final InternalErrorCodes errorCodes, final String s) { dispatch2(88166, errorCodes, s); }
}
