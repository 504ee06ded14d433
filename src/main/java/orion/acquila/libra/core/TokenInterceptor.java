/*
 * An OkHttp interceptor that, for requests whose URL matches a decoded marker, adds two headers
 * carrying a start time and an authorization value, forwards the request, and passes a timestamp
 * from the response to the terminal bridge. All work runs through call, whose selector chooses
 * between the chain handler and a routine that builds a 24-byte proof from the static nonce and a
 * card buffer's timings and passes it through the crypto engine. Labels and header names are
 * rebuilt at run time from code-point literals, using keys derived from seed sources. The static
 * iv, sessionKey and nonce are shared by every instance.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.util.Log;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    /**
     * Supplies the card buffer with start, end and elapsed times, and receives the timestamp read
     * back from each response.
     */
    private TerminalBridge tokens;
    /**
     * Derives the session key and performs the final transformation of the proof in the proof
     * routine.
     */
    private CryptoEngine cipher;
    /**
     * Gates only the logger output in the chain handler; failures there are swallowed whether or
     * not it is set.
     */
    private boolean debug;

    public TokenInterceptor(TerminalBridge bridge, CryptoEngine engine, boolean debug) {
        this.tokens = bridge;
        this.cipher = engine;
        this.debug = debug;
    }

    /**
     * Static and so shared by all instances: iv feeds the session key derivation, sessionKey is
     * derived only while it is null, and nonce fills the first 8 bytes of every proof.
     */
    public static byte[] iv;
    public static byte[] sessionKey;
    public static long nonce;

    /**
     * Runs the dispatcher on the buffer and casts its result to the string that the proof routine
     * returns.
     */
    private String computeSignature(CardDataBuffer req) throws Throwable {
        return (String) call(76449, req);
    }

    /**
     * The branch is the remainder of objspace divided by a value derived from SeededRandom; branch
     * 1 handles an interceptor chain, branch 3 a card buffer, and any other remainder yields null.
     * Any Throwable, checked or not, leaves unwrapped through rethrowUnchecked.
     */
    private Object call(int objspace, Object... objbilus) {
        try {
            switch (objspace % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 1: {
                    // Branch 1 expects the OkHttp chain as its only argument.
                    Chain chain = (Chain) objbilus[0];
                    String startHeader = "";
                    Request req = chain.request();

                    String dest = req.url().toString();
                    // Requests whose URL does not match the decoded marker pass through unchanged.
                    int maskSeed = MaskSource.nextInt();
                    // The expression equals maskSeed XOR 0x62cb, cut to 16 bits.
                    short destKey = (short) (~maskSeed & 0x62cb | ~0x62cb & maskSeed);
                    // Every label below is decoded the same way: read the literal code point by
                    // code point, shift each value by a key built from a seed source and the
                    // position, and store it in a fixed-size array. A literal that decodes to more
                    // code points than the array holds throws and ends the call. Here each value
                    // is the code plus twice destKey plus its position.
                    int[] destPoint = new int[5];
                    CodePointReader destReader = new CodePointReader("");
                    int destLength = 0;
                    while (destReader.hasNext()) {
                        int code = destReader.next();
                        CharCodec codec = CharCodec.forCodePoint(code);
                        destPoint[destLength] = codec.fromValue(destKey + destKey + destLength + codec.toValue(code));
                        destLength++;
                    }

                    String chnlAuthHeader = "";

                    if (!ReflectionHelper.containsText(0, destLength, dest, destPoint)) {
                        Response origin = chain.proceed(req);
                        return origin;
                    }

                    try {

                        // A null config leaves both header values empty, and the request is still
                        // sent with both headers.
                        CardDataBuffer req1 = tokens.getConfig();
                        if (req1 != null) {
                            // Logs the start time, end time and elapsed time, each after its own
                            // decoded label.
                            if (this.debug) {
                                int startSeed = NoiseSource.nextInt();
                                // Equivalent to startSeed XOR 0xffffaf79; only the low 16 bits
                                // survive the cast.
                                short startKey = (short) ((~startSeed | 0x5086) & (startSeed | 0xffffaf79));
                                int[] startLabel = new int[18];
                                CodePointReader startReader = new CodePointReader("");
                                int startLength = 0;
                                while (startReader.hasNext()) {
                                    int code = startReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(code);
                                    int doubled = startKey + startKey;
                                    startLabel[startLength] = ReflectionHelper.decodeShifted(doubled & startLength,
                                            doubled | startLength, codec.toValue(code), codec);
                                    startLength++;
                                }
                                SoftPosLogger.d(getClass().getSimpleName(), new String(startLabel, 0, startLength)
                                        + Long.toString(req1.getStartTime()));

                                int endSeed = OffsetSource.nextInt();
                                short endOffset = (short) (~endSeed & 0x5361 | ~0x5361 & endSeed);
                                short endFactor = (short) (OffsetSource.nextInt() ^ 0x2ec3);
                                int[] endLabel = new int[18];
                                CodePointReader endReader = new CodePointReader("");
                                int endLength = 0;
                                while (endReader.hasNext()) {
                                    int code = endReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(code);
                                    short[] table = KeyTable.values;
                                    short tableKey = table[endLength % table.length];
                                    // Each position subtracts (position times endFactor plus
                                    // endOffset) XOR a key-table entry, with the table index
                                    // wrapping by modulo.
                                    int shift = endLength * endFactor + endOffset;
                                    endLabel[endLength] = codec.fromValue(codec.toValue(code) - (shift ^ tableKey));
                                    endLength++;
                                }
                                SoftPosLogger.d(getClass().getSimpleName(), new String(endLabel, 0, endLength)
                                        + Long.toString(req1.getEndTime()));

                                short elapsedKey = (short) (SaltSource.nextInt() ^ 0x1b6e);
                                int elapsedSeed = SaltSource.nextInt();
                                // Equivalent to elapsedSeed XOR 0x4439.
                                short elapsedFactor = (short) ((~elapsedSeed | 0xffffbbc6) & (elapsedSeed | 0x4439));
                                int[] elapsedLabel = new int[18];
                                CodePointReader elapsedReader = new CodePointReader("");
                                int elapsedLength = 0;
                                while (elapsedReader.hasNext()) {
                                    int code = elapsedReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(code);
                                    elapsedLabel[elapsedLength] = codec.fromValue(codec.toValue(code)
                                            - (elapsedLength * elapsedFactor ^ elapsedKey));
                                    elapsedLength++;
                                }
                                SoftPosLogger.d(getClass().getSimpleName(), new String(elapsedLabel, 0, elapsedLength)
                                        + Long.toString(req1.getElapsed()));
                            }

                            // Reset before the lookup, so a failed reflective call leaves an empty
                            // authorization value while the start header is still set.
                            chnlAuthHeader = "";
                            // The start time is sent as a decimal string.
                            startHeader = Long.toString(req1.getStartTime());

                            try {
                                // Look up the encoded method by class and parameter type names and invoke it on this instance.
                                int classSeed = MersenneTwister.nextInt();
                                // After its first call MersenneTwister.nextInt returns a cached
                                // value, so classSeed equals classSeed2. classKey is that value
                                // XOR 0x9047 and classShift that value XOR 0xd8bc, both in 16
                                // bits.
                                short classKey = (short) (~classSeed & ~0x6fb8 | 0x6fb8 & classSeed);
                                int classSeed2 = MersenneTwister.nextInt();
                                short classShift = (short) ((~classSeed2 | 0x2743) & (classSeed2 | 0xffffd8bc));
                                int[] classCodes = new int[25];
                                CodePointReader classReader = new CodePointReader("");
                                int classLength = 0;
                                while (classReader.hasNext()) {
                                    int code = classReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(code);
                                    classCodes[classLength] = SoftPosHelpers.decodeKeyed(classKey, classLength,
                                            codec.toValue(code), classShift, codec);
                                    classLength++;
                                }
                                String className = new String(classCodes, 0, classLength);
                                // Class.forName throws if the decoded name does not resolve; the
                                // inner catch logs it in debug mode and the header stays empty.
                                Class<?> signer = Class.forName(className);

                                // One key is applied at every position: each value is paramKey
                                // plus the position plus the code.
                                short paramKey = (short) (NoiseSource.nextInt() ^ 0xffffe209);
                                int[] paramCodes = new int[25];
                                CodePointReader paramReader = new CodePointReader("");
                                int paramLength = 0;
                                while (paramReader.hasNext()) {
                                    int code = paramReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(code);
                                    paramCodes[paramLength] = codec.fromValue(paramKey + paramLength + codec.toValue(code));
                                    paramLength++;
                                }
                                String paramClassName = new String(paramCodes, 0, paramLength);
                                // The target method must declare exactly one parameter of the
                                // decoded type, and req1 is passed as that argument.
                                Class<?>[] paramTypes = new Class<?>[]{Class.forName(paramClassName)};
                                Object[] params = new Object[]{req1};

                                // Each method-name position adds (position times methodFactor) XOR
                                // methodKey; both keys come from the same cached MersenneTwister
                                // value.
                                short methodKey = (short) (MersenneTwister.nextInt() ^ 0xffffb525);
                                short methodFactor = (short) (MersenneTwister.nextInt() ^ 0xffff927d);
                                int[] methodCodes = new int[2];
                                CodePointReader methodReader = new CodePointReader("");
                                int methodLength = 0;
                                while (methodReader.hasNext()) {
                                    int code = methodReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(code);
                                    methodCodes[methodLength] = codec.fromValue((methodLength * methodFactor ^ methodKey)
                                            + codec.toValue(code));
                                    methodLength++;
                                }
                                String methodName = new String(methodCodes, 0, methodLength);

                                // getDeclaredMethod finds only methods declared directly on the
                                // resolved class, private ones included. invoke then requires this
                                // interceptor to be an instance of that class, or it throws and
                                // the header stays empty.
                                Method method = signer.getDeclaredMethod(methodName, paramTypes);
                                Object result;
                                try {
                                    method.setAccessible(true);
                                    result = method.invoke(this, params);
                                } catch (InvocationTargetException invocationError) {
                                    // Unwrapping means the debug log shows the invoked method's
                                    // own exception rather than the reflection wrapper.
                                    throw invocationError.getCause();
                                }
                                // The invoked method must return a String, or the cast throws into
                                // the same catch.
                                chnlAuthHeader = (String) result;
                            } catch (Throwable e) {
                                if (this.debug) {
                                    SoftPosLogger.logStackTrace(e, false);
                                }
                            }

                        }
                    } catch (Throwable t) {
                        if (this.debug) {
                            SoftPosLogger.logStackTrace(t, false);
                        }

                        // Failures in fetching the config or in the debug logging land here before
                        // startHeader is assigned, so both headers go out empty.
                        chnlAuthHeader = "";
                    }

                    int nameSeed = MersenneTwister.nextInt();
                    int nameSeed2 = MersenneTwister.nextInt();
                    // The two keys reduce to nameSeed XOR 0xff02 and nameSeed2 XOR 0xe29c in 16
                    // bits, and both seeds are the same cached MersenneTwister value.
                    String startHeaderName = TextDecoder.decode("", (short) (~nameSeed & ~0xfd | 0xfd & nameSeed),
                            (short) ((~nameSeed2 | 0x1d63) & (nameSeed2 | 0xffffe29c)));

                    // Each position subtracts its index XOR authKey.
                    short authKey = (short) (OffsetSource.nextInt() ^ 0x5d3);
                    int[] authCodes = new int[7];
                    CodePointReader authReader = new CodePointReader("");
                    int authLength = 0;
                    while (authReader.hasNext()) {
                        int code = authReader.next();
                        CharCodec codec = CharCodec.forCodePoint(code);
                        authCodes[authLength] = codec.fromValue(codec.toValue(code) - (authLength ^ authKey));
                        authLength++;
                    }
                    String authHeaderName = new String(authCodes, 0, authLength);

                    // addHeader appends rather than replaces, so a request that already carries
                    // these names ends up with both values.
                    Request modified = req.newBuilder()
                            .addHeader(startHeaderName, startHeader)
                            .addHeader(authHeaderName, chnlAuthHeader)
                            .build();
                    // An IOException from proceed reaches OkHttp unchanged through
                    // rethrowUnchecked.
                    Response initialResponse = chain.proceed(modified);

                    int syncSeed = OffsetSource.nextInt();
                    // Equivalent to syncSeed XOR 0x2922 in 16 bits; each code is then shifted by
                    // three times that key plus its position.
                    short syncKey = (short) ((~syncSeed | 0xffffd6dd) & (syncSeed | 0x2922));
                    int[] syncCodes = new int[7];
                    CodePointReader syncReader = new CodePointReader("");
                    int syncLength = 0;
                    while (syncReader.hasNext()) {
                        int code = syncReader.next();
                        CharCodec codec = CharCodec.forCodePoint(code);
                        int shift = syncKey + syncKey + syncKey + syncLength;
                        syncCodes[syncLength] = codec.fromValue(shift + codec.toValue(code));
                        syncLength++;
                    }

                    // When the header is present and not empty, it is parsed as a decimal long and
                    // handed to the bridge. A malformed value is only logged in debug mode, and
                    // the response is returned either way.
                    String lastSync = initialResponse.header(new String(syncCodes, 0, syncLength));
                    if (lastSync != null && !lastSync.isEmpty()) {
                        try {
                            tokens.setTimestamp(Long.parseLong(lastSync));
                        }catch (Exception t){
                            if (this.debug) {
                                SoftPosLogger.logStackTrace(t, false);
                            }
                        }

                    }

                    return initialResponse;
                }
                case 3: {
                    // Branch 3 expects a card buffer and returns the sealed proof as a string.
                    CardDataBuffer req = (CardDataBuffer) objbilus[0];

                    // The key is derived only while the static field is null, so the first buffer
                    // processed fixes it for every instance. These Log.d calls run regardless of
                    // the debug flag.
                    if (sessionKey == null) {
                        Log.d(getClass().getSimpleName(), ExchangeRequest.decodeString("", (short) (SeededRandom.getIntValue() ^ 0xffff944a)) + Long.toString(nonce));

                        // Each position adds ivKey XOR its index.
                        short ivKey = (short) (SeededRandom.getIntValue() ^ 0xffff80ce);
                        int[] ivLabel = new int[18];
                        CodePointReader ivReader = new CodePointReader("");
                        int ivLength = 0;
                        while (ivReader.hasNext()) {
                            int code = ivReader.next();
                            CharCodec codec = CharCodec.forCodePoint(code);
                            ivLabel[ivLength] = codec.fromValue((ivKey ^ ivLength) + codec.toValue(code));
                            ivLength++;
                        }
                        StringBuilder ivMessage = new StringBuilder();
                        SoftPosHelpers.appendCodePoints(ivLabel, 0, ivLength, ivMessage);
                        Log.d(getClass().getSimpleName(), ivMessage.toString());

                        short track2Key = (short) (NoiseSource.nextInt() ^ 0xfffff5ea);
                        int[] track2Label = new int[21];
                        CodePointReader track2Reader = new CodePointReader("");
                        int track2Length = 0;
                        while (track2Reader.hasNext()) {
                            int code = track2Reader.next();
                            CharCodec codec = CharCodec.forCodePoint(code);
                            short[] table = KeyTable.values;
                            short tableKey = table[track2Length % table.length];
                            int shift = track2Key + track2Length;
                            // Subtracts a key-table entry XOR (track2Key plus position).
                            track2Label[track2Length] = codec.fromValue(codec.toValue(code) - (tableKey ^ shift));
                            track2Length++;
                        }
                        Log.d(getClass().getSimpleName(), new String(track2Label, 0, track2Length));

                        // The MAC inputs are the buffer's PAN and track 2 data with whatever the
                        // static iv holds at that moment, with 16 as the final argument.
                        sessionKey = this.cipher.computeMac(StringCodes.kindSeven, req.getPan(), iv, req.getTrack2(), 16);

                        int keySeed = MersenneTwister.nextInt();
                        // Reduces to keySeed XOR 0xe517; keyShift likewise reduces to keySeed2 XOR
                        // 0x99a9, both in 16 bits.
                        short keyMask = (short) ((~keySeed | 0x1ae8) & (keySeed | 0xffffe517));
                        int keySeed2 = MersenneTwister.nextInt();
                        short keyShift = (short) (~keySeed2 & ~0x6656 | 0x6656 & keySeed2);
                        int[] keyLabel = new int[11];
                        CodePointReader keyReader = new CodePointReader("");
                        int keyLength = 0;
                        while (keyReader.hasNext()) {
                            int code = keyReader.next();
                            CharCodec codec = CharCodec.forCodePoint(code);
                            keyLabel[keyLength] = SoftPosHelpers.decodeMasked(keyMask & keyLength, keyMask | keyLength,
                                    codec.toValue(code), keyShift, codec);
                            keyLength++;
                        }
                        StringBuilder keyMessage = new StringBuilder();
                        SoftPosHelpers.appendCodePoints(keyLabel, 0, keyLength, keyMessage);
                        Log.d(getClass().getSimpleName(), keyMessage.toString());
                    }
                    // Proof layout: bytes 0-7 hold the nonce, 8-15 the start time, and 16-23 the
                    // elapsed time, or the end time when elapsed is zero. Each long is copied as 8
                    // bytes.
                    byte[] proof = new byte[24];
                    System.arraycopy(ByteCodec.longToBytes(nonce), 0, proof, 0, 8);
                    System.arraycopy(ByteCodec.longToBytes(req.getStartTime()), 0, proof, 8, 8);
                    // An elapsed value of 0 counts as absent, so the end time takes its place.
                    long tail = (req.getElapsed() != 0) ? req.getElapsed() : req.getEndTime();

                    short tailKey = (short) (SaltSource.nextInt() ^ 0x116d);
                    int[] tailLabel = new int[13];
                    CodePointReader tailReader = new CodePointReader("");
                    int tailLength = 0;
                    while (tailReader.hasNext()) {
                        int code = tailReader.next();
                        CharCodec codec = CharCodec.forCodePoint(code);
                        // Subtracts tailKey plus the position from each code.
                        tailLabel[tailLength] = codec.fromValue(codec.toValue(code) - (tailKey + tailLength));
                        tailLength++;
                    }
                    StringBuilder tailMessage = new StringBuilder();
                    SoftPosHelpers.appendCodePoints(tailLabel, 0, tailLength, tailMessage);
                    Log.d(getClass().getSimpleName(), tailMessage.append(Long.toString(tail)).toString());
                    System.arraycopy(ByteCodec.longToBytes(tail), 0, proof, 16, 8);

                    String meta = ByteCodec.bytesToString(proof);
                    // The text holds two characters per byte, so remainder is the proof length in
                    // bytes. For the 24-byte proof it is 48 / 2 = 24, so calc = 16 - 24 % 16 = 8.
                    // A length already divisible by 16 gives calc = 16, a whole extra block.
                    int remainder = meta.length() / 2;
                    int calc = 16 - remainder % 16;

                    // Pad the hex text up to a multiple of 16 bytes.
                    short padShift = (short) (SaltSource.nextInt() ^ 0x69cb);
                    short padOffset = (short) (SaltSource.nextInt() ^ 0x7cf3);
                    int[] padFirst = new int[2];
                    CodePointReader padReader = new CodePointReader("");
                    int padLength = 0;
                    while (padReader.hasNext()) {
                        int code = padReader.next();
                        CharCodec codec = CharCodec.forCodePoint(code);
                        padFirst[padLength] = codec.fromValue(codec.toValue(code) - (padShift + padLength) + padOffset);
                        padLength++;
                    }
                    // The first pad unit is appended once, then the loop adds calc - 1 more; with
                    // calc = 8 that is one unit plus seven.
                    meta = meta.concat(new String(padFirst, 0, padLength));
                    for (int count = 1; count < calc; count++) {
                        // Each pad unit is decoded afresh inside the loop, drawing a new PadSource
                        // value on each iteration.
                        short padKey = (short) (PadSource.nextInt() ^ 0xffff85ac);
                        int[] padNext = new int[2];
                        CodePointReader nextReader = new CodePointReader("");
                        int nextLength = 0;
                        while (nextReader.hasNext()) {
                            int code = nextReader.next();
                            CharCodec codec = CharCodec.forCodePoint(code);
                            short[] table = KeyTable.values;
                            short tableKey = table[nextLength % table.length];
                            int shift = padKey + padKey + nextLength;
                            padNext[nextLength] = codec.fromValue((tableKey ^ shift) + codec.toValue(code));
                            nextLength++;
                        }
                        meta = meta.concat(new String(padNext, 0, nextLength));
                    }

                    // The padded text is turned back into bytes for the engine, and the engine's
                    // output, rendered as text again, is the return value.
                    byte[] sealed = this.cipher.compressData(ByteCodec.hexToBytes(meta));

                    return ByteCodec.bytesToString(sealed);
                }

                default:
                    // Remainders other than 1 and 3 return null, which intercept's cast passes on
                    // as a null response.
                    return null;
            }
        } catch (Throwable $ex) {
            // Rethrows the original Throwable without wrapping, which is how checked exceptions
            // such as IOException leave this method.
            throw rethrowUnchecked($ex);
        }
    }

    /**
     * Public entry to the same dispatcher, taking the selector code and the arguments as given.
     */
    public Object dispatch(int objspace, Object... objbilus) {
        return call(objspace, objbilus);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Passes the chain as the single argument and casts the result to the response handed back
        // to OkHttp.
        return (Response) call(17263, chain);
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable be thrown from a method that
     * declares none. The RuntimeException return type only lets callers write throw before the
     * call; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
