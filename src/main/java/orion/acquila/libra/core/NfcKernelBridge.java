/*
 * Connects Java callers to a native library that the static initializer loads. Named wrappers pass
 * a fixed integer code and their arguments to dispatch, whose switch picks a branch by that code's
 * remainder modulo a value from SeededRandom.getIntValue(). Most branches call one native method
 * and return its result. Two branches build class and method names from code points and invoke the
 * resolved declared method reflectively on this bridge, adding settings read from SoftPosInfo and
 * AppContextHolder2. The branch that stores the static handler must run before the branch that
 * calls setListener on it. The branch that starts the worker thread must run before the one that
 * interrupts it.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.nfc.Tag;

import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.kernel.L2KernelNative2Java;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NfcKernelBridge {


    /**
     * Assigned a new thread by the start branch and interrupted by a later branch, so that order
     * of calls is required.
     */
    Thread worker;
    /**
     * Static, so one KernelSession is shared by every bridge instance; it stays null until the
     * storing branch runs.
     */
    private static KernelSession handler;

    private native boolean Hg(String devicePath, int baudRate);

    private native String Ig();

    private native int Jg(String command, byte[] data);

    private native int Qg();

    private native byte[] Ug(byte[] input, int flag);

    private native String Xg(int cardType);

    private native String Yg();

    // Decodes the native library name and loads it.
    static {
        int seed = SeedSource.getIntValue();
        // The form ~a & k | ~k & a is a XOR k, so base is the seed XORed with a constant and
        // truncated to 16 bits; step is formed the same way.
        short base = (short) (~seed & 0x79e7 | ~0x79e7 & seed);
        int stepSeed = SeedSource.getIntValue();
        short step = (short) (~stepSeed & 0x61a8 | ~0x61a8 & stepSeed);
        // The buffer holds at most five code points; a longer input would index past its end.
        int[] codes = new int[5];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
            int charCode = mapper.toCode(codePoint);
            short[] table = KeyTable.values;
            // The key cycles through KeyTable.values by position, so a name longer than the table
            // reuses keys from the start.
            short key = table[length % table.length];
            int offset = length * step + base;
            // (~key | ~offset) & (key | offset) is key XOR offset, and offset grows by step at
            // each position. Each code point is lowered by that amount before being mapped back.
            codes[length] = mapper.fromCode(charCode - ((~key | ~offset) & (key | offset)));
            length++;
        }
        // Runs once during class initialization, before any native method of this class can be
        // called; a load failure stops the class from initializing.
        System.loadLibrary(new String(codes, 0, length));
    }
    private native int Zg(String port, int baudRate, boolean verbose, int rate, byte[] token, boolean useE);


    private native String ig(int cardType);

    /**
     * Lets callers pass a raw code instead of using a named wrapper. The arguments must match the
     * selected branch's casts, or the resulting ClassCastException is rethrown unchanged.
     */
    public Object invoke(int method, Object... args) {
        return dispatch(method, args);
    }

    private native int qg();

    private native int tg();

    private native int wg(String token, int statusType, byte[] data, int timeout);

    private native int xg(Tag tag, String token, int code, boolean flag, int timeout, boolean enablePin,
                          int extra, byte[] data, boolean readerMode);

    /**
     * The bridge goes first because reflectCall reads args[0] as the target instance and the next
     * four values in the order of its params array.
     */
    public static int forwardCall(NfcKernelBridge b, String deviceName, int baud, byte[] payload, int ok) {
        return (Integer) reflectCall(0x1345F, b, deviceName, baud, payload, ok);
    }

    // Routes an encoded call id to the matching kernel operation.
    private Object dispatch(int method, Object... args) {
        try {
            // Only the two reflective branches assign result and break; every other case returns
            // directly, so the unboxing after the switch sees only reflective results.
            Object result;
            // Wrapper codes select a case only through this remainder; remainders outside the
            // listed cases fall to default and return null.
            switch (method % (SeededRandom.getIntValue() ^ 0xf9edff39)) {

                case 1: return Hg((String) args[0], (Integer) args[1]);

                case 2: return Qg();

                // CardType is reduced to its integer id before the native call.
                case 3: return Xg(((CardType) args[0]).getId());

                case 4: return ig(((CardType) args[0]).getId());

                case 5: return Yg();

                case 6: return Ig();

                case 7: return Ug((byte[]) args[0], (Integer) args[1]);

                case 8: return qg();

                case 9: {
                    Tag tag = (Tag) args[0];
                    String token_1 = (String) args[1];
                    int code = (Integer) args[2];
                    boolean flag = (Boolean) args[3];
                    int extra = (Integer) args[4];
                    byte[] data = (byte[]) args[5];

                    // These three values come from global settings rather than args, so the caller
                    // supplies six arguments and the invoked method receives nine.
                    int timeout = SoftPosInfo.getIsoDepTimeoutMs();
                    boolean enable_pin = SoftPosInfo.isPinOnRefundEnabled();
                    boolean reader_mode = AppContextHolder2.isReaderAvailable();
                    short ownerKey = (short) (SeedSource.getIntValue() ^ 0x7f0f);
                    int ownerSeed = SeedSource.getIntValue();
                    // Class.forName throws ClassNotFoundException if the decoded name matches no
                    // class; the outer catch passes that on unchanged.
                    Class<?> ownerClass = Class.forName(ReflectiveLauncher.decode("", ownerKey,
                            (short) ((~ownerSeed | 0xffffb829) & (ownerSeed | 0x47d6))));
                    int firstSeed = MaskSource.getIntValue();
                    short firstBase = (short) ((~firstSeed | 0x7afe) & (firstSeed | 0xffff8501));
                    int firstKeySeed = MaskSource.getIntValue();
                    short firstKey = (short) (~firstKeySeed & ~0x85f | 0x85f & firstKeySeed);
                    int[] firstCodes = new int[15];
                    CodePointReader firstReader = new CodePointReader("");
                    int firstLength = 0;
                    while (firstReader.hasNext()) {
                        int codePoint = firstReader.next();
                        CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                        int charCode = mapper.toCode(codePoint);
                        // offset grows by one per position from firstBase, and
                        // ReflectionHelper.combineCode receives both its AND and OR with the code
                        // point plus the key.
                        int offset = firstBase + firstLength;
                        firstCodes[firstLength] = ReflectionHelper.combineCode(offset & charCode, offset | charCode, firstKey, mapper);
                        // (n & 1) + (n | 1) equals n + 1; for n = 4 that is 0 + 5 = 5, so this is
                        // a plain increment.
                        firstLength = (firstLength & 1) + (firstLength | 1);
                    }
                    Class firstType = ReflectionHelper.loadClass(0, firstLength, firstCodes);
                    int secondSeed = OffsetSource.getIntValue();
                    short secondKey = (short) (~secondSeed & 0x5b2a | ~0x5b2a & secondSeed);
                    int[] secondCodes = new int[16];
                    CodePointReader secondReader = new CodePointReader("");
                    int secondLength = 0;
                    while (secondReader.hasNext()) {
                        int codePoint = secondReader.next();
                        CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                        // (~n & k | ~k & n) is n XOR k, so the amount subtracted changes with each
                        // position.
                        secondCodes[secondLength] = mapper.fromCode(mapper.toCode(codePoint) - (~secondLength & secondKey | ~secondKey & secondLength));
                        int carry = 1;
                        // Adds carry to secondLength using XOR for the sum and shifted AND for the
                        // carry. Starting from carry 1, this increments secondLength.
                        while (carry != 0) {
                            int partial = secondLength ^ carry;
                            carry = (carry & secondLength) << 1;
                            secondLength = partial;
                        }
                    }
                    // getDeclaredMethod needs the exact signature, so the types follow params
                    // order and use primitive int and boolean rather than their wrappers.
                    Class[] paramTypes = new Class[9];
                    paramTypes[0] = firstType;
                    paramTypes[1] = ReflectionHelper.loadClass(0, secondLength, secondCodes);
                    Class<Boolean> booleanType = boolean.class;
                    Class byteArrayType = byte[].class;
                    Class<Integer> intType = int.class;
                    paramTypes[2] = intType;
                    paramTypes[3] = booleanType;
                    paramTypes[4] = intType;
                    paramTypes[5] = booleanType;
                    paramTypes[6] = intType;
                    paramTypes[7] = byteArrayType;
                    paramTypes[8] = booleanType;
                    Object[] params = new Object[9];
                    params[0] = tag;
                    params[1] = token_1;
                    params[2] = code;
                    params[3] = flag;
                    params[4] = timeout;
                    params[5] = enable_pin;
                    params[6] = extra;
                    params[7] = data;
                    params[8] = reader_mode;
                    short nameKey = (short) (PadSource.getIntValue() ^ 0xffff8691);
                    int[] nameCodes = new int[2];
                    CodePointReader nameReader = new CodePointReader("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int codePoint = nameReader.next();
                        CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                        int charCode = mapper.toCode(codePoint);
                        // These two loops add nameKey to itself twice, giving three times the key.
                        // With key 2, position 0 and code point 100, the sum goes 2, 4, 6, the
                        // position adds 0, and the code point brings the total to 106.
                        int carry = nameKey;
                        int sum = carry;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        int keyCarry = nameKey;
                        while (keyCarry != 0) {
                            int partial = sum ^ keyCarry;
                            keyCarry = (keyCarry & sum) << 1;
                            sum = partial;
                        }
                        int total = sum + nameLength;
                        while (charCode != 0) {
                            int partial = total ^ charCode;
                            charCode = (charCode & total) << 1;
                            total = partial;
                        }
                        nameCodes[nameLength] = mapper.fromCode(total);
                        // Same identity as the other increments: (n | 1) + (n & 1) is n + 1.
                        nameLength = (nameLength | 1) + (nameLength & 1);
                    }
                    // The method is looked up on ownerClass only, since getDeclaredMethod ignores
                    // inherited methods.
                    Method declaredMethod = ownerClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), paramTypes);
                    try {
                        // Needed to reach a non-public declared method; the call targets this
                        // bridge with the nine params.
                        declaredMethod.setAccessible(true);
                        result = declaredMethod.invoke(this, params);
                        break;
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so callers see the target method's own
                        // exception.
                        throw e.getCause();
                    }
                }

                case 15:
                    return Jg((String) args[0], (byte[]) args[1]);

                case 10: {
                    String token = (String) args[0];
                    int first = (Integer) args[1];
                    int second = (Integer) args[2];
                    byte[] data = (byte[]) args[3];

                    // PIN and reader flags are read from settings here, just as in the
                    // nine-argument branch.
                    boolean enable_pin_1 = SoftPosInfo.isPinOnRefundEnabled();
                    boolean reader_mode_1 = AppContextHolder2.isReaderAvailable();
                    short ownerBase = (short) (ShiftSource.getIntValue() ^ 0xffffd24f);
                    int ownerSeed = ShiftSource.getIntValue();
                    short ownerStep = (short) (~ownerSeed & ~0x5202 | 0x5202 & ownerSeed);
                    int[] ownerCodes = new int[25];
                    CodePointReader ownerReader = new CodePointReader("");
                    int ownerLength = 0;
                    while (ownerReader.hasNext()) {
                        int codePoint = ownerReader.next();
                        CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                        int charCode = mapper.toCode(codePoint);
                        short[] table = KeyTable.values;
                        short key = table[ownerLength % table.length];
                        // sum starts at twice ownerBase and the carry loop adds position times
                        // ownerStep; the result is then XORed with the table key.
                        int sum = ownerBase + ownerBase;
                        int carry = ownerLength * ownerStep;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        int mixed = ~sum & key | ~key & sum;
                        // (m & c) + (m | c) equals m + c, so each code point is raised by the
                        // mixed key.
                        ownerCodes[ownerLength] = mapper.fromCode((mixed & charCode) + (mixed | charCode));
                        ownerLength++;
                    }
                    Class ownerClass = ReflectionHelper.loadClass(0, ownerLength, ownerCodes);
                    int typeSeed = PadSource.getIntValue();
                    short typeKey = (short) ((~typeSeed | 0x2d35) & (typeSeed | 0xffffd2ca));
                    int[] typeCodes = new int[16];
                    CodePointReader typeReader = new CodePointReader("");
                    int typeLength = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                        int charCode = mapper.toCode(codePoint);
                        int doubled = typeKey + typeKey;
                        // With doubled = 2k, (2k & k) + (2k | k) is 3k. With k = 1 at position 2,
                        // the sum is 3 + 2 = 5, and code point 100 becomes 95.
                        int sum = (doubled & typeKey) + (doubled | typeKey);
                        int carry = typeLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        typeCodes[typeLength] = mapper.fromCode(charCode - sum);
                        typeLength++;
                    }
                    Class[] paramTypes = new Class[6];
                    paramTypes[0] = ReflectionHelper.loadClass(0, typeLength, typeCodes);
                    Class<Boolean> booleanType = boolean.class;
                    Class byteArrayType = byte[].class;
                    Class<Integer> intType;
                    paramTypes[1] = intType = int.class;
                    paramTypes[2] = booleanType;
                    paramTypes[3] = intType;
                    paramTypes[4] = byteArrayType;
                    paramTypes[5] = booleanType;
                    Object[] params = new Object[6];
                    // token leads, and the PIN flag sits between the two integers, matching the
                    // paramTypes order above.
                    params[0] = token;
                    params[1] = first;
                    params[2] = enable_pin_1;
                    params[3] = second;
                    params[4] = data;
                    params[5] = reader_mode_1;
                    Method declaredMethod = ownerClass.getDeclaredMethod(
                            CloseTask.decodeText("", (short) (SeededRandom.getIntValue() ^ 0xffffaef9)), paramTypes);
                    try {
                        declaredMethod.setAccessible(true);
                        result = declaredMethod.invoke(this, params);
                        break;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }

                case 11:
                    // Overwrites the static field, replacing any earlier session for all
                    // instances.
                    handler = (KernelSession) args[0];
                    return null;
                case 12: {
                    // The listener is first written to the static
                    // L2KernelNative2Java.l2KernelListener field and then handed to the stored
                    // session.
                    L2KernelListener listener = L2KernelNative2Java.l2KernelListener = (L2KernelListener) args[0];
                    handler.setListener(listener);
                    return null;
                }
                case 13:
                    // Each run creates and starts a new thread around this bridge and replaces the
                    // reference in worker.
                    worker = new Thread(new TestUiConnector(this));
                    worker.start();
                    return null;
                case 14:
                    tg();
                    // The interrupt follows the native call, so it happens only after that call
                    // returns.
                    worker.interrupt();
                    return null;
                default:
                    return null;
            }
            // Only the reflective branches reach this line; their targets must return an Integer,
            // or the cast fails.
            int status = (Integer) result;
            return status;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Invokes a method resolved from encoded class and method names when the call id matches.
    public static Object reflectCall(int encoded, Object... args) {
        try {
            // Only remainder 31 proceeds; any other code returns null before args are read.
            if (encoded % (SeededRandom.getIntValue() ^ 0xf9edff39) != 31) {
                return null;
            }
            NfcKernelBridge nfcKernelBridge = (NfcKernelBridge) args[0];
            String reflect_string = (String) args[1];
            int baud = (Integer) args[2];
            byte[] data = (byte[]) args[3];
            int timeout = (Integer) args[4];
            short ownerKey = (short) (SeededRandom.getIntValue() ^ 0xffffff71);
            short ownerStep = (short) (SeededRandom.getIntValue() ^ 0xfffff75b);
            int[] ownerCodes = new int[25];
            CodePointReader ownerReader = new CodePointReader("");
            int ownerLength = 0;
            while (ownerReader.hasNext()) {
                int codePoint = ownerReader.next();
                CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                // Multiplication binds tighter than XOR, so each code point is lowered by
                // (position × ownerStep) XOR ownerKey.
                ownerCodes[ownerLength] = mapper.fromCode(mapper.toCode(codePoint) - (ownerLength * ownerStep ^ ownerKey));
                ownerLength++;
            }
            Class ownerClass = ReflectionHelper.loadClass(0, ownerLength, ownerCodes);
            short typeBase = (short) (SeedSource.getIntValue() ^ 0x5990);
            short typeOffset = (short) (SeedSource.getIntValue() ^ 0x5da0);
            int[] typeCodes = new int[16];
            CodePointReader typeReader = new CodePointReader("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int codePoint = typeReader.next();
                CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                int charCode = mapper.toCode(codePoint);
                // The two loops add the code point and then typeOffset to typeBase plus the
                // position. The stored value is their total sum.
                int sum = typeBase + typeLength;
                while (charCode != 0) {
                    int partial = sum ^ charCode;
                    charCode = (sum & charCode) << 1;
                    sum = partial;
                }
                int carry = typeOffset;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                typeCodes[typeLength] = mapper.fromCode(sum);
                typeLength++;
            }
            Class[] paramTypes = new Class[4];
            paramTypes[0] = ReflectionHelper.loadClass(0, typeLength, typeCodes);
            Class intType = paramTypes[1] = int.class;
            paramTypes[2] = byte[].class;
            paramTypes[3] = intType;
            // The values follow paramTypes order: String, int, byte array, int.
            Object[] params = {reflect_string, baud, data, timeout};
            int nameSeed = OffsetSource.getIntValue();
            short nameKey = (short) ((~nameSeed | 0xffff8654) & (nameSeed | 0x79ab));
            int[] nameCodes = new int[2];
            CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharacterArrayMapper mapper = CharacterArrayMapper.getCharMapper(codePoint);
                int charCode = mapper.toCode(codePoint);
                int sum = nameKey;
                int carry = nameLength;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // Each code point is raised by nameKey plus its position.
                nameCodes[nameLength] = mapper.fromCode(sum + charCode);
                nameLength = (nameLength | 1) + (nameLength & 1);
            }
            Method declaredMethod = ownerClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), paramTypes);
            Object result;
            try {
                declaredMethod.setAccessible(true);
                // The call runs on the bridge from args[0], since this method is static and has no
                // instance of its own.
                result = declaredMethod.invoke(nfcKernelBridge, params);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int status = (Integer) result;
            return status;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void resume() {
        // Passes no arguments, so only a branch that reads no args can handle this code.
        dispatch(0x11C39);
    }

    public String getKernelLabel(CardType cardType) {
        return (String) dispatch(0x1175E, cardType);
    }

    public String getLibraryInfo() {
        return (String) dispatch(0x172E2);
    }

    public int startTransaction(Tag cardDetectorTest, String value, int retryCount,
                                Boolean loggingAppLevel, int inta, byte[] data) {
        // The result is cast to Integer, so the selected branch must return an int status.
        return (Integer) dispatch(0xBBE0, cardDetectorTest, value, retryCount,
                loggingAppLevel, inta, data);
    }

    public String getKernelDetail(CardType cardType) {
        return (String) dispatch(0x1818, cardType);
    }

    public int processCommand(String value, int messageValue, int loggingSystemLevel, byte[] data) {
        return (Integer) dispatch(0x15601, value, messageValue, loggingSystemLevel, data);
    }

    public int getStatus() {
        return (Integer) dispatch(0xc0aa);
    }

    public boolean isSupported(String transactionId, int value) {
        return (Boolean) dispatch(0xdd8f, transactionId, value);
    }

    /**
     * Named wrappers call dispatch directly with fixed codes and skip the public invoke entry.
     */
    public void setListener(L2KernelListener l2KernelListener) {
        dispatch(0x1A313, l2KernelListener);
    }

    public int getLastError() {
        return (Integer) dispatch(0x177B6);
    }

    public int storeRecord(String value, byte[] messageBytes) {
        return (Integer) dispatch(0x12aad, value, messageBytes);
    }

    public byte[] exchange(byte[] input, int flags) {
        return (byte[]) dispatch(0x155FE, input, flags);
    }


    public String readIdentity() {
        return (String) dispatch(0x1CE66);
    }


    public void pause() {
        dispatch(0x14791);
    }

    public void setHandler(KernelSession handler) {
        dispatch(0x2b64, handler);
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave callers that declare none.
     * The RuntimeException return type is never produced. It exists so callers can write throw
     * rethrow(...) and satisfy Java's definite-return rules.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
