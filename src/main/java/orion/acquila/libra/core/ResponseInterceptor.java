/*
 * Inspects each HTTP response passing through an OkHttp chain and copies values from its headers
 * into app storage. The intercept entry point forwards to one dispatch routine, which sends the
 * request and then, for requests whose URL path matches either of two decoded paths, checks a
 * signature header against a digest of the status code. On a mismatch it logs errors and starts an
 * object obtained by reflection, and a throw at any stage is logged as a stack trace instead.
 * Whatever that stage does, it then stores up to three header-derived values in the default
 * SharedPreferences: a string, an integer counter and the gap between a server time and the local
 * clock. Every preference write runs under one static lock, and each header name, preference key
 * and log text is rebuilt at run time from an encoded literal by per-character loops.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Arrays;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Implements OkHttp's Interceptor, so it can be added to a client; the response passes through and
 * is returned after its headers have been read.
 */
public class ResponseInterceptor implements Interceptor {
    /**
     * Static, so all instances share it: preference edits from concurrent calls, even on different
     * interceptor instances, are serialized on this one monitor.
     */
    private static final Object lock = new Object();
    /**
     * Header name built once in the constructor by an additive character decode and fixed for the
     * instance after that.
     */
    private final String primaryHeaderName;
    private final String secondaryHeaderName;
    /**
     * The context given at construction is kept for the interceptor's lifetime and is used each
     * time the default preferences are opened.
     */
    private final Context context;

    /**
     * Decodes both header names once, so per-response work does not repeat them; storing the
     * context is the only other setup.
     */
    public ResponseInterceptor(Context context) {
        int primarySeed = RandomSource2.nextRandom();
        // The expression ~s & ~K | K & s is bitwise XNOR, i.e. ~(s ^ K), and the short cast then
        // keeps the low 16 bits as the key.
        short primaryKey = (short) (~primarySeed & ~0x362 | 0x362 & primarySeed);
        int[] primaryCodes = new int[9];
        StringCodeReader primaryReader = new StringCodeReader("");
        int primaryLength = 0;
        // Reads one code point per pass; the output array holds nine codes, so the encoded input
        // must decode to at most nine characters or the array store throws.
        while (primaryReader.hasMore()) {
            int codePoint = primaryReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int value = codec.offset(codePoint);
            int doubled = primaryKey + primaryKey;
            // (d & i) + (d | i) equals d + i; for d = 10 and i = 3 it is 2 + 11 = 13, so each
            // position shifts the doubled key by its index.
            int sum = (doubled & primaryLength) + (doubled | primaryLength);
            // Adds value into sum without +: XOR gives the carry-free sum and the shifted AND
            // gives the carry, repeating until no carry remains; sum 6 and value 3 give 5 with
            // carry 4, then 1 with carry 8, then 9.
            while (value != 0) {
                int partial = sum ^ value;
                value = (value & sum) << 1;
                sum = partial;
            }
            // The stored code is transform(offset(c) + 2*key + i), computed in int arithmetic with
            // wraparound.
            primaryCodes[primaryLength] = codec.transform(sum);
            primaryLength++;
        }
        primaryHeaderName = new String(primaryCodes, 0, primaryLength);
        int secondarySeed = RandomSource2.nextRandom();
        // (~s | K) & (s | ~K) is again XNOR of the seed with 0x811, since 0xfffff7ee is the int
        // complement of 0x811.
        short secondaryKey = (short) ((~secondarySeed | 0x811) & (secondarySeed | 0xfffff7ee));
        int[] secondaryCodes = new int[13];
        StringCodeReader secondaryReader = new StringCodeReader("");
        int secondaryLength = 0;
        while (secondaryReader.hasMore()) {
            int codePoint = secondaryReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int value = codec.offset(codePoint);
            int doubled = secondaryKey + secondaryKey;
            // encodeSum receives the two halves (d & i) and (d | i), whose total is 2*key + index,
            // together with the offset value and codec, and returns the finished code point.
            secondaryCodes[secondaryLength] = ReflectionHelper.encodeSum(doubled & secondaryLength, doubled | secondaryLength, value, codec);
            // Increments the index with a carry loop: for 3, XOR with 1 gives 2 with carry 2, then
            // 0 with carry 4, then 4 with no carry.
            int carry = 1;
            while (carry != 0) {
                int partial = secondaryLength ^ carry;
                carry = (secondaryLength & carry) << 1;
                secondaryLength = partial;
            }
        }
        // Only the filled prefix of the array becomes the string, so unused slots never reach it.
        secondaryHeaderName = new String(secondaryCodes, 0, secondaryLength);
        this.context = context;
    }

