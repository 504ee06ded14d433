/*
 * Waits on a background thread until the app reports itself resumed, then builds an Intent for
 * WebHostActivity carrying the launcher's data string and hands it to a method resolved by
 * reflection. Every class, method and extra name is rebuilt at run time from code points through
 * IntCodec, each with its own key arithmetic seeded from SeededRandom, EnvironmentSeed,
 * RandomSource2, SeedProvider or RandomSource. The static lock and launched flag are shared by all
 * instances, so only the first runner past the wait attempts the launch while this class stays
 * loaded. An Exception during the launch is dropped, while an Error propagates out of run.
 */
package orion.acquila.libra.core;

import android.content.Context;
import android.content.Intent;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityLauncher implements Runnable {
    /**
     * Guards launched so that two runners passing the wait at the same moment cannot both launch.
     */
    private static final Object lock = new Object();
    /**
     * Set before the launch is attempted, so a failed attempt is never retried by any later
     * runner.
     */
    private static boolean launched = false;
    /**
     * Value stored in the Intent under the decoded extra name.
     */
    public final String data;

    private ActivityLauncher(String data) {
        this.data = data;
    }

    /**
     * Polls AppBootstrap.isResumed() every 10 ms. An interrupt during the sleep only restarts the
     * check and does not end the thread, so the loop is left only once the app reports resumed.
     */
    @Override
    public void run() {
        try {
            while (true) {
                try {
                    if (!AppBootstrap.isResumed()) {
                        Thread.sleep(10);
                        continue;
                    }
                    break;
                } catch (InterruptedException interruptedException) {
                    // interrupted while waiting: check again
                }
            }
            // Adds a 200 ms pause after resume and before launching; an interrupt here only cuts
            // the pause short.
            try {
                Thread.sleep(200);
            } catch (InterruptedException interruptedException) {
            }
            Object object = lock;
            synchronized (object) {
                // Check and set happen under the lock, and the flag flips before any reflective
                // work, so even when that work throws, later runs skip straight past.
                if (!launched) {
                    launched = true;
                    try {
                        int shared1 = SeededRandom.getIntValue();
                        // Equals ~(shared1 ^ 0x5e85) narrowed to 16 bits, because 0xffffa17a is
                        // ~0x5e85. The result serves as both key arguments of decodeChar.
                        short s1 = (short) ((~shared1 | 0x5e85) & (shared1 | 0xffffa17a));
                        // Holds up to 25 decoded code points. A longer name throws
                        // ArrayIndexOutOfBoundsException, which the catch at the end swallows.
                        int[] cpInts0 = new int[25];
                        StringCodeReader scr0 = new StringCodeReader("");
                        int idx0 = 0;
                        while (scr0.hasMore()) {
                            int cp = scr0.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            cpInts0[idx0] = SoftPosHelpers.decodeChar(s1, s1, idx0, codec.offset(cp), codec);
                            idx0 += 1;
                        }
                        // Loads the first class by its decoded name; a ClassNotFoundException also
                        // ends the attempt silently.
                        Class<?> cls1 = Class.forName(new String(cpInts0, 0, idx0));
                        int shared2 = SeededRandom.getIntValue();
                        short s2 = (short) ((~shared2 | 0x5d07) & (shared2 | 0xffffa2f8));
                        short s2Step = (short) (SeededRandom.getIntValue() ^ 0xffffdd24);
                        int[] cpInts2 = new int[2];
                        StringCodeReader scr2 = new StringCodeReader("");
                        int idx2 = 0;
                        while (scr2.hasMore()) {
                            int cp = scr2.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int offset = codec.offset(cp);
                            short[] keys = KeyTable.keys;
                            // Because + binds tighter than ^, the subtracted key is keys[i %
                            // length] ^ (i * s2Step + s2). Example: i = 1, key entry 3, s2Step 2
                            // and s2 4 give 3 ^ 6 = 5. An empty KeyTable.keys would make % throw
                            // ArithmeticException.
                            cpInts2[idx2] = codec.transform(offset - (keys[idx2 % keys.length] ^ idx2 * s2Step + s2));
                            idx2 += 1;
                        }
                        // getDeclaredMethod searches only cls1 itself but also finds non-public
                        // methods, which is why setAccessible follows.
                        Method m2 = cls1.getDeclaredMethod(new String(cpInts2, 0, idx2));

                        Context context2;
                        try {
                            m2.setAccessible(true);
                            // Invoked with a null receiver, so the method must be static and take
                            // no arguments. Its result must be a Context or the cast fails.
                            context2 = (Context) m2.invoke(null);
                        } catch (InvocationTargetException ex) {
                            // Unwraps the reflective wrapper so the callee's own exception reaches
                            // the catches. An Exception is dropped, and an Error leaves through
                            // rethrow.
                            throw ex.getCause();
                        }
                        Intent intent2 = new Intent(context2, WebHostActivity.class);
                        int shared3 = EnvironmentSeed.getSeedInt();
                        // Equals ~(shared3 ^ 0x3369) written without ^; s4 on the next lines uses
                        // the same form with 0x565f.
                        short s3 = (short) (~shared3 & ~0x3369 | 0x3369 & shared3);
                        int shared4 = EnvironmentSeed.getSeedInt();
                        short s4 = (short) (~shared4 & ~0x565f | 0x565f & shared4);
                        int[] cpInts1 = new int[3];
                        int idx1 = 0;
                        StringCodeReader scr1 = new StringCodeReader("");
                        while (scr1.hasMore()) {
                            int cp = scr1.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int offset = codec.offset(cp);
                            int product = idx1 * s4;
                            int xor = s3 ^ product;
                            // Each offset drops by s3 ^ (idx * s4). Example: s3 = 6, s4 = 3 and
                            // idx = 1 give 6 ^ 3 = 5 subtracted.
                            offset -= xor;
                            cpInts1[idx1] = codec.transform(offset);
                            idx1 += 1;
                        }
                        intent2.putExtra(new String(cpInts1, 0, idx1), this.data);
                        // 268468224 is 0x10008000, the platform's FLAG_ACTIVITY_NEW_TASK combined
                        // with FLAG_ACTIVITY_CLEAR_TASK.
                        intent2.addFlags(268468224);
                        int shared5 = SeededRandom.getIntValue();
                        short s13 = (short) (~shared5 & ~0x699a | 0x699a & shared5);
                        short s13Step = (short) (SeededRandom.getIntValue() ^ 0xfffff5a6);
                        int[] cpInts13 = new int[25];
                        int idx13 = 0;
                        StringCodeReader scr13 = new StringCodeReader("");
                        while (scr13.hasMore()) {
                            int cp = scr13.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int st = codec.offset(cp);
                            // (i & s13) + (i | s13) equals i + s13, since the AND counts again the
                            // shared bits that the OR counts only once. Example: i = 3 and s13 = 5
                            // give 1 + 7 = 8.
                            int left = (idx13 & s13);
                            int right = (idx13 | s13);
                            int sum = left + right;
                            // bitwise addition: sum += st
                            while (st != 0) {
                                int carry = sum & st;
                                sum = sum ^ st;
                                st = carry << 1;
                            }
                            // The same identity again passes sum + s13Step to transform, so each
                            // code point becomes transform(offset + i + s13 + s13Step).
                            cpInts13[idx13] = codec.transform((sum & s13Step) + (sum | s13Step));
                            idx13 += 1;
                        }
                        String s13Name = new String(cpInts13, 0, idx13);
                        Class<?> cls13 = Class.forName(s13Name);
                        int looped1 = RandomSource2.nextRandom();
                        short k1 = (short) (~looped1 & ~0x2631 | 0x2631 & looped1);
                        int[] cpInts18 = new int[2];
                        int idx18 = 0;
                        StringCodeReader scr18 = new StringCodeReader("");
                        while (scr18.hasMore()) {
                            int cp = scr18.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int st = codec.offset(cp);
                            int diff = 0;
                            int i4l1 = k1;
                            int i4l2 = idx18;
                            // bitwise addition: i4l1 = k1 + idx18
                            while (i4l2 != 0) {
                                int i4r1 = i4l1 ^ i4l2;
                                i4l2 = (i4l2 & i4l1) << 1;
                                i4l1 = i4r1;
                            }
                            // Adds the offset last, giving transform(k1 + idx18 + offset).
                            // Example: k1 = 10, index 2 and offset 30 yield transform(42).
                            diff = i4l1 + st;
                            cpInts18[idx18] = codec.transform(diff);
                            idx18 += 1;
                        }
                        String s18Name = new String(cpInts18, 0, idx18);
                        // Looked up on cls13 only, so it must be declared there and take no
                        // parameters. Its static result becomes the receiver of the final call.
                        Method m18 = cls13.getDeclaredMethod(s18Name);

                        Context context20;
                        try {
                            m18.setAccessible(true);
                            context20 = (Context) m18.invoke(null);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        int shared6 = SeededRandom.getIntValue();
                        short s22 = (short) (~shared6 & ~0x29a1 | 0x29a1 & shared6);
                        short s22Step = (short) (SeededRandom.getIntValue() ^ 0xffffacab);
                        int[] cpInts22 = new int[23];
                        StringCodeReader scr22 = new StringCodeReader("");
                        int idx22 = 0;
                        while (scr22.hasMore()) {
                            int cp = scr22.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int st = codec.offset(cp);
                            int product = idx22 * s22Step;
                            // XOR spelled with AND, OR and NOT: sum starts as (i * s22Step) ^ s22
                            // before the offset is added.
                            int sum = ~product & s22 | ~s22 & product;
                            // bitwise addition: sum += st
                            while (st != 0) {
                                int carry = sum ^ st;
                                st = (st & sum) << 1;
                                sum = carry;
                            }
                            cpInts22[idx22] = codec.transform(sum);
                            idx22 += 1;
                        }
                        Class<?> cls22 = Class.forName(new String(cpInts22, 0, idx22));
                        int shared7 = SeedProvider.currentSeed();
                        short s23 = (short) (~shared7 & ~0x2994 | 0x2994 & shared7);
                        short s23Step = (short) (SeedProvider.currentSeed() ^ 0xffffe4d3);
                        int[] cpInts23 = new int[22];
                        StringCodeReader scr23 = new StringCodeReader("");
                        int idx23 = 0;
                        while (scr23.hasMore()) {
                            int cp = scr23.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int st = codec.offset(cp);
                            int sum = s23 + idx23;
                            // bitwise addition: sum += st
                            while (st != 0) {
                                int carry = sum ^ st;
                                st = (st & sum) << 1;
                                sum = carry;
                            }
                            // Result is s23 + i + offset - s23Step. Example: 4 + 1 + 20 - 5 = 20.
                            cpInts23[idx23] = codec.transform(sum - s23Step);
                            idx23 += 1;
                        }
                        // The final method is matched by exact parameter type, the single class
                        // decoded above, and receives intent2 as its only argument.
                        Class<?>[] parameterTypes = {Class.forName(new String(cpInts23, 0, idx23))};
                        Object[] arguments = {intent2};
                        short s24 = (short) (RandomSource.nextSeedInt() ^ 0x2ee4);
                        int[] cpInts24 = new int[13];
                        StringCodeReader scr24 = new StringCodeReader("");
                        int idx24 = 0;
                        while (scr24.hasMore()) {
                            int cp = scr24.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            // Subtracts i ^ s24 from each offset, written as (~i & s24) | (~s24 &
                            // i).
                            cpInts24[idx24] = codec.transform(codec.offset(cp) - (~idx24 & s24 | ~s24 & idx24));
                            idx24++;
                        }
                        // Unlike the earlier lookups, getMethod searches public methods, including
                        // inherited ones.
                        Method m25 = cls22.getMethod(new String(cpInts24, 0, idx24), parameterTypes);

                        try {
                            m25.setAccessible(true);
                            // Calls the method on context20, handing over the prepared Intent.
                            m25.invoke(context20, arguments);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                    } catch (Exception exception) {
                        // launch failures are ignored
                    }
                }
            }
        } catch (Throwable throwable) {
            // Errors and anything else thrown outside the inner catch leave run unchanged through
            // rethrow, without wrapping.
            throw rethrow(throwable);
        }
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T lets a checked Throwable escape without a throws
        // clause. The RuntimeException return type lets callers write throw rethrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
