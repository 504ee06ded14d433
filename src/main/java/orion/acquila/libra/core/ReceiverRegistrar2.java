/*
 * Registers a broadcast receiver and runs a capability check through reflection, with every class
 * and method name rebuilt at runtime from encoded text. registerReceiverReflective decodes five
 * class names and a method name. It looks the method up on the first class, using the other four
 * plus int as parameter types, and invokes it on the given Context. checkSupported decodes one
 * class and a no-argument static method and returns its Boolean. Both unwrap
 * InvocationTargetException, so callers see the target's own exception.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReceiverRegistrar2 {
    public static Object registerReceiverReflective(int selector, Object... args) throws Throwable {
        // Runs only when the selector's remainder against the SeededRandom-derived divisor is 1;
        // otherwise it returns null without touching args. When it runs, args must hold six values
        // in the order registerReceiver passes them.
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) {
            return null;
        }
        Context context = (Context) args[0];
        BroadcastReceiver receiver = (BroadcastReceiver) args[1];
        IntentFilter filter = (IntentFilter) args[2];
        String permission = (String) args[3];
        Handler handler = (Handler) args[4];
        int intValue = ((Integer) args[5]).intValue();
        int seed = RandomSource.nextSeedInt();
        // (s | c) & (~s | ~c) is s XOR c, so the key is the runtime seed XOR 584, truncated to 16
        // bits. The key masks below likewise reduce to XOR or its complement.
        short key = (short) ((seed | 584) & (~seed | -585));
        // Each decoded name must fit its fixed int array. The index counts the characters actually
        // written and becomes the length passed to loadClass.
        int[] chars = new int[23];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The carry loop adds key to itself, then key and the index are added, so each code
            // point is lowered by 3 * key + index before transform.
            int carry = key;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                int a2 = (carry & sum) << 1;
                sum = next;
                carry = a2;
            }
            int key2 = sum + key;
            int carry2 = index;
            while (carry2 != 0) {
                int next = key2 ^ carry2;
                int a2 = (carry2 & key2) << 1;
                key2 = next;
                carry2 = a2;
            }
            chars[index] = codec.transform(offset - key2);
            // (index | 1) + (index & 1) equals index + 1.
            index = (index | 1) + (index & 1);
        }
        Class forName = ReflectionHelper.loadClass(0, index, chars);
        int seed2 = LazySlotState.getCachedInt();
        short key3 = (short) ((~seed2 | 0xffffbb9b) & (seed2 | 0x4464));
        int[] chars2 = new int[33];
        StringCodeReader reader2 = new StringCodeReader("");
        int index2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            CharCodec codec2 = CharCodec.select(codePoint);
            int offset2 = codec2.offset(codePoint);
            int key4 = key3 ^ index2;
            // (k & o) + (o | k) equals o + k, so each code point is raised by key3 XOR index2.
            chars2[index2] = codec2.transform((key4 & offset2) + (offset2 | key4));
            int carry3 = 1;
            while (carry3 != 0) {
                int next = index2 ^ carry3;
                int a3 = (index2 & carry3) << 1;
                index2 = next;
                carry3 = a3;
            }
        }
        Class forName2 = ReflectionHelper.loadClass(0, index2, chars2);
        int seed3 = RandomSource.nextSeedInt();
        short key5 = (short) ((~seed3 | 0xffffacde) & (seed3 | 0x5321));
        int[] chars3 = new int[28];
        StringCodeReader reader3 = new StringCodeReader("");
        int index3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            CharCodec codec3 = CharCodec.select(codePoint);
            int offset3 = codec3.offset(codePoint);
            short key6 = ReflectiveLoader.scratch[index3 % ReflectiveLoader.scratch.length];
            int a4 = key5 + index3;
            // (~k & a) | (k & ~a) is XOR: the code point drops by the scratch entry XOR (key5 +
            // index3). The scratch table repeats, using the index modulo its length.
            chars3[index3] = codec3.transform(offset3 - ((~key6 & a4) | (key6 & (~a4))));
            index3++;
        }
        Class forName3 = ReflectionHelper.loadClass(0, index3, chars3);
        short key7 = (short) (LazySlotState.getCachedInt() ^ 0x7aa8);
        int seed4 = LazySlotState.getCachedInt();
        short key8 = (short) ((~seed4 | 0xffffbfbd) & (seed4 | 0x4042));
        int[] chars4 = new int[16];
        StringCodeReader reader4 = new StringCodeReader("");
        int index4 = 0;
        while (reader4.hasMore()) {
            int codePoint = reader4.readCodePoint();
            CharCodec codec4 = CharCodec.select(codePoint);
            chars4[index4] = SoftPosHelpers.subtractAndTransform(key7 & index4, key7 | index4, codec4.offset(codePoint), key8, codec4);
            int carry4 = 1;
            while (carry4 != 0) {
                int next = index4 ^ carry4;
                int a5 = (carry4 & index4) << 1;
                index4 = next;
                carry4 = a5;
            }
        }
        Class forName4 = ReflectionHelper.loadClass(0, index4, chars4);
        int seed5 = GeneratorSeed.nextInt();
        short key9 = (short) ((~seed5 & ~0x1a42) | (0x1a42 & seed5));
        int[] chars5 = new int[18];
        StringCodeReader reader5 = new StringCodeReader("");
        int index5 = 0;
        while (reader5.hasMore()) {
            int codePoint = reader5.readCodePoint();
            CharCodec codec5 = CharCodec.select(codePoint);
            chars5[index5] = ReflectionHelper.decodeChar(key9, index5, codec5.offset(codePoint), codec5);
            index5 = (index5 | 1) + (index5 & 1);
        }
        // The parameter types and the objArr values must stay in the same order. The last slot
        // uses Integer.TYPE so the lookup matches a primitive int parameter.
        Class[] clsArr = {forName2, forName3, forName4, ReflectionHelper.loadClass(0, index5, chars5), Integer.TYPE};
        Object[] objArr = {receiver, filter, permission, handler, Integer.valueOf(intValue)};
        short intValue2 = (short) (SeededRandom.getIntValue() ^ 0xffffa95b);
        int intValue3 = SeededRandom.getIntValue();
        short key10 = (short) ((~intValue3 & ~0x3a55) | (0x3a55 & intValue3));
        int[] chars6 = new int[16];
        StringCodeReader reader6 = new StringCodeReader("");
        int index6 = 0;
        while (reader6.hasMore()) {
            int codePoint = reader6.readCodePoint();
            CharCodec codec6 = CharCodec.select(codePoint);
            int offset6 = codec6.offset(codePoint) - (intValue2 + index6);
            // Each code point is lowered by intValue2 + index6 and then raised by key10, since (a
            // & b) + (a | b) = a + b.
            chars6[index6] = codec6.transform((offset6 & key10) + (offset6 | key10));
            int carry6 = 1;
            while (carry6 != 0) {
                int next = index6 ^ carry6;
                int a7 = (index6 & carry6) << 1;
                index6 = next;
                carry6 = a7;
            }
        }
        // getMethod finds only public methods, including inherited ones. The method is invoked on
        // context, and the result is cast to Intent.
        Method declaredMethod = forName.getMethod(new String(chars6, 0, index6), clsArr);
        try {
            declaredMethod.setAccessible(true);
            return (Intent) declaredMethod.invoke(context, objArr);
        } catch (InvocationTargetException e) {
            // Rethrows the cause, so the caller sees the exception the invoked method threw rather
            // than the reflective wrapper.
            throw e.getCause();
        }
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) throws Throwable {
        // Boxes flags and passes all six values in the order the branch unpacks them.
        return (Intent) registerReceiverReflective(104806, context, receiver, filter, permission, handler, Integer.valueOf(flags));
    }

    public static boolean checkSupported() throws Throwable {
        int seed = RandomSource.nextSeedInt();
        // The key is seed XOR 11510. Each code point is raised by the scratch entry XOR (2 * key +
        // index), because a2 + ((key + key) | index), with a2 = (key + key) & index, is that sum.
        short key = (short) ((seed | 11510) & (~seed | -11511));
        int[] chars = new int[25];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short key2 = ReflectiveLoader.scratch[index % ReflectiveLoader.scratch.length];
            int a2 = (key + key) & index;
            int carry = key2 ^ (a2 + ((key + key) | index));
            chars[index] = codec.transform((carry & offset) + (offset | carry));
            index++;
        }
        Class forName = ReflectionHelper.loadClass(0, index, chars);
        int seed2 = LazySlotState.getCachedInt() ^ 0xb8708d7b;
        int seed3 = SeededRandom.getIntValue();
        // The method name comes from CardInterfaceAdapter.decrypt, keyed with seed2 XOR seed3. It
        // is looked up with no parameters, called statically on a null receiver, and its Boolean
        // is unboxed.
        Method declaredMethod = forName.getDeclaredMethod(CardInterfaceAdapter.decrypt("", (short) (seed2 & ~seed3 | ~seed2 & seed3)), new Class[0]);
        try {
            declaredMethod.setAccessible(true);
            return ((Boolean) declaredMethod.invoke(null, new Object[0])).booleanValue();
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
