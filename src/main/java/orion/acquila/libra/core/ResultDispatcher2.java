/*
 * Routes SDK results to a ResultListener in two ways. The static dispatch method picks a branch
 * from a fixed opcode modulo a runtime-derived value: some branches call the listener directly,
 * some pass through private helpers that call dispatch again with other opcodes, and one builds a
 * two-byte request packet. The instance side implements SoftPosCallback by posting
 * ScreenUpdateTask, CallbackRunnable or ReflectiveInitTask through SdkInitializer.postToHandler,
 * so the listener runs wherever the owner's handler runs rather than on the calling thread.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public class ResultDispatcher2 implements SoftPosCallback {

    final SdkInitializer owner;

    final ResultListener callback;

    public ResultDispatcher2(SdkInitializer owner, ResultListener callback) {

        this.owner = owner;
        this.callback = callback;
    }

    private static void notifyStart(ResultListener callback) {

        dispatch(92483, callback);
    }

    public static Object dispatch(int opcode, Object... args) {

        // A remainder that matches no case returns null and does nothing; only the packet branch
        // returns a value.
        switch (opcode % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            case 1:
                notifyStart((ResultListener) args[0]);
                break;
            case 2:
                // The (int) casts on Object unbox Integer values, so a caller passing another
                // boxed type gets ClassCastException.
                notifyPartial((ResultListener) args[0], (int) args[1], (int) args[2], (String) args[3]);
                break;
            case 3:
                notifyFailure((ResultListener) args[0], (InternalErrorCodes) args[1], (String) args[2]);
                break;
            case 5: {
                // The argument must be a boxed Short, which buildPayload supplies through
                // autoboxing.
                short amount = (short) args[0];

                PacketBuffer builder = new PacketBuffer();

                // Short arithmetic wraps: an amount of 100 gives 108, while 32767 gives -32761.
                short val = (short) (amount + 8);

                byte[] amountBytes = {
                        DatabaseWriteTask4.asByte(val),
                        RecordDeleter.toByte(val)
                };


                builder.setHeader(FlowState.REQUEST);
                builder.setBody(PacketBody.VALUE);
                builder.setData(amountBytes);
                // The length of 2 matches the two bytes placed in amountBytes.
                builder.setLength(2);
                return FileResolver.build(builder);
            }
            case 6:
                ((ResultListener) args[0]).onResult((int) args[1], (int) args[2], (String) args[3]);
                break;
            case 7:
                ((ResultListener) args[0]).onError((InternalErrorCodes) args[1], (String) args[2]);
                break;
            case 8:
                ((ResultListener) args[0]).onPayload(null, ErrorCode.NONE);
                break;
        }
        return null;
    }

    public static byte[] buildPayload(short id) {

        return (byte[]) dispatch(81383, id);
    }

    public static void notifyError(ResultListener callback, InternalErrorCodes errorCode, String errorDesc) {

        dispatch(62886, callback, errorCode, errorDesc);
    }

    public static void notifyDone(ResultListener callback) {

        dispatch(97408, callback);
    }

    private static void notifyFailure(ResultListener callback, InternalErrorCodes errorCode, String errorDesc) {

        dispatch(92482, callback, errorCode, errorDesc);
    }

    private static void notifyPartial(ResultListener callback, int step, int totalSteps, String description) {

        dispatch(104811, callback, step, totalSteps, description);
    }
    public static void notifyProgress(ResultListener callback, int step, int totalSteps, String description) {

        dispatch(115904, callback, step, totalSteps, description);
    }

    private Object handleEvent(int opcode, Object... args) {

        switch (opcode % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            case 76: {
                // The event object is read but not used; only the stored callback goes into the
                // posted task.
                Object data = args[0];

                SdkInitializer.postToHandler(owner, new ScreenUpdateTask(callback));
                break;
            }

            case 145: {
                // Arguments are read by position, so an error forwarded here supplies its first
                // two integers as step and totalSteps.
                int step = (int) args[0];

                int totalSteps = (int) args[1];

                String description = (String) args[2];

                SdkInitializer.postToHandler(owner, new CallbackRunnable(callback, step, totalSteps, description));
                break;
            }

            case 623: {
                InternalErrorCodes code = (InternalErrorCodes) args[0];

                String description = (String) args[1];

                SdkInitializer.postToHandler(owner, new ReflectiveInitTask(callback, code, description));
                break;
            }
        }
        return null;
    }



    public Object invoke(int opcode, Object... args) {

        return handleEvent(opcode, args);
    }


    @Override
    public void onSuccess2(Object obj) {

        handleEvent(1309, obj);
    }

    @Override
    public void onError(int errorCode, int soStatus, String description) {

        // Forwards the error code and status as the first two positional arguments after the
        // opcode.
        handleEvent(86455, errorCode, soStatus, description);
    }

    @Override
    public void onFailure(InternalErrorCodes code, String message) {
        handleEvent(52409, code, message);
    }
}
