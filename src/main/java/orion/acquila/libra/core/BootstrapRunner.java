/*
 * Runs SDK startup work and derives integer codes through reflective calls. bootstrapInternal goes
 * on only when the event id gives a seed-dependent remainder. It then initializes a Bootstrap3,
 * starts a DatabaseClearer on a new thread and starts a Starter with the session context. Last, it
 * looks up a method by name on a class, invokes it on a fresh ExceptionPool and throws what it
 * returns. decodeCode turns a tick value and environment seeds into the argument of a static int
 * method found by name, then XORs that method's result with the given code; both pass every
 * throwable through rethrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BootstrapRunner implements Runnable {


    /**
     * Runs the bootstrap flow, initializes core helpers, and starts asynchronous startup tasks.
     */
    private Object bootstrapInternal(int eventId, Object... args) {
        try {
            // The divisor is a runtime seed XOR a constant, so which event ids reach the body
            // depends on that seed; any other remainder returns null before any startup work runs.
            if ((eventId % (DispatchSeed.getIntValue() ^ 0xf9edff39)) != 992) {
                return null;
            }
            // Failures in this block are logged and swallowed, so the reflective step below still
            // runs even when Bootstrap3, the thread start or the Starter throws.
            try {
                (new Bootstrap3()).initialize();
                (new Thread(new DatabaseClearer(this))).start();
                Starter starter = new Starter(SoftPosSession.appContext);
                starter.start();
            } catch (Exception ex) {
                SoftPosLogger.logStackTrace(ex, true);
            }

            ExceptionPool ex = new ExceptionPool();

            // Decode the target class name.
            short mask = (short) (ReflectiveLoader.generateSeedFromEnvironment() ^ 0x2455);
            int[] buf = new int[25];
            StringCodeReader reader = new StringCodeReader("");
            int pos = 0;
            while (reader.hasMore()) {
                int pt = reader.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                // (mask | pos) & (~mask | ~pos) equals mask ^ pos, so each code point loses a key
                // tied to its position; with mask 5 and pos 3 the subtracted key is 6.
                buf[pos] = codec.transform(codec.offset(pt) - ((mask | pos) & (~mask | ~pos)));
                // This carry loop adds one to pos bitwise, leaving pos as the count of code points
                // written; buf holds at most 25, and a longer input throws
                // ArrayIndexOutOfBoundsException, which rethrow passes up.
                int carry = 1;
                while (carry != 0) {
                    int partial = pos ^ carry;
                    carry = (pos & carry) << 1;
                    pos = partial;
                }
            }
            Class<?> cl = ReflectionHelper.classFromCodes(0, pos, buf);

            // Decode the method name on that class.
            short mask1 = (short) (DecoyLoaderThread.nextIntInRange() ^ 0x2e88);
            int[] buf2 = new int[3];
            StringCodeReader r = new StringCodeReader("");
            int v = 0;
            while (r.hasMore()) {
                int pt = r.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                int offset = codec.offset(pt);
                int doubled = mask1 + mask1;
                // (a & b) + (a | b) equals a + b, so keyed is 3 * mask1 + v, and the next line
                // adds it to the offset the same way; for mask1 2 and v 1 that adds 7.
                int keyed = (doubled & mask1) + (doubled | mask1) + v;
                buf2[v] = codec.transform((keyed & offset) + (offset | keyed));
                int carry = 1;
                while (carry != 0) {
                    int partial = v ^ carry;
                    carry = (v & carry) << 1;
                    v = partial;
                }
            }
            Method f = ReflectionHelper.methodFromCodes(buf2, 0, v, cl, null);

            Object rv;
            try {
                f.setAccessible(true);
                // The method runs on the new ExceptionPool with no arguments, and a failure inside
                // it surfaces as its own cause instead of wrapped.
                rv = f.invoke(ex, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The returned value is thrown, so no path returns normally past the check above; a
            // null return raises NullPointerException here and a value of another type raises
            // ClassCastException.
            throw (RuntimeException) rv;
        } catch (Throwable undeclared) {
            // Checked exceptions from reflection leave unchanged without a throws clause.
            throw rethrow(undeclared);
        }
    }

    public static int decodeCode(int baseCode, long tick1) throws IllegalAccessException, NoSuchMethodException {
        try {
            // Only the low 32 bits of the masked tick survive the cast before the XOR with the
            // environment seed.
            int masterKey = (int) (tick1 & (TickSeed.getLong() ^ 0x2216b21b3a0149b4L))
                    ^ (ReflectiveLoader.generateSeedFromEnvironment() ^ 0x4787801f);
            short key0 = (short) (DecoyLoaderThread.nextIntInRange() ^ 0x74c8);
            int k0 = DecoyLoaderThread.nextIntInRange();
            String zeroHex = NumberTextDecoder.decode("", key0, (short) (~k0 & 0x54b3 | ~0x54b3 & k0));
            int k1 = DecoyLoaderThread.nextIntInRange();
            int zeroLo2 = Integer.parseInt(zeroHex, (~k1 | 0x3136fd5c) & (0xcec902a3 | k1));
            // Since (x | 15) equals x + 15 - (x & 15), this reduces to (x & 15) + 1, a radix from
            // 1 to 16; for x 26 it gives 11, and Integer.parseInt rejects radix 1 with
            // NumberFormatException.
            int zeroLo3 = zeroLo2 + 15 - (zeroLo2 | 0xf) + 1;

            short key1 = (short) (ReflectiveLoader.generateSeedFromEnvironment() ^ 0x31e0);
            int[] buf = new int[5];
            StringCodeReader reader = new StringCodeReader("");
            int v = 0;
            while (reader.hasMore()) {
                int pt = reader.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                int offset = codec.offset(pt);
                int keyed = key1 + v;
                buf[v] = codec.transform((keyed & offset) + (offset | keyed));
                int carry = 1;
                while (carry != 0) {
                    int partial = v ^ carry;
                    carry = (v & carry) << 1;
                    v = partial;
                }
            }
            // >> 18 is an arithmetic shift, so a negative parsed value stays negative; when shift
            // is used as a shift count below, Java takes only its low five bits.
            int shift = Integer.parseInt(new String(buf, 0, v), zeroLo3) >> 18;

            // Bitwise additions building the argument for the reflective call.
            int step = masterKey * masterKey;
            int carry = masterKey;
            // Bitwise addition, so step becomes masterKey squared plus masterKey, wrapping on int
            // overflow.
            while (carry != 0) {
                int partial = step ^ carry;
                carry = (step & carry) << 1;
                step = partial;
            }
            int shifted = masterKey << 2;
            int product = shift * masterKey * shifted;
            // This adds shift * masterKey * 4 * masterKey to step in the same bitwise way.
            while (product != 0) {
                int partial = step ^ product;
                product = (step & product) << 1;
                step = partial;
            }
            // With masterKey 1 and shift 0, step is 2, shifted is 4 and product is 0, so
            // encryptedBase is 4 * 1 + 2 = 6.
            int encryptedBase = shifted * (masterKey << shift) + step;

            short key2 = (short) (DecoyLoaderThread.nextIntInRange() ^ 0x1926);
            int k2 = DecoyLoaderThread.nextIntInRange();
            short key3 = (short) (~k2 & 0x4994 | ~0x4994 & k2);
            int[] buf1 = new int[25];
            StringCodeReader reader1 = new StringCodeReader("");
            int v1 = 0;
            while (reader1.hasMore()) {
                int pt = reader1.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                int offset = codec.offset(pt);
                // * binds tighter than ^, so keyed is (v1 * key3) ^ key2, which the next line adds
                // to the offset.
                int keyed = v1 * key3 ^ key2;
                buf1[v1] = codec.transform((keyed & offset) + (offset | keyed));
                v1++;
            }
            Class<?> clazz = ReflectionHelper.classFromCodes(0, v1, buf1);
            Class<?>[] params = {int.class};
            Object[] callArgs = {encryptedBase};

            int k3 = EnvironmentSeed.getSeedInt();
            // ~k & ~C | C & k is the complement of k ^ C, cut to 16 bits by the cast; key5 below
            // is built the same way.
            short key4 = (short) (~k3 & ~0x2d25 | 0x2d25 & k3);
            int k4 = EnvironmentSeed.getSeedInt();
            short key5 = (short) (~k4 & ~0x1304 | 0x1304 & k4);
            int[] buf2 = new int[2];
            StringCodeReader reader2 = new StringCodeReader("");
            int v2 = 0;
            while (reader2.hasMore()) {
                int pt = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(pt);
                int offset = codec.offset(pt);
                // sum starts as key4 + v2 and the inner loop adds offset bitwise before key5 is
                // subtracted.
                int sum = (key4 & v2) + (key4 | v2);
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                buf2[v2] = codec.transform(sum - key5);
                // (v | 1) + (v & 1) equals v + 1 for any v.
                v2 = (v2 | 1) + (v2 & 1);
            }
            // The method must be declared on clazz itself with one int parameter; inherited
            // methods are not found.
            Method declaredMethod = clazz.getDeclaredMethod(new String(buf2, 0, v2), params);

            Object result;
            try {
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The static call must return an Integer; a null result throws NullPointerException on
            // unboxing.
            int intValue = (Integer) result;
            // ~b & r | ~r & b is b ^ r, so applying the same result twice restores baseCode; for
            // baseCode 5 and result 3 this returns 6.
            return ~baseCode & intValue | ~intValue & baseCode;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public Object invoke(int i, Object... objArr) {
        // Passes the id and arguments straight to bootstrapInternal.
        return bootstrapInternal(i, objArr);
    }

    @Override
    public void run() {
        // Passes no extra arguments; whether this id reaches the body depends on the dispatch
        // seed.
        bootstrapInternal(92234);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave without a throws clause, and the
        // RuntimeException return type lets callers write throw rethrow(x) so the compiler sees
        // the branch end.
        throw (T) thrown;
    }

}
