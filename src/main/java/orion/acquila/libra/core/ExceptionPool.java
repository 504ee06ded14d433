/*
 * Holds twelve RuntimeException instances built by static factories at construction, and returns
 * one at random on each getRandomException call. Every call also assigns a freshly decoded string
 * to ValueQualifierTypeAdapter.versionText. While SessionCache.cachedValue is null, each call also
 * decodes five codes and passes them, with ConfigText.value and a decoded label, to
 * SoftPosHelpers.applyCodes.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import reflection.ReflectionHelper;

import java.util.ArrayList;
import java.util.Random;

public class ExceptionPool {
    /**
     * The list is never changed after the constructor. Its size must stay equal to the bound
     * passed to nextInt in handle.
     */
    private ArrayList<RuntimeException> exceptions = new ArrayList<>();

    /**
     * Declared to throw Throwable, so any factory failure aborts construction of the pool.
     */
    public ExceptionPool() throws Throwable {
        exceptions.add(ExceptionFactory2.createException());
        exceptions.add(CleanupTask2.createDecoyException());
        exceptions.add(EncodedText.createFaultError());
        exceptions.add(KernelConfig.buildStackTraceException());
        exceptions.add(DecoyTraceHandler.createDecoyException());
        exceptions.add(KernelConfig6.buildException());
        exceptions.add(DatabaseLoader.buildFailure());
        exceptions.add(ErrorTraceTask.createException());
        exceptions.add(SecureRequest.buildFaultException());
        exceptions.add(StackedError.buildException());
        exceptions.add(ExceptionFactory.newRuntimeException());
        exceptions.add(StackTraceBuilder.buildDecoyException());
    }

    private Object handle(int selector, Object... args) {
        // Only the matching selector picks an exception
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) {
            return null;
        }
        int flag = RuntimeFlags.currentFlag;
        Random random = new Random();
        ValueQualifierTypeAdapter.versionText = getDecodedString();
        // nextInt(12) returns 0 through 11, which covers exactly the twelve entries added in the
        // constructor.
        int index = random.nextInt(12);
        ArrayList<RuntimeException> pool = this.exceptions;
        String cached = SessionCache.cachedValue;
        if (cached == null) {
            String configText = ConfigText.value;
            String label = LabelDecoder.decode("", (short) (KeySeed.getKeyInt() ^ 0xffffc2fa));
            short base = (short) (LazySlotState.getCachedInt() ^ 0x5933);
            short mask = (short) (LazySlotState.getCachedInt() ^ 0x11e9);
            int[] codes = new int[5];
            int i3 = 0;
            StringCodeReader reader = new StringCodeReader("");
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec charCodec = CharCodec.select(codePoint);
                int offset = charCodec.offset(codePoint);
                // Each code combines the offset with base + position and mask through
                // ReflectionHelper.offsetAndTransform.
                codes[i3] = ReflectionHelper.offsetAndTransform(offset, base + i3, mask, charCodec);
                i3++;
            }
            SoftPosHelpers.applyCodes(codes, 0, i3, configText, label);
            ValueStore.store(cached);
        }
        return pool.get(index);
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    /**
     * A new Random is created per call, so picks are independent of earlier calls.
     */
    public RuntimeException getRandomException() {
        return (RuntimeException) handle(2467);
    }

    /**
     * Each output is transform((key ^ position) + offset), for at most four characters.
     */
    private String getDecodedString() {
        short key = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbc77);

        int[] decodedStringChars = new int[4];
        int i2 = 0;
        StringCodeReader reader = new StringCodeReader("");
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec charCodec = CharCodec.select(codePoint);
            int offset = charCodec.offset(codePoint);

            decodedStringChars[i2] = charCodec.transform((key ^ i2) + offset);
            i2++;
        }
        return new String(decodedStringChars, 0, i2);
    }
}
