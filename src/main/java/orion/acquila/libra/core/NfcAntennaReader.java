/*
 * Fetches the first available NFC antenna description on Android 14 (UPSIDE_DOWN_CAKE) and later.
 * The constructor calls a no-argument method on the supplied Context by reflection and keeps the
 * Context it returns. getNfcAntennaInfo uses that stored context for every lookup. Class names,
 * method names and log texts are built at run time from code points with per-call keys, then
 * resolved through ReflectionHelper or plain reflection. A lookup walks service, adapter, antenna
 * info and antenna list, and at the first missing step it logs and returns null.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.nfc.AvailableNfcAntenna;
import android.nfc.NfcAdapter;
import android.nfc.NfcAntennaInfo;
import android.nfc.NfcManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NfcAntennaReader {
    /**
     * Holds the Context returned by the reflective call in the constructor, not the argument
     * passed in; it is the receiver for the service lookup in getNfcAntennaInfo.
     */
    private final Context context;

    public NfcAntennaReader(Context context) {
        try {
            int seed = SeededRandom.getIntValue();
            // (~seed | c) & (seed | ~c) is bitwise XNOR, so key is the low 16 bits of ~(seed ^
            // 0x3c91); for example, seed 0 gives 0xc36e, which is -15506 as a short.
            short key = (short) ((~seed | 0x3c91) & (seed | 0xffffc36e));
            int[] chars = new int[23];
            StringCodeReader reader = new StringCodeReader("");
            int count = 0;
            // Each code point read yields one int, so count ends as the decoded length; count also
            // enters the formula, so equal input characters at different positions give different
            // outputs; chars holds at most 23 entries.
            while (reader.hasMore()) {
                int code = reader.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                chars[count] = codec.transform(key + key + count + codec.offset(code));
                count++;
            }
            // Only the filled prefix chars[0..count) is used; the Class found here is where the
            // accessor method is looked up.
            Class contextClass = ReflectionHelper.findClass(0, count, chars);

            int seed1 = SeededRandom.getIntValue();
            short key1 = (short) ((~seed1 | 0x1417) & (seed1 | 0xffffebe8));
            int[] chars1 = new int[21];
            StringCodeReader reader1 = new StringCodeReader("");
            int count1 = 0;
            while (reader1.hasMore()) {
                int code = reader1.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                chars1[count1] = codec.transform(codec.offset(code) - (key1 + key1 + count1));
                count1++;
            }
            // The stored context is obtained reflectively from the given one.
            Method accessor = ReflectionHelper.findMethod(chars1, 0, count1, contextClass, null);
            Object result;
            try {
                // setAccessible lets the call succeed even when the found method is not public.
                accessor.setAccessible(true);
                // A null argument array means a no-argument call, with the given context as
                // receiver.
                result = accessor.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Unwrapping makes the invoked method's own exception propagate, as if it had been
                // called directly.
                throw e.getCause();
            }
            // The cast throws ClassCastException if the invoked method returns something other
            // than a Context.
            this.context = (Context) result;
        } catch (Throwable error) {
            // rethrow never returns normally; writing throw only satisfies the compiler's flow
            // checks.
            throw rethrow(error);
        }
    }

    public Object invokeEvent(int event, Object... args) {
        throw null;
    }

    public AvailableNfcAntenna getNfcAntennaInfo() {
        try {
            // NfcAdapter.getNfcAntennaInfo exists from API level 34, so older devices get null
            // before any reflection or logging.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return null;
            }
            Context context = this.context;

            short serviceKey = (short) (SecureRandomSource.nextInt2() ^ 0x5fad);
            short serviceStep = (short) (SecureRandomSource.nextInt2() ^ 0x15fa);
            int[] serviceChars = new int[3];
            StringCodeReader serviceReader = new StringCodeReader("");
            int serviceCount = 0;
            while (serviceReader.hasMore()) {
                int code = serviceReader.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                int offset = codec.offset(code);
                short[] table = KeyTable.values;
                // Java binds + and * tighter than ^, so the value subtracted is table[i] ^ (i *
                // step + key), and the table index wraps with %.
                serviceChars[serviceCount] = codec.transform(offset - (table[serviceCount % table.length] ^ serviceCount * serviceStep + serviceKey));
                serviceCount++;
            }
            // serviceName becomes the single argument of the reflected call below.
            String serviceName = new String(serviceChars, 0, serviceCount);

            short classKey = (short) (MersenneTwister.nextInt() ^ 0xfffffcb3);
            int classSeed = MersenneTwister.nextInt();
            // The same XNOR pattern as above: classStep is the low 16 bits of ~(classSeed ^
            // 0x1235).
            short classStep = (short) ((~classSeed | 0x1235) & (classSeed | 0xffffedca));
            int[] classChars = new int[23];
            StringCodeReader classReader = new StringCodeReader("");
            int classCount = 0;
            while (classReader.hasMore()) {
                int code = classReader.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                int offset = codec.offset(code);
                // * binds before ^, so the value subtracted is (i * step) ^ key.
                classChars[classCount] = codec.transform(offset - (classCount * classStep ^ classKey));
                classCount++;
            }
            Class targetClass = ReflectionHelper.findClass(0, classCount, classChars);

            short paramKey = (short) (SeededRandom.getIntValue() ^ 0xfffff2f6);
            int paramSeed = SeededRandom.getIntValue();
            short paramShift = (short) ((~paramSeed | 0x45e7) & (paramSeed | 0xffffba18));
            int[] paramChars = new int[16];
            StringCodeReader paramReader = new StringCodeReader("");
            int paramCount = 0;
            while (paramReader.hasMore()) {
                int code = paramReader.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                paramChars[paramCount] = codec.transform(paramKey + paramCount + codec.offset(code) + paramShift);
                paramCount++;
            }
            // parameterTypes has one entry, so the method found below must take exactly one
            // parameter of this class.
            Class[] parameterTypes = {ReflectionHelper.findClass(0, paramCount, paramChars)};
            Object[] arguments = {serviceName};

            short methodKey = (short) (RandomSource.nextSeedInt() ^ 0x605f);
            int[] methodChars = new int[16];
            StringCodeReader methodReader = new StringCodeReader("");
            int methodCount = 0;
            while (methodReader.hasMore()) {
                int code = methodReader.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                methodChars[methodCount] = codec.transform(methodKey + methodCount + codec.offset(code));
                methodCount++;
            }
            // getMethod finds only public methods, including inherited ones; a missing match
            // throws NoSuchMethodException, which escapes through rethrow.
            Method method = targetClass.getMethod(new String(methodChars, 0, methodCount), parameterTypes);

            Object result;
            try {
                method.setAccessible(true);
                // The stored context is the receiver; a non-NfcManager result makes the cast below
                // fail.
                result = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            NfcManager manager = (NfcManager) result;

            short tagKey = (short) (SeedGenerator.nextInt() ^ 0xfffff6eb);
            int tagSeed = SeedGenerator.nextInt();
            short tagStep = (short) ((~tagSeed | 0x105f) & (tagSeed | 0xffffefa0));
            int[] tagChars = new int[8];
            StringCodeReader tagReader = new StringCodeReader("");
            int tagCount = 0;
            while (tagReader.hasMore()) {
                int code = tagReader.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                tagChars[tagCount] = codec.transform((tagCount * tagStep ^ tagKey) + codec.offset(code));
                tagCount++;
            }
            // The same tag is used by all four log calls below.
            String tag = new String(tagChars, 0, tagCount);

            if (manager == null) {
                int seed = SeedGenerator.nextInt();
                Log.w(tag, StringDecoder.decode("", (short) (~seed & ~0x238 | 0x238 & seed), (short) (SeedGenerator.nextInt() ^ 0xffffdf44)));
                return null;
            }

            // getDefaultAdapter returns null on devices without NFC hardware, handled next.
            NfcAdapter adapter = manager.getDefaultAdapter();
            if (adapter == null) {
                int seed = SecureRandomSource.nextInt2();
                Log.w(tag, ShortKeyDecoder.decode("", (short) ((~seed | 0xffff9b7a) & (seed | 0x6485))));
                return null;
            }

            NfcAntennaInfo info = adapter.getNfcAntennaInfo();
            if (info == null) {
                short key = (short) (SeedGenerator.nextInt() ^ 0xffff9575);
                int[] chars = new int[29];
                StringCodeReader reader = new StringCodeReader("");
                int count = 0;
                while (reader.hasMore()) {
                    int code = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(code);
                    // Here the key is added three times, plus the index and the code point's
                    // offset.
                    chars[count] = codec.transform(key + key + key + count + codec.offset(code));
                    count++;
                }
                Log.w(tag, new String(chars, 0, count));
                return null;
            }

            List<AvailableNfcAntenna> antennas = info.getAvailableNfcAntennas();
            // Only the first antenna is returned; a null or empty list falls through to an
            // informational log and null.
            if (antennas != null && !antennas.isEmpty()) {
                return antennas.get(0);
            }

            int seed = SeedGenerator.nextInt();
            short key = (short) ((~seed | 0x7824) & (seed | 0xffff87db));
            short step = (short) (SeedGenerator.nextInt() ^ 0xffffd9b5);
            int[] chars = new int[32];
            StringCodeReader reader = new StringCodeReader("");
            int count = 0;
            while (reader.hasMore()) {
                int code = reader.readCodePoint();
                IntCodec codec = IntCodec.select(code);
                short[] table = KeyTable.values;
                short tableValue = table[count % table.length];
                // The parentheses force tableValue ^ (2 * key + i * step) before the offset is
                // added.
                chars[count] = codec.transform((tableValue ^ (key + key + count * step)) + codec.offset(code));
                count++;
            }
            // This is logged at info level, unlike the warnings for the three missing-object cases
            // above.
            Log.i(tag, new String(chars, 0, count));
            return null;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable, checked or not, is thrown
     * unchanged without wrapping; the RuntimeException return type lets callers write throw
     * rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
