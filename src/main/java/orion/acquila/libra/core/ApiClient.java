/*
 * Groups several terminal operations behind one selector-driven method. commit, parseResponse,
 * saveLimits and submitRequest each pass a fixed selector and their arguments to executeAction,
 * which picks a branch from the selector modulo a runtime key. The branches commit records through
 * TerminalBridge, copy tagged TLV fields into a LogEntry, hand a parsed LogEntry to
 * TerminalBridge.saveLimits, or enqueue an approval request whose outcome reaches the caller's
 * callback later. invokeStatic reads the config or the shared primaryHandler the same way, and
 * deriveCode computes an int from bit arithmetic and two reflective static calls.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApiClient {

    /**
     * Read back only through the invokeStatic branch that returns args[0].config; getConfig passes
     * the client for that.
     */
    private AppConfig2 config;

    public ApiClient(AppConfig2 config) {
        this.config = config;
        // Each construction replaces the shared primaryHandler, so the most recently created
        // ApiClient is the one invokeStatic can hand back.
        ReflectiveInvoker3.primaryHandler = this;
    }

    // Selects the action by the selector modulo a runtime-derived value.
    private Object executeAction(int selector, Object... args) {
        // The modulus is recomputed on every call, and a selector matching no case falls through
        // to return null.
        switch (selector % (DispatchKey.value() ^ 0xf9edff39)) {
            case 1: {
                String simpleName;
                try {
                    simpleName = getClass().getSimpleName();
                } catch (Exception e) {
                    SoftPosLogger.logStackTrace(e, false);
                    // If the class name can't be read, the branch reports false without attempting
                    // the commit.
                    return false;
                }
                int seed = LogKey.value();
                short offset = (short) (~seed & 0x40ee | ~0x40ee & seed);
                short step = (short) (LogKey.value() ^ 0x1bda);
                int[] codes = new int[26];
                CharCursor cursor = new CharCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int c = cursor.next();
                    CharCodec codec = CharCodec.forChar(c);
                    // Each code is the decoded character plus (index times step) XOR offset,
                    // re-encoded by the same codec; at most 26 codes fit.
                    codes[length] = codec.encode(((length * step) ^ offset) + codec.decode(c));
                    length++;
                }
                String message = new String(codes, 0, length);
                boolean committed = false;
                try {
                    SoftPosLogger.i(simpleName, message);
                    // Logging and commit share one try, so a throw from either leaves committed
                    // false; otherwise the result is TerminalBridge's commit value.
                    committed = TerminalBridge.getInstance().commit();
                } catch (Exception e) {
                    SoftPosLogger.logStackTrace(e, false);
                }
                return committed;
            }

            case 2: {
                // args[0] must be a byte array, and the whole array is parsed as rules from offset
                // 0.
                byte[] data = (byte[]) args[0];
                LogEntry entry = new LogEntry();
                RuleChain rules = new TlvParser().parseRules(data, 0, data.length);
                // Each tag is compiled from a constant and looked up with findFirst; a missing tag
                // leaves that LogEntry field unset instead of failing.
                TreeNode transactionId = rules.findFirst(new ByteSequence(TagCompiler.compile(StringConstants.decodedText03)));
                // Payload, session and terminal id use getDebugString, while event type and
                // timestamp use getDisplayText.
                if (transactionId != null) entry.setPayload(transactionId.getDebugString());
                TreeNode agentCode = rules.findFirst(new ByteSequence(TagCompiler.compile(StringConstants.decodedText05)));
                if (agentCode != null) entry.setEventType(agentCode.getDisplayText());
                TreeNode agentName = rules.findFirst(new ByteSequence(TagCompiler.compile(StringConstants.decodedText07)));
                if (agentName != null) entry.setTimestamp(agentName.getDisplayText());
                TreeNode domain = rules.findFirst(new ByteSequence(TagCompiler.compile(StringConstants.decodedText04)));
                if (domain != null) entry.setSessionId(domain.getDebugString());
                TreeNode legalEntity = rules.findFirst(new ByteSequence(TagCompiler.compile(StringConstants.decodedText02)));
                if (legalEntity != null) entry.setTerminalId(legalEntity.getDebugString());
                return entry;
            }

            case 3: {
                byte[] data = (byte[]) args[0];
                int seed = DispatchKey.value();
                int seed1 = DispatchKey.value();
                // Both short keys come from DispatchKey, read twice and combined with different
                // masks.
                String loadSuccessMsg = KeyedDecoder.decodeWithKey("",
                        (short) ((~seed | 0x18a3) & (seed | 0xffffe75c)),
                        (short) ((~seed1 | 0x6947) & (seed1 | 0xffff96b8)));
                boolean saved = false;
                try {
                    SoftPosLogger.i(loadSuccessMsg);
                    LogEntry payload = parseResponse(data);
                    // parseResponse goes back through executeAction with its own selector. Any
                    // exception there or in saveLimits is logged, and the branch returns false.
                    saved = TerminalBridge.getInstance().saveLimits(payload);
                } catch (Exception e) {
                    SoftPosLogger.logStackTrace(e, false);
                }
                return saved;
            }

            case 4: {
                TransactionData txnData = (TransactionData) args[0];
                SoftPosCallback callback = (SoftPosCallback) args[1];
                try {
                    // A non-null txnData is sent with approval2 and the branch returns at once,
                    // with the outcome delivered later through DownloadCallback. A null txnData
                    // skips to the failure message below.
                    if (txnData != null) {
                        ApiCalls.approval2(txnData).enqueue(new DownloadCallback(this, callback, txnData));
                        return null;
                    }
                } catch (Throwable t) {
                    SoftPosLogger.logStackTrace(t, false);
                    // Failures while building or enqueueing the call are reported synchronously as
                    // E100 with the throwable's message.
                    callback.onFailure(InternalErrorCodes.E100, t.getLocalizedMessage());
                    return null;
                }
                short offset = (short) (ErrorKey.value() ^ 0xffffa35b);
                int[] codes = new int[37];
                CharCursor cursor = new CharCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int c = cursor.next();
                    CharCodec codec = CharCodec.forChar(c);
                    // Each code is the decoded character minus offset XOR index.
                    codes[length] = codec.encode(codec.decode(c) - (offset ^ length));
                    length++;
                }
                String message = new String(codes, 0, length);
                try {
                    // If the callback itself throws, it is called a second time with that
                    // throwable's message.
                    callback.onFailure(InternalErrorCodes.E100, message);
                } catch (Throwable t) {
                    SoftPosLogger.logStackTrace(t, false);
                    callback.onFailure(InternalErrorCodes.E100, t.getLocalizedMessage());
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Passes the client as args[0]; the cast assumes the selector reaches the branch that returns
     * the config field.
     */
    public static AppConfig2 getConfig(ApiClient client) { return (AppConfig2) invokeStatic(2472, client); }

    public static Object invokeStatic(int selector, Object... args) {
        switch (selector % (DispatchKey.value() ^ 0xf9edff39)) {
            case 6:
                // Reading the private field here lets a static caller get the config of any
                // instance it holds.
                return ((ApiClient) args[0]).config;
            case 7:
                return ReflectiveInvoker3.primaryHandler;
        }
        return null;
    }

    public static ApiClient getInstance() {
        // Returns whatever invokeStatic yields for this selector, cast to ApiClient; together with
        // the constructor, that can be the last-created instance stored in primaryHandler.
        return (ApiClient) invokeStatic(85084);
    }

    // Mixes value with the low bits of bits and passes the result through two reflectively resolved int methods.
    public static int deriveCode(int value, long bits) {
        try {
            int seed = FormatKey.value();
            int mask = ~seed & 0x7cd46811 | 0x832b97ee & seed;
            // (~value | ~mask) & (value | mask) is value XOR mask, then shifted left 7 bits; for
            // example, value 1 with mask 0 gives 128.
            int shifted = ((~value | ~mask) & (value | mask)) << 7;
            // XOR with 0x41 flips bits 0 and 6; bits 0 to 6 of shifted are zero, so 128 becomes
            // 193.
            int flagged = ~shifted & 0x41 | ~0x41 & shifted;
            // -1 - bits equals ~bits.
            long inverted = -1L - bits;
            // -1 - (0xFF...00 | ~bits) equals bits & 0xFF, the low byte; bits 0x1234 gives 0x34.
            int lowByte = (int) (-1L - (0xffffffffffffff00L | inverted));
            int seed1 = StringKey.value();
            int parsed = Integer.parseInt(DigitDecoder.decode("", (short) (~seed1 & ~0x387a | 0x387a & seed1)), 16);
            // This expression is lowByte XOR parsed.
            int mixed = (~lowByte | ~parsed) & (parsed | lowByte);

            int seed2 = TextKey.value();
            short offset = (short) (~seed2 & 0x34bc | ~0x34bc & seed2);
            int[] codes = new int[3];
            CharCursor cursor = new CharCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int c = cursor.next();
                CharCodec codec = CharCodec.forChar(c);
                codes[length] = codec.encode(offset + offset + length + codec.decode(c));
                length++;
            }
            // The decoded text is parsed as hexadecimal, and 650 is subtracted to get the shift
            // count used next.
            int exponent = Integer.parseInt(new String(codes, 0, length), 16) - 650;
            // (mixed << 2) + mixed is 5 * mixed. The product wraps silently on int overflow; for
            // mixed 1 and exponent 1, 5 * 3 = 15, so firstArgument is 16.
            int product = ((mixed << 2) + mixed) * ((mixed << exponent) + mixed);
            int firstArgument = mixed + product;

            int seed3 = ClassKey.value();
            short classOffset = (short) (~seed3 & 0x303f | ~0x303f & seed3);
            int[] classCodes = new int[25];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int c = classCursor.next();
                CharCodec codec = CharCodec.forChar(c);
                classCodes[classLength] = ReflectionHelper.decodeChar(classOffset + classOffset, classLength, codec.decode(c), codec);
                classLength++;
            }
            // If the class can't be loaded, the exception reaches the outer catch and leaves
            // through rethrow.
            Class<?> firstTarget = ReflectionHelper.loadClass(0, classLength, classCodes);
            Class<?>[] firstTypes = new Class[1];
            Class<?> intType = firstTypes[0] = int.class;
            Object[] firstArguments = {firstArgument};

            int seed4 = StringKey.value();
            int nameMask = (~seed4 | 0x6b0fefed) & (0x94f01012 | seed4);
            int seed5 = FormatKey.value();
            short nameOffset = (short) (~seed5 & ~0x4e90 | 0x4e90 & seed5);
            int seed6 = FormatKey.value();
            short nameStep = (short) ((~nameMask | ~seed6) & (seed6 | nameMask));
            int[] nameCodes = new int[2];
            CharCursor nameCursor = new CharCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int c = nameCursor.next();
                CharCodec codec = CharCodec.forChar(c);
                short[] table = ShortTable.values;
                nameCodes[nameLength] = codec.encode(codec.decode(c) - (table[nameLength % table.length] ^ nameLength * nameStep + nameOffset));
                nameLength++;
            }
            // The lookup requires a declared method taking exactly one int; a missing method
            // throws NoSuchMethodException.
            Method firstMethod = firstTarget.getDeclaredMethod(new String(nameCodes, 0, nameLength), firstTypes);
            Object firstResult;
            try {
                firstMethod.setAccessible(true);
                firstResult = firstMethod.invoke(null, firstArguments);
            } catch (InvocationTargetException e) {
                // Unwrapping lets the target's own exception propagate instead of
                // InvocationTargetException.
                throw e.getCause();
            }
            int intValue = (Integer) firstResult;
            // This expression is flagged XOR intValue.
            int combined = ~flagged & intValue | ~intValue & flagged;

            // -1 - (~bits | 0xFF...F0) equals bits & 0xF, so shift lies in 0..15; bits 0x1234
            // gives 4.
            byte shift = (byte) (int) (-1L - (inverted | 0xfffffffffffffff0L));
            short addendOffset = (short) (DispatchKey.value() ^ 0xffffaba7);
            short addendStep = (short) (DispatchKey.value() ^ 0xffff982b);
            int[] addendCodes = new int[2];
            CharCursor addendCursor = new CharCursor("");
            int addendLength = 0;
            while (addendCursor.hasNext()) {
                int c = addendCursor.next();
                CharCodec codec = CharCodec.forChar(c);
                codes = addendCodes;
                addendCodes[addendLength] = codec.encode(codec.decode(c) - ((addendLength * addendStep) ^ addendOffset));
                addendLength++;
            }
            // Addition binds tighter than shift, so this is (parsed + 20) << shift.
            int addend = Integer.parseInt(new String(addendCodes, 0, addendLength), 16) + 20 << shift;
            // The second argument is combined XOR addend.
            int secondArgument = ~combined & addend | ~addend & combined;

            short secondOffset = (short) (ErrorKey.value() ^ 0xffffa2c5);
            short secondShift = (short) (ErrorKey.value() ^ 0xfffff0c9);
            int[] secondClassCodes = new int[25];
            CharCursor secondClassCursor = new CharCursor("");
            int secondClassLength = 0;
            while (secondClassCursor.hasNext()) {
                int c = secondClassCursor.next();
                CharCodec codec = CharCodec.forChar(c);
                // Each code adds the offset, the index and secondShift to the decoded character.
                secondClassCodes[secondClassLength] = codec.encode(secondOffset + secondClassLength + codec.decode(c) + secondShift);
                secondClassLength++;
            }
            Class<?> secondTarget = ReflectionHelper.loadClass(0, secondClassLength, secondClassCodes);
            Class<?>[] secondTypes = {intType};
            Object[] secondArguments = {secondArgument};

            int seed7 = TextKey.value();
            short secondNameOffset = (short) ((~seed7 | 0xffffdeeb) & (seed7 | 0x2114));
            int[] secondNameCodes = new int[2];
            CharCursor secondNameCursor = new CharCursor("");
            int secondNameLength = 0;
            while (secondNameCursor.hasNext()) {
                int c = secondNameCursor.next();
                CharCodec codec = CharCodec.forChar(c);
                secondNameCodes[secondNameLength] = codec.encode(secondNameOffset + secondNameLength + codec.decode(c));
                secondNameLength++;
            }
            // The same single-int lookup runs on the second class, and that method's int result
            // becomes deriveCode's return value.
            Method secondMethod = secondTarget.getDeclaredMethod(new String(secondNameCodes, 0, secondNameLength), secondTypes);
            Object secondResult;
            try {
                secondMethod.setAccessible(true);
                secondResult = secondMethod.invoke(null, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (Integer) secondResult;
        } catch (Throwable thrown) {
            // Any throwable from these steps, including checked reflection exceptions, leaves
            // unwrapped and undeclared.
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int selector, Object... args) { return executeAction(selector, args); }

    public boolean commit() {
        // The result is unboxed, so this relies on the selector reaching a branch that returns a
        // Boolean; a null result would throw NullPointerException.
        return (Boolean) executeAction(69049);
    }

    // Whether the SDK database holds the terminal's data.
    public boolean hasSession() {
        try {
            return TerminalBridge.getInstance().hasData();
        } catch (Exception e) {
            SoftPosLogger.logStackTrace(e, false);
            // Any failure while reading counts as no session.
            return false;
        }
    }

    // The records of the transaction are written before it waits for the cardholder.
    public boolean stop() {
        // stop delegates entirely to commit, so its result and failure handling are commit's.
        return commit();
    }

    public LogEntry parseResponse(byte[] data) {
        // The array is wrapped so that args[0] is the byte array itself.
        return (LogEntry) executeAction(14798, new Object[]{data});
    }

    public void submitRequest(TransactionData data, SoftPosCallback callback) {
        // The return value is ignored; the outcome arrives only through callback.
        executeAction(103576, data, callback);
    }

    public boolean saveLimits(byte[] data) {
        // The same unboxing applies as in commit: a null result would throw NullPointerException.
        return (Boolean) executeAction(39459, new Object[]{data});
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
