/*
 * Turns internal SDK result callbacks into InitializeListener calls, and reads or sets up the app
 * Context through reflection. The three ResultListener methods and invoke10 all go through
 * handleEvent. It picks a case from the event id modulo a seed-derived divisor, then builds a
 * SoftPosError, resubmits the pending callback through SdkInitializer, or reports that the POS is
 * ready. initializeSdk, under two locks, reads a static Context field by name and, only when it is
 * null, runs a chain of reflective calls that ends in a static method given the last result.
 * resolveAppContext runs a named initializer when its first field read is null, then returns the
 * Context read from a second named field.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InitCallbackBridge implements ResultListener {
    /**
     * The initializer whose executor and pending callback are reused when a PENDING code arrives.
     */
    final SdkInitializer service;
    /**
     * Receives every error and ready notice this bridge produces.
     */
    final InitializeListener initializeListener;

    public InitCallbackBridge(SdkInitializer sdkInitializer, InitializeListener initializeListener) {
        this.service = sdkInitializer;
        this.initializeListener = initializeListener;
    }

    // Intercepts internal SDK callbacks and forwards them as initialization results.

    private Object handleEvent(int eventId, Object... withValues21) {
        // The divisor is a runtime seed XOR a constant, so which public entry lands in which case
        // depends on that seed; remainders with no case do nothing and return null.
        switch (eventId % (DispatchSeed.getIntValue() ^ 0xf9edff39)) {
            case 145:
                int num,
                        num1;
                // This case reads two ints and a String, the shape onResult passes; the casts
                // unbox Integer and throw ClassCastException for other types.
                num = (int) withValues21[0];
                num1 = (int) withValues21[1];
                String message = (String) withValues21[2];
                SoftPosError error = new SoftPosError();
                // The public code here is always E104, while the caller's code, sub code and
                // message are kept as internal details.
                error.setErrorCode(InternalErrorCodes.E104);
                error.setInternalErrorCode(num);
                error.setInternalErrorSubCode(num1);
                error.setInternalErrorMessage(message);
                this.initializeListener.onInitializeError(error);
                break;
            case 623:
                // This case reads an InternalErrorCodes and a String, the shape onError passes,
                // and keeps the given code as the public one.
                InternalErrorCodes errorCode = (InternalErrorCodes) withValues21[0];
                String message1 = (String) withValues21[1];
                SoftPosError error1 = new SoftPosError();
                error1.setErrorCode(errorCode);
                error1.setInternalErrorMessage(message1);
                this.initializeListener.onInitializeError(error1);
                break;
            case 84:
                // Only index 1, the ErrorCode from onPayload, picks the branch, and the payload at
                // index 0 is not read; a null code throws NullPointerException in the enum switch.
                switch ((ErrorCode) withValues21[1]) {
                    case PENDING:
                        // PENDING resubmits the initializer's pending callback on its executor and
                        // does not notify the listener.
                        SdkInitializer.runOnExecutor(this.service, SdkInitializer.getPendingCallback(this.service));
                        break;
                    case CARD_READY:
                    case READER_READY:
                    case TERMINAL_READY:
                    case KEY_READY:
                    // All five ready states report onPOSReady, and the PIN app check follows only
                    // when the current AppConfig2 is enabled.
                    case POS_READY:
                        this.initializeListener.onPOSReady();
                        if (AppConfig2.current().isEnabled()) {
                            PinAppSession.getInstance().checkPinApp();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
        return null;
    }

    public synchronized static void initializeSdk() throws Throwable {
        // The method is static synchronized and also holds the InitLock class lock, so it runs one
        // at a time with any other code that locks InitLock.
        synchronized (InitLock.class) {
            // Decode the class and field names of the cached context holder.
            short sampleKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8b64);
            int[] buf0 = new int[25];
            StringCodeReader r0 = new StringCodeReader("");
            int v0 = 0;
            while (r0.hasMore()) {
                int pt = r0.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                // (~v0 & key | ~key & v0) is v0 ^ key, which is added to the codec offset before
                // transform.
                buf0[v0] = codec.transform((~v0 & sampleKey | ~sampleKey & v0) + codec.offset(pt));
                v0++;
            }
            String cName = new String(buf0, 0, v0);

            int k0 = MarkerProvider.extractSeed();
            // ~k & ~C | C & k is the complement of k ^ C, cut to 16 bits.
            short mask1 = (short) (~k0 & ~0x5638 | 0x5638 & k0);
            int[] buf1 = new int[2];
            StringCodeReader r1 = new StringCodeReader("");
            int v1 = 0;
            while (r1.hasMore()) {
                int pt = r1.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                int offset = codec.offset(pt);
                short[] nonces = NonceTable.nonces;
                // The nonce table is indexed modulo its length, so positions cycle through it.
                short nonce = nonces[v1 % nonces.length];
                // Bitwise addition of the key and the position.
                int carry = v1;
                // sum ends as mask1 + v1, and the next statement subtracts nonce ^ sum from the
                // offset.
                int sum = mask1;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                buf1[v1] = codec.transform(offset - (nonce ^ sum));
                v1++;
            }
            String fName = new String(buf1, 0, v1);

            Object context = null;
            // Any failure, such as a missing class or field, leaves context null and sends control
            // into the setup path below.
            try {
                Field f = Class.forName(cName).getDeclaredField(fName);
                f.setAccessible(true);
                context = f.get(null);
            } catch (Throwable e) {
            }

            // The cast is outside the try, so a non-Context value in the field throws
            // ClassCastException from this method; a non-null Context ends the method with no
            // further work.
            if ((Context) context == null) {
                try {
                    int k1 = DispatchSeed.getIntValue();
                    short mask2 = (short) (~k1 & ~0x5e24 | 0x5e24 & k1);
                    int k2 = DispatchSeed.getIntValue();
                    short mask3 = (short) (~k2 & ~0x163c | 0x163c & k2);
                    int[] buf2 = new int[26];
                    StringCodeReader r2 = new StringCodeReader("");
                    int v2 = 0;
                    while (r2.hasMore()) {
                        int pt = r2.readCodePoint();
                        IntCodec codec = IntCodec.select(pt);
                        buf2[v2] = SoftPosHelpers.decodeShifted(mask2, v2, codec.offset(pt), mask3, codec);
                        // Same as v2 + 1.
                        v2 = (v2 | 1) + (v2 & 1);
                    }
                    Class<?> routerClass = Class.forName(new String(buf2, 0, v2));

                    short mask4 = (short) (RuntimeSeed.nextInt() ^ 0xffffe33b);
                    int[] buf3 = new int[21];
                    StringCodeReader r3 = new StringCodeReader("");
                    int v3 = 0;
                    while (r3.hasMore()) {
                        int pt = r3.readCodePoint();
                        IntCodec codec = IntCodec.select(pt);
                        int offset = codec.offset(pt);
                        // sum becomes mask4 + v3, which is subtracted from each offset.
                        int carry = v3;
                        int sum = mask4;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        buf3[v3] = codec.transform(offset - sum);
                        v3++;
                    }
                    // getMethod with null parameter types finds a public no-argument method,
                    // inherited ones included, and invoke with a null receiver calls it as static.
                    Object router = routerClass.getMethod(new String(buf3, 0, v3), null).invoke(null, null);

                    int k3 = DecoyLoaderThread.nextIntInRange();
                    short mask5 = (short) (~k3 & 0x7b78 | ~0x7b78 & k3);
                    short mask6 = (short) (DecoyLoaderThread.nextIntInRange() ^ 0x60f);
                    int[] buf4 = new int[14];
                    StringCodeReader r4 = new StringCodeReader("");
                    int v4 = 0;
                    while (r4.hasMore()) {
                        int pt = r4.readCodePoint();
                        IntCodec codec = IntCodec.select(pt);
                        int offset = codec.offset(pt);
                        int carry = v4;
                        int sum = mask5;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        int shifted = offset - sum;
                        // (shifted & mask6) + (shifted | mask6) equals shifted + mask6; with
                        // offset 10, mask5 2, v4 1 and mask6 4 this gives 10 - 3 + 4 = 11.
                        buf4[v4] = codec.transform((shifted & mask6) + (shifted | mask6));
                        v4++;
                    }
                    // This second call runs on the router object that the static call returned.
                    Object routerResult = routerClass.getMethod(new String(buf4, 0, v4), null).invoke(router, null);

                    // A null result skips the rest with no error, and the context field stays
                    // unset.
                    if (routerResult != null) {
                        Class<?> resultClass = routerResult.getClass();
                        int k4 = ReflectiveLoader.generateSeedFromEnvironment();
                        // The two constants are complements, so this equals k4 ^ 0x7598, cut to 16
                        // bits.
                        short mask7 = (short) ((~k4 | 0xffff8a67) & (k4 | 0x7598));
                        int[] buf5 = new int[21];
                        StringCodeReader r5 = new StringCodeReader("");
                        int v5 = 0;
                        while (r5.hasMore()) {
                            int pt = r5.readCodePoint();
                            IntCodec codec = IntCodec.select(pt);
                            int offset = codec.offset(pt);
                            short[] nonces = NonceTable.nonces;
                            short nonce = nonces[v5 % nonces.length];
                            int keyed = mask7 + mask7 + v5;
                            // (nonce | keyed) & (~nonce | ~keyed) is nonce ^ keyed, where keyed is
                            // 2 * mask7 + v5, and the next line adds it to the offset.
                            int mixed = (nonce | keyed) & (~nonce | ~keyed);
                            buf5[v5] = codec.transform((mixed & offset) + (offset | mixed));
                            int carry = 1;
                            while (carry != 0) {
                                int partial = v5 ^ carry;
                                carry = (v5 & carry) << 1;
                                v5 = partial;
                            }
                        }
                        // Calls a public no-argument method on the result's runtime class; its
                        // return value becomes the only argument of the final static call.
                        Object ret = resultClass.getMethod(new String(buf5, 0, v5), null).invoke(routerResult, null);

                        int k5 = EnvironmentSeed.getSeedInt();
                        Class<?> targetClass = Class.forName(StringDecoder.decodeWithKey("",
                                (short) (~k5 & ~0x4be6 | 0x4be6 & k5)));

                        int k6 = DispatchSeed.getIntValue();
                        short key1 = (short) (~k6 & ~0x3c1c | 0x3c1c & k6);
                        int[] buf6 = new int[16];
                        StringCodeReader r6 = new StringCodeReader("");
                        int v6 = 0;
                        while (r6.hasMore()) {
                            int pt = r6.readCodePoint();
                            IntCodec codec = IntCodec.select(pt);
                            int offset = codec.offset(pt);
                            int sum = key1 + key1;
                            int carry = v6;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            buf6[v6] = codec.transform(offset - sum);
                            v6 = (v6 | 1) + (v6 & 1);
                        }
                        // The parameter type is resolved by name, so getDeclaredMethod below must
                        // match that exact class.
                        Class<?>[] paramTypes = {Class.forName(new String(buf6, 0, v6))};
                        Object[] args = {ret};

                        int k7 = ReflectiveLoader.generateSeedFromEnvironment();
                        // As with mask7, these reduce to k7 ^ 0x5d98 and k8 ^ 0x1fa1, cut to 16
                        // bits.
                        short mask8 = (short) ((~k7 | 0xffffa267) & (k7 | 0x5d98));
                        int k8 = ReflectiveLoader.generateSeedFromEnvironment();
                        short mask9 = (short) ((~k8 | 0xffffe05e) & (k8 | 0x1fa1));
                        int[] buf7 = new int[2];
                        StringCodeReader r7 = new StringCodeReader("");
                        int v7 = 0;
                        while (r7.hasMore()) {
                            int pt = r7.readCodePoint();
                            IntCodec codec = IntCodec.select(pt);
                            int offset = codec.offset(pt);
                            short[] nonces = NonceTable.nonces;
                            short nonce = nonces[v7 % nonces.length];
                            int scaled = v7 * mask9;
                            int keyed = (scaled & mask8) + (scaled | mask8);
                            // keyed is v7 * mask9 + mask8, and each offset loses nonce ^ keyed.
                            buf7[v7] = codec.transform(offset - (~nonce & keyed | ~keyed & nonce));
                            v7 = (v7 | 1) + (v7 & 1);
                        }
                        // getDeclaredMethod searches only targetClass itself, so the method may be
                        // private but not inherited; setAccessible below allows the call.
                        Method method = targetClass.getDeclaredMethod(new String(buf7, 0, v7), paramTypes);

                        try {
                            method.setAccessible(true);
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            // An Exception cause is caught by the outer handler and dropped, while
                            // an Error cause leaves this method.
                            throw e.getCause();
                        }
                    }
                } catch (Exception e) {
                }
                // Setup errors are swallowed above, so callers get no sign of whether the chain
                // ran.
                return;
            }
        }
    }

    public static Context resolveAppContext() throws Throwable {
        // This first lookup only decides whether the initializer runs; the returned Context comes
        // from the second lookup further down.
        String s = ClassNameDecoder.decode("", (short) (ReflectiveLoader.generateSeedFromEnvironment() ^ 0x4113),
                (short) (ReflectiveLoader.generateSeedFromEnvironment() ^ 0x620f));
        int k0 = AdKeyHolder.getSeed();
        short key0 = (short) (~k0 & ~0x4e14 | 0x4e14 & k0);
        int k1 = AdKeyHolder.getSeed();
        // The constants are complements, so this equals k1 ^ 0xffffa848, of which the cast keeps
        // the low 16 bits.
        short key1 = (short) ((~k1 | 0x57b7) & (k1 | 0xffffa848));
        int[] buf = new int[2];
        StringCodeReader r = new StringCodeReader("");
        int v = 0;
        while (true) {
            boolean hasMore = r.hasMore();
            // carry is reset to 1 on each pass before the exit test, so the loop below adds
            // exactly one to v per code point.
            int carry = 1;
            if (!hasMore) {
                break;
            }
            int pt = r.readCodePoint();
            IntCodec codec = IntCodec.select(pt);
            buf[v] = SoftPosHelpers.decodeXored(key0, v, codec.offset(pt), key1, codec);
            while (carry != 0) {
                int partial = v ^ carry;
                carry = (v & carry) << 1;
                v = partial;
            }
        }
        String fieldName = new String(buf, 0, v);

        Object theObject = null;
        Object cached = null;
        try {
            // Any failure leaves cached null, which sends the method into the initializer.
            Field declaredField = Class.forName(s).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            cached = declaredField.get(null);
        } catch (Throwable e) {
        }

        // Nothing cached yet: run the initializer before reading the context.
        if ((Context) cached == null) {
            short key2 = (short) (MarkerProvider.extractSeed() ^ 0xffffc452);
            int[] buf1 = new int[25];
            StringCodeReader r1 = new StringCodeReader("");
            int v1 = 0;
            while (r1.hasMore()) {
                int pt = r1.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                buf1[v1] = ReflectionHelper.decodeChar(key2, v1, codec.offset(pt), codec);
                v1++;
            }
            Class<?> initClass = ReflectionHelper.classFromCodes(0, v1, buf1);
            int k2 = DecoyLoaderThread.nextIntInRange();
            // key3 reduces to k2 ^ 0x7109 in 16 bits, and key4 below is k3 ^ 0x33d.
            short key3 = (short) ((~k2 | 0xffff8ef6) & (k2 | 0x7109));
            int k3 = DecoyLoaderThread.nextIntInRange();
            short key4 = (short) (~k3 & 0x33d | ~0x33d & k3);
            int[] buf2 = new int[2];
            StringCodeReader r2 = new StringCodeReader("");
            int v2 = 0;
            while (r2.hasMore()) {
                int pt = r2.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                int offset = codec.offset(pt);
                int scaled = v2 * key4;
                // (~scaled & key3 | ~key3 & scaled) is scaled ^ key3, where scaled is v2 * key4;
                // with key3 6, v2 1 and key4 3 this adds 5 to the offset.
                buf2[v2] = codec.transform((~scaled & key3 | ~key3 & scaled) + offset);
                v2 = (v2 | 1) + (v2 & 1);
            }
            Method method = SoftPosHelpers.findMethod(buf2, 0, v2, initClass, null);
            try {
                method.setAccessible(true);
                // Invoked as static with no arguments; a failure inside it is rethrown as its own
                // cause and ends this method.
                method.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        short key5 = (short) (DecoyLoaderThread.nextIntInRange() ^ 0x2f29);
        int k4 = DecoyLoaderThread.nextIntInRange();
        String holderClassName = TypeNameDecoder.decode("", key5,
                (short) (~k4 & 0x6063 | ~0x6063 & k4));
        String holderFieldName = FieldNameDecoder.decode("", (short) (RuntimeSeed.nextInt() ^ 0xffffc6a1));
        // Lookup failures are swallowed, so the method returns null instead of throwing, while a
        // non-Context value throws ClassCastException at the return.
        try {
            Field declaredField = Class.forName(holderClassName).getDeclaredField(holderFieldName);
            declaredField.setAccessible(true);
            theObject = declaredField.get(null);
        } catch (Throwable e) {
        }
        return (Context) theObject;
    }

    /**
     * Passes the id and arguments straight to handleEvent.
     */
    public Object invoke10(int i, Object... objArr) {
        return handleEvent(i, objArr);
    }

    @Override
    public void onPayload(Object data, ErrorCode errorCode) {
        // Data and code go in this order, so handleEvent finds the ErrorCode at index 1.
        handleEvent(107355, data, errorCode);
    }

    @Override
    public void onResult(int customErrorCode, int customErrorSubCode, String message) {
        // The ints are boxed into Integer here and unboxed by the casts in handleEvent.
        handleEvent(8776, customErrorCode, customErrorSubCode, message);
    }

    @Override
    public void onError(InternalErrorCodes errorCode, String message) {
        handleEvent(99263, errorCode, message);
    }
}