    /**
     * Runs all response handling behind a selector guard and passes any Throwable to sneakyThrow,
     * so intercept declares only IOException yet still lets anything thrown by proceed or the
     * header handling reach its caller unchanged.
     */
    private Object dispatch(int selector, Object... args) {
        try {
            // Only a selector whose remainder against the masked seed value equals 1 does any
            // work; any other selector returns null without calling proceed, and intercept would
            // then hand that null back as the response.
            if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) {
                return null;
            }
            // args[0] must be the Interceptor.Chain; intercept passes it as the only vararg.
            Interceptor.Chain chain = (Interceptor.Chain) args[0];
            // The request is sent first, and everything below reads only the response's code,
            // status and headers; this same Response object is returned at the end.
            Response response = chain.proceed(chain.request());
            String path = chain.request().url().url().getPath();
            int pathSeed = SeedGenerator.nextInt();
            // XNOR of the seed with 0x4eb0, truncated to a short; 0xffffb14f is the int complement
            // of 0x4eb0.
            short pathBase = (short) ((~pathSeed | 0x4eb0) & (pathSeed | 0xffffb14f));
            int pathStepSeed = SeedGenerator.nextInt();
            short pathStep = (short) (~pathStepSeed & ~0x5b4b | 0x5b4b & pathStepSeed);
            int[] pathCodes = new int[11];
            StringCodeReader pathReader = new StringCodeReader("");
            int pathLength = 0;
            while (pathReader.hasMore()) {
                int codePoint = pathReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int value = codec.offset(codePoint);
                short[] table = ShortTable.entries;
                // The mask cycles through ShortTable.entries by index modulo its length, so
                // positions past the table's end reuse earlier masks.
                short mask = table[pathLength % table.length];
                // The loop below adds pathBase to index * pathStep, giving base + i*step as the
                // key for this position.
                int sum = pathLength * pathStep;
                int addend = pathBase;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (sum & addend) << 1;
                    sum = partial;
                }
                // ~sum & mask | ~mask & sum is sum ^ mask, so each code is transform(offset(c) -
                // (mask ^ (base + i*step))).
                pathCodes[pathLength] = codec.transform(value - (~sum & mask | ~mask & sum));
                int carry = 1;
                while (carry != 0) {
                    int partial = pathLength ^ carry;
                    carry = (carry & pathLength) << 1;
                    pathLength = partial;
                }
            }
            // For the matching paths, checks the signature header against the response code
            verifyResponse: {
                // Compares the request path case-insensitively with the decoded codes over the
                // first pathLength entries; on a miss a second decoded path is tried, and the
                // signature check runs if either one matches.
                if (!SoftPosHelpers.equalsDecodedIgnoreCase(0, pathLength, path, pathCodes)) {
                    String otherPath = chain.request().url().url().getPath();
                    int altSeed = MersenneTwister.nextInt();
                    short altBase = (short) ((~altSeed | 0x163b) & (altSeed | 0xffffe9c4));
                    int altStepSeed = MersenneTwister.nextInt();
                    short altStep = (short) ((~altStepSeed | 0x23d9) & (altStepSeed | 0xffffdc26));
                    int[] altCodes = new int[8];
                    StringCodeReader altReader = new StringCodeReader("");
                    int altLength = 0;
                    while (altReader.hasMore()) {
                        int codePoint = altReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // Java gives * precedence over ^, so the subtracted key is (i * step) ^
                        // base; for i = 2, step 3 and base 5 it is 6 ^ 5 = 3.
                        altCodes[altLength] = codec.transform(codec.offset(codePoint) - (altLength * altStep ^ altBase));
                        // (n | 1) + (n & 1) equals n + 1: for n = 2 it is 3 + 0, for n = 3 it is 3
                        // + 1.
                        altLength = (altLength | 1) + (altLength & 1);
                    }
                    // Neither path matched, so the signature stage is skipped and control goes
                    // straight on to the header copies.
                    if (!SoftPosHelpers.equalsDecodedIgnoreCase(0, altLength, otherPath, altCodes)) {
                        break verifyResponse;
                    }
                }
                Headers checkHeaders = response.headers();
                int checkSeed = SeedCounter.nextValue();
                int checkSeed2 = SeedCounter.nextValue();
                // Digest work starts only if the first decoded header name is present and the
                // value under the second decoded name is non-empty.
                if (checkHeaders.get(HeaderKeyDecoder.decode("", (short) ((~checkSeed | 0x13b2) & (checkSeed | 0xffffec4d)),
                        (short) (~checkSeed2 & ~0x32c6 | 0x32c6 & checkSeed2))) != null
                        && !response.headers().get(DecodeUtils.decodeString("", (short) (RandomSource.nextSeedInt() ^ 0x1aca))).isEmpty()) {
                    // Bootstrap3 supplies both the digest of the status code and the signature
                    // decode used below.
                    Digester digester = new Bootstrap3();
                    Headers signatureHeaders = response.headers();
                    int signatureSeed = SeedGenerator.nextInt();
                    short signatureBase = (short) (~signatureSeed & ~0x5765 | 0x5765 & signatureSeed);
                    int signatureStepSeed = SeedGenerator.nextInt();
                    short signatureStep = (short) ((~signatureStepSeed | 0x5149) & (signatureStepSeed | 0xffffaeb6));
                    int[] signatureCodes = new int[13];
                    StringCodeReader signatureReader = new StringCodeReader("");
                    int signatureLength = 0;
                    while (signatureReader.hasMore()) {
                        int codePoint = signatureReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int product = signatureLength * signatureStep;
                        signatureCodes[signatureLength] = codec.transform(((product | signatureBase) & (~signatureBase | ~product)) + value);
                        signatureLength++;
                    }
                    // The header value is split at a fixed position: its first 8 characters are
                    // the expected plaintext and everything after them is the hex signature; 8
                    // characters followed by 64 hex digits give a 32-byte signature.
                    String signatureHeader = signatureHeaders.get(new String(signatureCodes, 0, signatureLength));
                    String signatureHex = signatureHeader.substring(8);
                    String expectedPrefix = signatureHeader.substring(0, 8);
                    // Holds the throwable that ended a stage early; every path that reaches the
                    // final stack-trace log has set it.
                    Throwable failure;
                    // Labelled block: break digestStage jumps straight to the stack-trace log and
                    // skips validation.
                    digestStage: {
                        byte[] digest;
                        try {
                            // The digest covers only the decimal status code, e.g. the three bytes
                            // of "200", in the platform default charset.
                            digest = digester.generateDigest(String.valueOf(response.code()).getBytes());
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break digestStage;
                        }
                        int tagSeed = SecureRandomSource.nextInt2();
                        // 0xfffff6e8 is the complement of 0x917, so (~s | ~K) & (s | K) reduces to
                        // s ^ K; the next key is the same XOR with 0x3989.
                        short tagBase = (short) ((~tagSeed | 0xfffff6e8) & (tagSeed | 0x917));
                        int tagOffsetSeed = SecureRandomSource.nextInt2();
                        short tagOffset = (short) (~tagOffsetSeed & 0x3989 | ~0x3989 & tagOffsetSeed);
                        int[] tagCodes = new int[7];
                        StringCodeReader tagReader = new StringCodeReader("");
                        int tagLength = 0;
                        while (tagReader.hasMore()) {
                            int codePoint = tagReader.readCodePoint();
                            IntCodec codec = IntCodec.select(codePoint);
                            int value = codec.offset(codePoint);
                            // (b & i) + (b | i) equals b + i, so each position starts from base +
                            // index, the value is added by the loop, and the offset is subtracted:
                            // transform(value + base + i - offset).
                            int sum = (tagBase & tagLength) + (tagBase | tagLength);
                            while (value != 0) {
                                int partial = sum ^ value;
                                value = (value & sum) << 1;
                                sum = partial;
                            }
                            tagCodes[tagLength] = codec.transform(sum - tagOffset);
                            tagLength = (tagLength | 1) + (tagLength & 1);
                        }
                        String digestTag = new String(tagCodes, 0, tagLength);
                        short messageKey = (short) (LazySlotState.getCachedInt() ^ 0x4184);
                        int[] messageCodes = new int[9];
                        StringCodeReader messageReader = new StringCodeReader("");
                        int messageLength = 0;
                        while (messageReader.hasMore()) {
                            int codePoint = messageReader.readCodePoint();
                            IntCodec codec = IntCodec.select(codePoint);
                            // The subtracted key is the index XOR messageKey, written as ~k & i |
                            // ~i & k.
                            messageCodes[messageLength] = codec.transform(codec.offset(codePoint) - (~messageKey & messageLength | ~messageLength & messageKey));
                            int carry = 1;
                            while (carry != 0) {
                                int partial = messageLength ^ carry;
                                carry = (carry & messageLength) << 1;
                                messageLength = partial;
                            }
                        }
                        String digestMessage = new String(messageCodes, 0, messageLength);
                        validationStage: {
                            try {
                                // Logs the raw digest at debug level before verification, so it is
                                // recorded even when the check later fails.
                                SoftPosLogger.d(digestTag, digestMessage, digest);
                                // The hex signature is turned into bytes and decoded with a fixed
                                // key against the digest; the returned bytes must equal the
                                // 8-character prefix to pass.
                                byte[] decoded = digester.decodeWithSignature(Constants.SIGNATURE_KEY, digest, ByteCodec.hexToBytes(signatureHex));
                                // A match skips every failure step and goes straight to the header
                                // copies; a mismatch falls through to error logging and the
                                // reflective startup.
                                if (Arrays.equals(expectedPrefix.getBytes(), decoded)) {
                                    break verifyResponse;
                                }
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break validationStage;
                            }
                            // Everything from here to the end of the block runs only after a
                            // signature mismatch; a step that throws records the throwable and
                            // leaves for the stack-trace log.
                            short errorTagKey = (short) (RandomSource2.nextRandom() ^ 0xffffbfca);
                            int[] errorTagCodes = new int[23];
                            StringCodeReader errorTagReader = new StringCodeReader("");
                            int errorTagLength = 0;
                            while (errorTagReader.hasMore()) {
                                int codePoint = errorTagReader.readCodePoint();
                                IntCodec codec = IntCodec.select(codePoint);
                                int value = codec.offset(codePoint);
                                // The tripled key plus index is formed with (t & i) + (t | i) and
                                // added to the value the same way, giving transform(value + 3*key
                                // + i).
                                int tripled = errorTagKey + errorTagKey + errorTagKey;
                                int shift = (tripled & errorTagLength) + (tripled | errorTagLength);
                                errorTagCodes[errorTagLength] = codec.transform((shift & value) + (value | shift));
                                errorTagLength = (errorTagLength | 1) + (errorTagLength & 1);
                            }
                            String errorTag = new String(errorTagCodes, 0, errorTagLength);
                            short errorBase = (short) (SeededRandom.getIntValue() ^ 0xffffedf7);
                            short errorStep = (short) (SeededRandom.getIntValue() ^ 0xffff9ca3);
                            int[] errorCodes = new int[106];
                            StringCodeReader errorReader = new StringCodeReader("");
                            int errorLength = 0;
                            while (errorReader.hasMore()) {
                                int codePoint = errorReader.readCodePoint();
                                IntCodec codec = IntCodec.select(codePoint);
                                int value = codec.offset(codePoint);
                                short[] table = ShortTable.entries;
                                short mask = table[errorLength % table.length];
                                int addend = errorBase;
                                int sum = addend;
                                // Adds errorBase to a sum already equal to it, so the result is
                                // twice the base: for 5, 5 ^ 5 = 0 with carry 10, then 10.
                                while (addend != 0) {
                                    int partial = sum ^ addend;
                                    addend = (addend & sum) << 1;
                                    sum = partial;
                                }
                                int product = errorLength * errorStep;
                                // Adds i * step, so the key is 2*base + i*step before it is XORed
                                // with the table mask and added to the value.
                                while (product != 0) {
                                    int partial = sum ^ product;
                                    product = (product & sum) << 1;
                                    sum = partial;
                                }
                                errorCodes[errorLength] = codec.transform((mask ^ sum) + value);
                                errorLength = (errorLength | 1) + (errorLength & 1);
                            }
                            String errorMessage = new String(errorCodes, 0, errorLength);
                            try {
                                // The mismatch is written to the Android log first and then
                                // through SoftPosLogger; a throw from either aborts the remaining
                                // steps.
                                Log.e(errorTag, errorMessage);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break validationStage;
                            }
                            short loggerTagKey = (short) (LazySlotState.getCachedInt() ^ 0x4ede);
                            int[] loggerTagCodes = new int[7];
                            StringCodeReader loggerTagReader = new StringCodeReader("");
                            int loggerTagLength = 0;
                            while (loggerTagReader.hasMore()) {
                                int codePoint = loggerTagReader.readCodePoint();
                                IntCodec codec = IntCodec.select(codePoint);
                                int value = codec.offset(codePoint);
                                int addend = loggerTagKey;
                                int sum = addend;
                                while (addend != 0) {
                                    int partial = sum ^ addend;
                                    addend = (addend & sum) << 1;
                                    sum = partial;
                                }
                                // Self-addition doubled the key and adding it again makes three
                                // times the key; encodeSum then gets its AND and OR halves with
                                // the index.
                                int total = sum + loggerTagKey;
                                loggerTagCodes[loggerTagLength] = ReflectionHelper.encodeSum(total & loggerTagLength, total | loggerTagLength, value, codec);
                                loggerTagLength++;
                            }
                            String loggerTag = new String(loggerTagCodes, 0, loggerTagLength);
                            int loggerMessageSeed = LazySlotState.getCachedInt();
                            short loggerMessageKey = (short) ((~loggerMessageSeed | 0xffff8f0d) & (loggerMessageSeed | 0x70f2));
                            int[] loggerMessageCodes = new int[11];
                            StringCodeReader loggerMessageReader = new StringCodeReader("");
                            int loggerMessageLength = 0;
                            while (loggerMessageReader.hasMore()) {
                                int codePoint = loggerMessageReader.readCodePoint();
                                IntCodec codec = IntCodec.select(codePoint);
                                int value = codec.offset(codePoint);
                                // mixed is the index XOR the key, and (m & v) + (v | m) adds it to
                                // the value.
                                int mixed = ~loggerMessageLength & loggerMessageKey | ~loggerMessageKey & loggerMessageLength;
                                loggerMessageCodes[loggerMessageLength] = codec.transform((mixed & value) + (value | mixed));
                                int carry = 1;
                                while (carry != 0) {
                                    int partial = loggerMessageLength ^ carry;
                                    carry = (carry & loggerMessageLength) << 1;
                                    loggerMessageLength = partial;
                                }
                            }
                            String loggerMessage = new String(loggerMessageCodes, 0, loggerMessageLength);
                            try {
                                SoftPosLogger.e(loggerTag, loggerMessage);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break validationStage;
                            }
                            int classSeed = RandomSource.nextSeedInt();
                            short classKey = (short) ((~classSeed | 0xffffedc9) & (classSeed | 0x1236));
                            int[] classCodes = new int[25];
                            StringCodeReader classReader = new StringCodeReader("");
                            int classLength = 0;
                            while (classReader.hasMore()) {
                                int codePoint = classReader.readCodePoint();
                                IntCodec codec = IntCodec.select(codePoint);
                                int value = codec.offset(codePoint);
                                short[] table = ShortTable.entries;
                                // Because + binds tighter than ^, the key is table[i % len] ^
                                // (classKey + i), not (table ^ classKey) + i.
                                classCodes[classLength] = codec.transform(value - (table[classLength % table.length] ^ classKey + classLength));
                                int carry = 1;
                                while (carry != 0) {
                                    int partial = classLength ^ carry;
                                    carry = (carry & classLength) << 1;
                                    classLength = partial;
                                }
                            }
                            String className = new String(classCodes, 0, classLength);
                            Class targetClass;
                            try {
                                // The class is resolved by its decoded fully qualified name;
                                // ClassNotFoundException or any error from loading it is captured
                                // as the failure.
                                targetClass = Class.forName(className);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break validationStage;
                            }
                            int methodSeed = MersenneTwister.nextInt();
                            // The method name comes from its own decoder with two 16-bit keys; the
                            // first is the seed XNOR 0x2dad.
                            String methodName = ReflectionDecoder.decode("", (short) (~methodSeed & ~0x2dad | 0x2dad & methodSeed),
                                    (short) (MersenneTwister.nextInt() ^ 0xffffa2a9));
                            // Invokes the decoded static method and starts the returned object
                            try {
                                // Passing null as the parameter types selects the declared method
                                // that takes no parameters.
                                Method declaredMethod = targetClass.getDeclaredMethod(methodName, null);
                                Object instance;
                                try {
                                    declaredMethod.setAccessible(true);
                                    // Invoked with a null receiver and no arguments, so the method
                                    // must be static; the result is cast to StartupTarget and
                                    // started, and a null or other type throws into the outer
                                    // catch and is logged.
                                    instance = declaredMethod.invoke(null, null);
                                } catch (InvocationTargetException invocationException) {
                                    // Unwraps the reflective wrapper so the logged failure is the
                                    // exception the method itself threw.
                                    throw invocationException.getCause();
                                }
                                ((StartupTarget) instance).startUp();
                                // Once the object is started, the failure log is skipped and
                                // processing goes on to the header copies.
                                break verifyResponse;
                            } catch (Throwable thrown) {
                                failure = thrown;
                            }
                        }
                    }
                    // Reached only when a stage threw; processing still continues and the response
                    // is returned, so a verification problem never blocks the caller.
                    SoftPosLogger.logStackTrace(failure, false);
                }
            }
            // The header copies below run for every response, however the signature stage ended.
            Headers tokenHeaders = response.headers();
            int tokenSeed = SeedCounter.nextValue();
            short tokenKey = (short) (~tokenSeed & ~0x2128 | 0x2128 & tokenSeed);
            int[] tokenNameCodes = new int[15];
            StringCodeReader tokenNameReader = new StringCodeReader("");
            int tokenNameLength = 0;
            while (tokenNameReader.hasMore()) {
                int codePoint = tokenNameReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                // encodeSum gets key & i and key | i, whose total is key + i, with the offset
                // value and codec.
                tokenNameCodes[tokenNameLength] = ReflectionHelper.encodeSum(tokenKey & tokenNameLength, tokenKey | tokenNameLength, codec.offset(codePoint), codec);
                tokenNameLength = (tokenNameLength | 1) + (tokenNameLength & 1);
            }
            // The stored value needs two conditions: the token header present, and a non-empty
            // value under a second decoded name.
            if (tokenHeaders.get(new String(tokenNameCodes, 0, tokenNameLength)) != null) {
                Headers presenceHeaders = response.headers();
                short presenceBase = (short) (SeededRandom.getIntValue() ^ 0xffffc7ac);
                int presenceSeed = SeededRandom.getIntValue();
                if (!presenceHeaders.get(HeaderDecoder.decode("", presenceBase, (short) ((~presenceSeed | 0x223e) & (presenceSeed | 0xffffddc1))))
                        .isEmpty()) {
                    Headers valueHeaders = response.headers();
                    int valueSeed = MersenneTwister.nextInt();
                    short valueKey = (short) ((~valueSeed | 0x1553) & (valueSeed | 0xffffeaac));
                    int[] valueNameCodes = new int[15];
                    StringCodeReader valueNameReader = new StringCodeReader("");
                    int valueNameLength = 0;
                    while (valueNameReader.hasMore()) {
                        int codePoint = valueNameReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        short[] table = ShortTable.entries;
                        short mask = table[valueNameLength % table.length];
                        int addend = valueKey;
                        int sum = addend;
                        // Self-addition doubles the key and the next loop adds the index, giving
                        // 2*key + i before the table mask is XORed in.
                        while (addend != 0) {
                            int partial = sum ^ addend;
                            addend = (addend & sum) << 1;
                            sum = partial;
                        }
                        int index = valueNameLength;
                        while (index != 0) {
                            int partial = sum ^ index;
                            index = (index & sum) << 1;
                            sum = partial;
                        }
                        valueNameCodes[valueNameLength] = codec.transform((~mask & sum | ~sum & mask) + value);
                        valueNameLength = (valueNameLength | 1) + (valueNameLength & 1);
                    }
                    String headerValue = valueHeaders.get(new String(valueNameCodes, 0, valueNameLength));
                    // Editing and committing under the shared lock keeps concurrent responses from
                    // interleaving their preference writes.
                    synchronized (lock) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                        int prefSeed = MersenneTwister.nextInt();
                        short prefKey = (short) (~prefSeed & ~0x3a86 | 0x3a86 & prefSeed);
                        int[] prefNameCodes = new int[15];
                        StringCodeReader prefNameReader = new StringCodeReader("");
                        int prefNameLength = 0;
                        while (prefNameReader.hasMore()) {
                            int codePoint = prefNameReader.readCodePoint();
                            IntCodec codec = IntCodec.select(codePoint);
                            int value = codec.offset(codePoint);
                            // The doubled key, the index and then the value are added in turn, so
                            // each code is transform(2*key + i + value).
                            int sum = prefKey + prefKey;
                            int index = prefNameLength;
                            while (index != 0) {
                                int partial = sum ^ index;
                                index = (sum & index) << 1;
                                sum = partial;
                            }
                            while (value != 0) {
                                int partial = sum ^ value;
                                value = (value & sum) << 1;
                                sum = partial;
                            }
                            prefNameCodes[prefNameLength] = codec.transform(sum);
                            prefNameLength++;
                        }
                        // commit writes synchronously and its boolean result is not checked.
                        editor.putString(new String(prefNameCodes, 0, prefNameLength), headerValue).commit();
                        short logTagKey = (short) (SecureRandomSource.nextInt2() ^ 0x223b);
                        int[] logTagCodes = new int[7];
                        StringCodeReader logTagReader = new StringCodeReader("");
                        int logTagLength = 0;
                        while (logTagReader.hasMore()) {
                            int codePoint = logTagReader.readCodePoint();
                            IntCodec codec = IntCodec.select(codePoint);
                            int value = codec.offset(codePoint);
                            int addend = logTagKey;
                            int sum = addend;
                            while (addend != 0) {
                                int partial = sum ^ addend;
                                addend = (addend & sum) << 1;
                                sum = partial;
                            }
                            int index = logTagLength;
                            while (index != 0) {
                                int partial = sum ^ index;
                                index = (index & sum) << 1;
                                sum = partial;
                            }
                            // Doubled key plus index is subtracted here, the opposite direction of
                            // the additive loops above.
                            logTagCodes[logTagLength] = codec.transform(value - sum);
                            logTagLength++;
                        }
                        String logTag = new String(logTagCodes, 0, logTagLength);
                        short logMessageBase = (short) (SeedCounter.nextValue() ^ 0xffffe7a4);
                        int logMessageSeed = SeedCounter.nextValue();
                        // Debug-logs a decoded prefix followed by the header value just stored.
                        SoftPosLogger.d(logTag,
                                MessageDecoder.decode("", logMessageBase,
                                (short) ((~logMessageSeed | 0x1774) & (logMessageSeed | 0xffffe88b))) + headerValue);
                    }
                }
            }
            Headers counterHeaders = response.headers();
            int counterSeed = SeededRandom.getIntValue();
            short counterBase = (short) ((~counterSeed | 0x656) & (counterSeed | 0xfffff9a9));
            short counterStep = (short) (SeededRandom.getIntValue() ^ 0xffffe810);
            int[] counterNameCodes = new int[19];
            StringCodeReader counterNameReader = new StringCodeReader("");
            int counterNameLength = 0;
            while (counterNameReader.hasMore()) {
                int codePoint = counterNameReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                counterNameCodes[counterNameLength] = codec.transform(codec.offset(codePoint) - (counterNameLength * counterStep ^ counterBase));
                counterNameLength++;
            }
            // An absent header gives null, which the next test treats like an empty value.
            String counterValue = counterHeaders.get(new String(counterNameCodes, 0, counterNameLength));
            if (counterValue != null && !counterValue.isEmpty()) {
                synchronized (lock) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                    int prefBaseSeed = RandomSource.nextSeedInt();
                    short prefBase = (short) (~prefBaseSeed & 0x3e83 | ~0x3e83 & prefBaseSeed);
                    int prefExtraSeed = RandomSource.nextSeedInt();
                    short prefExtra = (short) ((~prefExtraSeed | 0xffffd53a) & (prefExtraSeed | 0x2ac5));
                    int[] prefNameCodes = new int[19];
                    StringCodeReader prefNameReader = new StringCodeReader("");
                    int prefNameLength = 0;
                    while (prefNameReader.hasMore()) {
                        int codePoint = prefNameReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int shifted = prefBase + prefNameLength;
                        // sum = value + base + i, and prefExtra is then added the same way, so
                        // each code is transform(value + base + i + extra).
                        int sum = (shifted & value) + (value | shifted);
                        prefNameCodes[prefNameLength] = codec.transform((sum & prefExtra) + (sum | prefExtra));
                        prefNameLength = (prefNameLength | 1) + (prefNameLength & 1);
                    }
                    // parseInt throws NumberFormatException for non-numeric text, and dispatch
                    // passes it to intercept's caller; apply saves in the background, unlike the
                    // commit calls elsewhere.
                    editor.putInt(new String(prefNameCodes, 0, prefNameLength), Integer.parseInt(counterValue)).apply();
                    short logTagKey = (short) (RandomSource2.nextRandom() ^ 0xfffff816);
                    int[] logTagCodes = new int[7];
                    StringCodeReader logTagReader = new StringCodeReader("");
                    int logTagLength = 0;
                    while (logTagReader.hasMore()) {
                        int codePoint = logTagReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // encodeOffset receives the key, index, offset value and codec and returns
                        // the code point.
                        logTagCodes[logTagLength] = ReflectionHelper.encodeOffset(logTagKey, logTagLength, codec.offset(codePoint), codec);
                        logTagLength = (logTagLength | 1) + (logTagLength & 1);
                    }
                    String logTag = new String(logTagCodes, 0, logTagLength);
                    // The builder joins the decoded prefix and the raw counter text for the debug
                    // log.
                    StringBuilder builder = new StringBuilder();
                    short logMessageBase = (short) (SecureRandomSource.nextInt2() ^ 0x3093);
                    int logMessageStepSeed = SecureRandomSource.nextInt2();
                    short logMessageStep = (short) (~logMessageStepSeed & 0x63d4 | ~0x63d4 & logMessageStepSeed);
                    int[] logMessageCodes = new int[26];
                    StringCodeReader logMessageReader = new StringCodeReader("");
                    int logMessageLength = 0;
                    while (logMessageReader.hasMore()) {
                        int codePoint = logMessageReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int product = logMessageLength * logMessageStep;
                        // The key is (i * step) XOR base, written as ~p & b | ~b & p, and the loop
                        // then adds the value.
                        int sum = ~product & logMessageBase | ~logMessageBase & product;
                        while (value != 0) {
                            int partial = sum ^ value;
                            value = (value & sum) << 1;
                            sum = partial;
                        }
                        int carry = 1;
                        logMessageCodes[logMessageLength] = codec.transform(sum);
                        while (carry != 0) {
                            int partial = logMessageLength ^ carry;
                            carry = (carry & logMessageLength) << 1;
                            logMessageLength = partial;
                        }
                    }
                    SoftPosLogger.d(logTag, builder.append(new String(logMessageCodes, 0, logMessageLength)).append(counterValue).toString());
                }
            }
            // Stores the difference between the server time header and the local clock
            if (response.isSuccessful() && response.headers()
                    .get(DecodeUtils.decodeWithKeys("", (short) (SeedCounter.nextValue() ^ 0xfffff02d), (short) (SeedCounter.nextValue() ^ 0xffffcd47)))
                    != null) {
                // Reached only for successful (2xx) responses carrying the decoded header; the
                // value under a third decoded name must also be non-empty.
                Headers timeHeaders = response.headers();
                short timeNameKey = (short) (RandomSource2.nextRandom() ^ 0xffff818e);
                int[] timeNameCodes = new int[9];
                StringCodeReader timeNameReader = new StringCodeReader("");
                int timeNameLength = 0;
                while (timeNameReader.hasMore()) {
                    int codePoint = timeNameReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    timeNameCodes[timeNameLength] = codec.transform(codec.offset(codePoint) - (~timeNameLength & timeNameKey | ~timeNameKey & timeNameLength));
                    timeNameLength++;
                }
                if (!timeHeaders.get(new String(timeNameCodes, 0, timeNameLength)).isEmpty()) {
                    // Local wall-clock time in milliseconds; wrapping it in a Timestamp and
                    // calling getTime returns the same value.
                    long time = new Timestamp(System.currentTimeMillis()).getTime();
                    int serverTimeSeed = SecureRandomSource.nextInt2();
                    short serverTimeKey = (short) ((~serverTimeSeed | 0xffffa595) & (serverTimeSeed | 0x5a6a));
                    int[] serverTimeCodes = new int[9];
                    StringCodeReader serverTimeReader = new StringCodeReader("");
                    int serverTimeLength = 0;
                    while (serverTimeReader.hasMore()) {
                        int codePoint = serverTimeReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // Three times the key plus the index, to which the loop then adds the
                        // value.
                        int sum = serverTimeKey + serverTimeKey + serverTimeKey + serverTimeLength;
                        while (value != 0) {
                            int partial = sum ^ value;
                            value = (value & sum) << 1;
                            sum = partial;
                        }
                        serverTimeCodes[serverTimeLength] = codec.transform(sum);
                        int carry = 1;
                        while (carry != 0) {
                            int partial = serverTimeLength ^ carry;
                            carry = (carry & serverTimeLength) << 1;
                            serverTimeLength = partial;
                        }
                    }
                    // offset = server value minus local time; a header of 1000500 against a local
                    // 1000000 stores 500, and a positive result means the server clock is ahead.
                    // An absent or non-numeric value makes parseLong throw, which reaches the
                    // caller.
                    long offset = Long.parseLong(response.header(new String(serverTimeCodes, 0, serverTimeLength))) - time;
                    // Stored with commit under the same lock as the other preference writes.
                    synchronized (lock) {
                        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                .putLong(PreferenceKeyDecoder.decode("", (short) (LazySlotState.getCachedInt() ^ 0x15fb),
                                (short) (LazySlotState.getCachedInt() ^ 0x6220)), offset).commit();
                    }
                }
            }
            // The original response is returned as received; reading headers does not consume the
            // body.
            return response;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this statement never completes; the original
            // throwable, checked or not, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Public pass-through to dispatch with the same selector guard, so a non-matching selector
     * gives null.
     */
    public Object invokeDispatch(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Passes the chain as the only argument; the response is produced only if this selector
        // satisfies the guard in dispatch.
        return (Response) dispatch(57952, chain);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as-is while the
        // signature lets callers treat it as unchecked.
        throw (T) thrown;
    }
}
