/*
 * Passes kernel callbacks on to two receivers. Progress updates and failures go to the
 * SoftPosCallback listener. Successful outcomes are routed by ActionType either to the
 * PinAppSession, for string requests and key bundles, or to the listener's onSuccess2. The three
 * PosCallback methods forward their arguments through one dispatcher, keyed by a code reduced
 * modulo a run-time value from SeededRandom. Two static launchers each build a class name and a
 * method name from code points using per-call keys, look the method up, invoke it as static with
 * no arguments, and rethrow whatever it throws.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Adapter between {@link PosCallback} (kernel side) and the session host and
 * {@link SoftPosCallback} listener.
 */
public class KernelCallbackBridge implements PosCallback {

    final PinAppSession sessionHost;
    final SoftPosCallback uiListener;

    public KernelCallbackBridge(PinAppSession session, SoftPosCallback listener) {
        this.sessionHost = session;
        this.uiListener  = listener;
    }

    private Object dispatchCallback(int code, Object... args) {
        // An unmatched remainder returns null, and nothing is notified.
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 145: {
                int msgCode = (Integer) args[0];
                int progressPercent = (Integer) args[1];
                String msg = (String) args[2];
                uiListener.onProgressUpdated(msgCode, progressPercent, msg);
                return null;
            }
            case 623: {
                InternalErrorCodes errCode = (InternalErrorCodes) args[0];
                String errMsg = (String) args[1];
                uiListener.onFailure(errCode, errMsg);
                return null;
            }
            case 900: {
                Object result = args[0];
                // The result is cast according to the action, so a STRING_REQUEST must carry a
                // String and a KEY_BUNDLE a KeyBundle; otherwise a ClassCastException is thrown.
                ActionType action = (ActionType) args[1];
                // Dispatch kernel outcome
                switch (action) {
                    case STRING_REQUEST:
                        PinAppSession.sendStringRequest(sessionHost, (String) result);
                        return null;
                    case KEY_BUNDLE:
                        PinAppSession.dispatchRequest(sessionHost, (KeyBundle) result);
                        return null;
                    case COMPLETED:
                        // Any result object is dropped here; the listener always receives null.
                        uiListener.onSuccess2(null);
                        return null;
                    // Actions other than these three are ignored.
                    default:
                        return null;
                }
            }
            default:
                return null;
        }
    }

    public Object callDispatch(int code, Object... args) {
        return dispatchCallback(code, args);
    }

    @Override
    public void onProgress(int msgCode, int progressPercent, String msg) {
        dispatchCallback(24805, msgCode, progressPercent, msg);
    }

    @Override
    public void onError(InternalErrorCodes errCode, String errMsg) {
        dispatchCallback(64739, errCode, errMsg);
    }

    @Override
    public void onSuccess(Object result, ActionType action) {
        dispatchCallback(52686, result, action);
    }

    public static void launchKernelPrimary() throws Throwable {
        // The keys come from fresh draws of RandomSource2 and MersenneTwister, so each launch
        // computes them anew. combinedF is xorA1 XOR seedB1, written with NOT, OR and AND and cut
        // to 16 bits.
        int xorA1 = RandomSource2.nextRandom() ^ 0x7ebe2c80;
        short xorA2 = (short) (MersenneTwister.nextInt() ^ 0xffff9582);
        int seedB1 = MersenneTwister.nextInt();
        short combinedF = (short) ((~xorA1 | ~seedB1) & (seedB1 | xorA1));

        // decode the class name
        int[] out = new int[25];
        StringCodeReader reader = new StringCodeReader("");
        int msg2Index = 0;
        // Each code point is turned into an offset by its IntCodec, shifted by both keys and by
        // its own position, then transformed back into a character. The out array takes 25
        // entries.
        while (reader.hasMore()) {
            int msgCode = reader.readCodePoint();
            IntCodec codec = IntCodec.select(msgCode);
            int rawLength = codec.offset(msgCode);
            rawLength += combinedF;
            rawLength += xorA2;
            rawLength += msg2Index;
            out[msg2Index] = codec.transform(rawLength);
            msg2Index++;
        }
        Class kernelClass = ReflectionHelper.buildClass(0, msg2Index, out);

        // decode the method name
        int xorA10 = SeededRandom.getIntValue();
        // seedXL is the complement of xorA10 XOR 0x7030, cut to 16 bits, because the expression
        // keeps the bits where both sides agree.
        short seedXL = (short) (~xorA10 & ~0x7030 | 0x7030 & xorA10);
        int[] methodChars = new int[3];
        StringCodeReader reader2 = new StringCodeReader("");
        int methodIndex = 0;
        while (reader2.hasMore()) {
            int msgCode = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(msgCode);
            int rawLength = codec.offset(msgCode);
            // (seedXL & i) + (seedXL | i) equals seedXL + i, so each character is shifted by the
            // key plus its position.
            methodChars[methodIndex] = codec.transform(rawLength + (seedXL & methodIndex) + (seedXL | methodIndex));
            // (i | 1) + (i & 1) equals i + 1 for both even and odd i, so the index advances one
            // step per code point.
            methodIndex = (methodIndex | 1) + (methodIndex & 1);
        }

        // Only the first methodIndex characters form the name, so unused array slots never reach
        // the lookup.
        Method method = SoftPosHelpers.findDeclaredMethod(methodChars, 0, methodIndex, kernelClass, null);

        try {
            method.setAccessible(true);
            // A null receiver means the method is called as a static method with no arguments; an
            // instance method would fail with NullPointerException.
            method.invoke(null);
        } catch (InvocationTargetException e) {
            // Unwrapping the InvocationTargetException lets callers see the invoked method's own
            // exception, which is why the launcher declares throws Throwable.
            throw e.getCause();
        }
    }

    public static void launchKernelSecondary() throws Throwable {
        int cachedSeed = LazySlotState.getCachedInt();
        // The two constants are bitwise complements, so mixedSeed works out to cachedSeed XOR
        // 0xb870d931.
        int mixedSeed = (~cachedSeed | 0x478f26ce) & (0xb870d931 | cachedSeed);
        int randomSeed = RandomSource2.nextRandom();
        // classKey is mixedSeed XOR randomSeed, and classStep is the complement of randomSeed2 XOR
        // 0x349e, both cut to 16 bits.
        short classKey = (short) ((~mixedSeed | ~randomSeed) & (randomSeed | mixedSeed));
        int randomSeed2 = RandomSource2.nextRandom();
        short classStep = (short) (~randomSeed2 & ~0x349e | 0x349e & randomSeed2);

        // decode the class name
        int[] dataChars1 = new int[25];
        StringCodeReader dataReader = new StringCodeReader("");
        int classIndex = 0;
        while (dataReader.hasMore()) {
            int msgCode = dataReader.readCodePoint();
            IntCodec codec = IntCodec.select(msgCode);
            int rawLength = codec.offset(msgCode);
            int scaled = classIndex * classStep;
            // Each character is the codec offset plus (index times classStep) XOR classKey, passed
            // through the codec's transform.
            dataChars1[classIndex] = codec.transform(((~scaled | ~classKey) & (scaled | classKey)) + rawLength);
            classIndex = (classIndex | 1) + (classIndex & 1);
        }
        Class klass = ReflectionHelper.buildClass(0, classIndex, dataChars1);

        // decode the method name
        int firstSeed = RandomSource.nextSeedInt() ^ 0xcec9138f;
        int secondSeed = EnvironmentSeed.getSeedInt() ^ 0x4c9dd583;
        int thirdSeed = RandomSource.nextSeedInt();
        // methodKeyA is firstSeed XOR thirdSeed, and methodKeyB is secondSeed XOR fourthSeed, each
        // cut to 16 bits.
        short methodKeyA = (short) ((~firstSeed | ~thirdSeed) & (thirdSeed | firstSeed));
        int fourthSeed = RandomSource.nextSeedInt();
        short methodKeyB = (short) (secondSeed & ~fourthSeed | ~secondSeed & fourthSeed);
        int[] dataChars2 = new int[4];
        StringCodeReader dataReader2 = new StringCodeReader("");
        int methodIndex = 0;
        while (dataReader2.hasMore()) {
            int codePoint = dataReader2.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // ReflectionHelper.decodeMixed receives both keys, the position and the codec offset
            // for each character; dataChars2 holds four entries.
            dataChars2[methodIndex] = ReflectionHelper.decodeMixed(methodKeyA, methodIndex, codec.offset(codePoint), methodKeyB, codec);
            methodIndex++;
        }

        Method method = SoftPosHelpers.findDeclaredMethod(dataChars2, 0, methodIndex, klass, null);

        try {
            method.setAccessible(true);
            method.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
