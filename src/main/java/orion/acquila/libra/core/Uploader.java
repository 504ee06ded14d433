/*
 * Starts a sign-in check through a CloudSessionManager and acts on its outcome. upload passes the
 * client a Dispatcher bound to this uploader and the listener. deliver hands an outcome to
 * dispatchStatic, whose branch calls the private send, and send dispatches again to a branch that
 * handles it. On success that branch logs a message and asks the client for the profile with the
 * same listener; on failure it logs an error and calls listener.onReady.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;

public class Uploader {

    /**
     * Built in the constructor; its construction failure propagates as the declared Throwable.
     */
    private final CloudSessionManager client;

    public Uploader(Context context) throws Throwable { client = new CloudSessionManager(context); }

    public void upload(EventListener listener) { dispatch(7399, listener); }

    private void send(EventListener listener, boolean success) { dispatch(12334, listener, success); }

    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                client.checkSignedIn(new Dispatcher(this, (EventListener) args[0]));
                return null;
            case 4: {
                EventListener listener = (EventListener) args[0];
                // Unboxed from args, so a null value here throws a NullPointerException.
                boolean success = (Boolean) args[1];
                if (success) {
                    int seed = RandomSource2.nextRandom();
                    short key = (short) ((~seed | 0x62db) & (seed | 0xffff9d24));
                    int seed2 = RandomSource2.nextRandom();
                    short key2 = (short) ((~seed2 | 0x7139) & (seed2 | 0xffff8ec6));
                    // decode the obfuscated text
                    int[] codes = new int[25];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        CharShifter shifter = CharShifter.forCode(code);
                        codes[count] = SoftPosHelpers.decodeChar(key & count, key | count, shifter.toValue(code), key2, shifter);
                        count++;
                    }
                    ReflectionHelper.logDecoded(0, count, codes);
                    // On success, the client receives the listener, and any further notification
                    // of it happens there.
                    client.requestProfile(listener);
                } else {
                    int seed = SeedGenerator.nextInt();
                    short key = (short) (~seed & ~0x62dc | 0x62dc & seed);
                    // decode the obfuscated error text
                    int[] codes = new int[21];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        CharShifter shifter = CharShifter.forCode(code);
                        codes[count] = ReflectionHelper.decodeWithIndex(key & count, key | count, shifter.toValue(code), shifter);
                        count++;
                    }
                    SoftPosLogger.e(new String(codes, 0, count));
                    // On failure, the listener is notified here directly, without contacting the
                    // client.
                    listener.onReady();
                }
                return null;
            }
            default:
                return null;
        }
    }

    public static Object dispatchStatic(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            // Casts args to Uploader, EventListener and Boolean in that order, so callers must
            // pass exactly these three.
            case 2:
                ((Uploader) args[0]).send((EventListener) args[1], (Boolean) args[2]);
                return null;
            default:
                return null;
        }
    }

    /**
     * This static entry lets code outside the instance reach the private send.
     */
    public static void deliver(Uploader uploader, EventListener listener, boolean success) {
        dispatchStatic(7400, uploader, listener, success);
    }

    public Object invoke(int op, Object... args) { return dispatch(op, args); }
}
