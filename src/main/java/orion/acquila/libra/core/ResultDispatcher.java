/*
 * Forwards transaction results from a SoftPosCallback to a PosCallback, and separately offers a
 * static routine that computes a flag value from runtime checks. The three callback methods and
 * invoke all funnel into the private dispatch, which picks a branch from the remainder of the call
 * code divided by a value from CommonUtils. Success goes to the listener, errors are reported and
 * logged, and failures are reported except E123, which starts a RecoveryTask. computeStatus
 * gathers a set of integer ids, prunes it, then threads an accumulated flag value through
 * invokeCheck for a seed id and each kept id, where a passing check registers a callback for that
 * id through a LazyCacheResolver entry.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Build;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

public class ResultDispatcher implements SoftPosCallback{
    final CurrencyCode currency;
    /**
     * Receives every result that dispatch reports.
     */
    final PosCallback listener;
    final TransactionManager2 request;
    final long deadline;

    public ResultDispatcher(TransactionManager2 request, PosCallback pinAppCallback, long startTime, CurrencyCode currencyCode) {
        this.request = request;
        this.listener = pinAppCallback;
        this.deadline = startTime;
        this.currency = currencyCode;
    }

    /**
     * The remainder of code divided by the CommonUtils value XOR a constant selects one of three
     * branches, and args must hold exactly the types that branch casts: a result; two ints and a
     * String; or an InternalErrorCodes and a String. Any other remainder does nothing, and every
     * branch returns null. Java's % keeps the sign of code, so a negative code matches no branch,
     * and a zero divisor throws ArithmeticException.
     */
    private Object dispatch(int code, Object... args) {
        int selector = code % (CommonUtils.getIntValue() ^ 0xf9edff39);
        if (selector != 76) {
            if (selector != 145) {
                if (selector != 623) {
                    return null;
                }
                InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
                String message = (String) args[1];
                // E123 is handed to a recovery task instead of being reported
                if (errorCode == InternalErrorCodes.E123) {
                    TaskExecutor.getInstance().execute(new RecoveryTask(this));
                    return null;
                }
                this.listener.onFailure(errorCode, message);
                return null;
            }
            int wsErrorCode = (Integer) args[0];
            int opCode = (Integer) args[1];
            String errorMessage = (String) args[2];
            this.listener.onError(wsErrorCode, opCode, errorMessage);

            // The listener is told before the event is logged, so an exception thrown by onError
            // skips the log entry.
            LogEventDispatcher.getInstance().logEvent(wsErrorCode, opCode, errorMessage);
            return null;
        }
        Object result = args[0];

        // The listener always gets the SUCCESS action type here, whatever the result object holds.
        this.listener.onSuccess(result, ActionType.SUCCESS);

        int seed = ShortSeed.getSeedShort();
        // The masks form a bitwise equality, so key is ~(seed ^ 0x3bbb) cut to 16 bits.
        short key = (short) (~seed & ~0x3bbb | 0x3bbb & seed);
        // Holds at most 24 code points; a reader yielding more would run past the array.
        int[] codePoints = new int[24];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Each code point is mapped through its codec with values derived from key and its
            // position index.
            codePoints[index] = ReflectionHelper.transformChar(key & index, key | index, codec.offset(codePoint), codec);
            index++;
        }
        // Only the first index entries are filled, so that count bounds the decoded range.
        ReflectionHelper.decodeRange(0, index, codePoints);

        return null;
    }

    /**
     * cfg is the starting flag value, sp_multiplier is XORed with each tested id inside
     * invokeCheck, and a null sp_unused skips that pruning step. The result is the accumulated
     * flags with bit 2 set.
     */
    public static int computeStatus(int cfg, LazyCacheResolver cache, int sp_multiplier, int random, int[] sp_unused) {
        HashSet<Integer> ids = new HashSet<>();
        int sdkVersion = Build.VERSION.SDK_INT;
        int versionSeed = VersionKey.nextInt();
        // The two masks are bitwise complements, so the threshold is ~(versionSeed ^ 0x94f00acb);
        // ids are collected from the two decoded names only when the SDK level is below it.
        if (sdkVersion < ((~versionSeed | 0x94f00acb) & (0x6b0ff534 | versionSeed))) {
            short firstKey = (short) (IndexKey.nextInt() ^ 0xffff9481);
            int[] firstChars = new int[13];
            StringCodeReader firstReader = new StringCodeReader("");
            int firstIndex = 0;
            while (firstReader.hasMore()) {
                int codePoint = firstReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // (a & b) + (a | b) equals a + b, so sum starts as firstKey + firstIndex; the loop
                // then adds offset by carry propagation, e.g. 5 + 3 gives 6 with carry 2, 4 with
                // carry 4, 0 with carry 8, then 8.
                int sum = (firstKey & firstIndex) + (firstKey | firstIndex);
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                firstChars[firstIndex] = codec.transform(sum);
                // This loop adds 1 to firstIndex by carry propagation, so after the outer loop
                // firstIndex is the decoded length.
                int carry = 1;
                while (carry != 0) {
                    int partial = firstIndex ^ carry;
                    carry = (firstIndex & carry) << 1;
                    firstIndex = partial;
                }
            }
            // The same ids set goes to both processFile calls and later to removeMatching, so all
            // three act on one collection.
            ResultCallback.processFile(ids, new String(firstChars, 0, firstIndex), sp_multiplier);
            int base = CommonUtils.getIntValue() ^ 0xf9edfb55;
            int settingsSeed = SettingsReader.getValue();
            // The masks make secondKey base ^ settingsSeed and step stepSeed ^ 0x4842, both cut to
            // 16 bits.
            short secondKey = (short) (base & ~settingsSeed | ~base & settingsSeed);
            int stepSeed = SettingsReader.getValue();
            short step = (short) ((~stepSeed | 0xffffb7bd) & (stepSeed | 0x4842));
            int[] secondChars = new int[14];
            StringCodeReader secondReader = new StringCodeReader("");
            int secondIndex = 0;
            while (secondReader.hasMore()) {
                int codePoint = secondReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int product = secondIndex * step;
                // mixedKey is secondKey XOR secondIndex * step; the next line adds it to the
                // offset, since (m & o) + (o | m) equals m + o.
                int mixedKey = ~product & secondKey | ~secondKey & product;
                secondChars[secondIndex] = codec.transform((mixedKey & offset) + (offset | mixedKey));
                secondIndex++;
            }
            ResultCallback.processFile(ids, new String(secondChars, 0, secondIndex), sp_multiplier);
        }

        // Runs even when the version branch was skipped and the set is still empty.
        RemovalTask.removeMatching(ids, sp_multiplier);

        if (sp_unused != null)
        {
            // Removes each id that appears anywhere in sp_unused; the break is needed because the
            // iterator allows one remove per next().
            Iterator<Integer> iterator = ids.iterator();
            while (iterator.hasNext())
            {
                int id = iterator.next();
                int count = sp_unused.length;
                int position = 0;
                while (position < count)
                {
                    int toRemove = sp_unused[position];
                    if (id == toRemove) { iterator.remove(); break; }
                    // Steps position by one: for 2, (2 ^ 1) + 0 is 3; for 3, (3 ^ 1) + 2 is 4.
                    position = (position ^ 0x1) + ((position & 0x1) << 1);
                }
            }
        }

        int a;
        // Both calls test the id random ^ sp_multiplier: the inner one on the non-b2 path starting
        // from cfg, the outer one on the b2 path starting from the inner result.
        a = ResultDispatcher.invokeCheck(random, sp_multiplier, invokeCheck(random, sp_multiplier, cfg, cache, false), cache, true);
        // PROCESS REST
        Iterator<Integer> e = ids.iterator();
        int r;
        while (e.hasNext()){
            r = e.next();
            // Each kept id is XORed with sp_multiplier inside invokeCheck; HashSet order is
            // unspecified, but invokeCheck only ORs bits in, so the final value does not depend on
            // it.
            a = ResultDispatcher.invokeCheck(r, sp_multiplier, a, cache, true);
        }
        // Since -1 - x is ~x, this is ~(~a & ~2), which equals a | 2; e.g. a = 5 gives 7.
        return -1 - (-1 - a & -3);
    }

    /**
     * When ResultCallback.isPortBusy(sp ^ random) is false only bit 2 is added; otherwise a static
     * int-taking method is found reflectively, by a path b2 chooses, and called with the id, and a
     * true answer adds 0x85 and registers a callback for the id through cache. Any exception,
     * including the cause of a failed reflective call, is rethrown unchecked.
     */
    public static int invokeCheck(int sp, int random, int value, LazyCacheResolver cache, boolean b2) {
        try {
            int id = sp ^ random;
            if (!ResultCallback.isPortBusy(id)) {
                return value | 0x2;
            }
            Class<Integer> intType = int.class;
            Object check;
            if (b2) {
                int seed = SeedSource.nextSeedInt();
                // key is seed ^ 0x7b1; each class-name character is its offset plus key plus
                // index, minus offsetKey.
                short key = (short) (~seed & 0x7b1 | ~0x7b1 & seed);
                short offsetKey = (short) (SeedSource.nextSeedInt() ^ 0x84e);
                int[] classChars = new int[25];
                StringCodeReader reader = new StringCodeReader("");
                int index = 0;
                while (reader.hasMore()) {
                    int codePoint = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    int sum = key + index;
                    while (offset != 0) {
                        int partial = sum ^ offset;
                        offset = (offset & sum) << 1;
                        sum = partial;
                    }
                    classChars[index] = codec.transform(sum - offsetKey);
                    index++;
                }
                // Only the first index entries were filled, so index bounds what resolveClass
                // reads.
                Class targetClass = ReflectionHelper.resolveClass(0, index, classChars);
                Class[] c1 = {intType};
                Object[] c2 = {id};
                int maskSeed = CommonUtils.getIntValue();
                short nameKey = (short) ((~maskSeed | 0x4fa6) & (maskSeed | 0xffffb059));
                int[] nameChars = new int[2];
                StringCodeReader nameReader = new StringCodeReader("");
                int nameIndex = 0;
                while (nameReader.hasMore()) {
                    int codePoint = nameReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    // Each character is its offset minus nameKey ^ nameIndex; nameKey is
                    // ~(maskSeed ^ 0x4fa6), since the two masks are complements.
                    nameChars[nameIndex] = codec.transform(codec.offset(codePoint) - (~nameKey & nameIndex | ~nameIndex & nameKey));
                    nameIndex++;
                }
                Method declaredMethod = targetClass.getDeclaredMethod(new String(nameChars, 0, nameIndex), c1);
                try {
                    declaredMethod.setAccessible(true);
                    // A null receiver requires the method to be static, otherwise invoke throws
                    // NullPointerException.
                    check = declaredMethod.invoke(null, c2);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets the check's own exception reach the outer catch and leave
                    // through rethrowUnchecked instead of the reflection wrapper.
                    throw e.getCause();
                }
            } else {
                int seed = ShortSeed.getSeedShort();
                // The masks are complements, so mixed is seed ^ 0xb36216da, and the decoder key is
                // mixed ^ versionSeed cut to 16 bits.
                int mixed = ~seed & 0xb36216da | 0x4c9de925 & seed;
                int versionSeed = VersionKey.nextInt();
                Class<?> targetClass = Class.forName(StringDecoder.decode("",
                        (short) (mixed & ~versionSeed | ~mixed & versionSeed)));
                Class[] c1 = {intType};
                Object[] c2 = {id};
                int base = SettingsReader.getValue() ^ 0x478f66b8;
                int settingsSeed = SettingsReader.getValue();
                // key is settingsSeed ^ 0x14f1 and step is base ^ a further SettingsReader value,
                // each read by a separate call.
                short key = (short) ((~settingsSeed | 0xffffeb0e) & (settingsSeed | 0x14f1));
                short step = (short) (base ^ SettingsReader.getValue());
                int[] nameChars = new int[2];
                StringCodeReader reader = new StringCodeReader("");
                int index = 0;
                while (reader.hasMore()) {
                    int codePoint = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    short[] table = KeyTable.keys;
                    short tableKey = table[index % table.length];
                    // Adding key to itself by carry propagation yields 2 * key, e.g. 3 gives 6;
                    // the next loop adds index * step.
                    int carry = key;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    int product = index * step;
                    while (product != 0) {
                        int partial = sum ^ product;
                        product = (sum & product) << 1;
                        sum = partial;
                    }
                    // This mask form is tableKey ^ sum, and the loop below adds the offset; the
                    // table is cycled by index modulo its length, so an empty table would throw
                    // ArithmeticException.
                    int mixedKey = (~tableKey | ~sum) & (tableKey | sum);
                    while (offset != 0) {
                        int partial = mixedKey ^ offset;
                        offset = (mixedKey & offset) << 1;
                        mixedKey = partial;
                    }
                    nameChars[index] = codec.transform(mixedKey);
                    // (index & 1) + (index | 1) equals index + 1, e.g. 4 gives 0 + 5.
                    index = (index & 1) + (index | 1);
                }
                Method declaredMethod = targetClass.getDeclaredMethod(new String(nameChars, 0, index), c1);
                try {
                    declaredMethod.setAccessible(true);
                    check = declaredMethod.invoke(null, c2);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            // The result is cast and unboxed, so a null or non-Boolean result throws and leaves
            // through the outer catch.
            if ((Boolean) check) {
                // 0x85 lacks bit 2, which the return adds, so a passing busy id yields value |
                // 0x87.
                value |= 0x85;
                short classKey = (short) (SeedSource.nextSeedInt() ^ 0x75c3);
                int[] classChars = new int[25];
                StringCodeReader classReader = new StringCodeReader("");
                int classIndex = 0;
                while (classReader.hasMore()) {
                    int codePoint = classReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    // sum becomes 2 * classKey and shifted 3 * classKey, which is combined with
                    // each position.
                    int carry = classKey;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    int shifted = sum + classKey;
                    classChars[classIndex] = ReflectionHelper.transformChar(shifted & classIndex, shifted | classIndex, offset, codec);
                    classIndex++;
                }
                String keyClassName = new String(classChars, 0, classIndex);
                short fieldKey = (short) (SeedSource.nextSeedInt() ^ 0x173e);
                int[] fieldChars = new int[2];
                StringCodeReader fieldReader = new StringCodeReader("");
                int fieldIndex = 0;
                while (fieldReader.hasMore()) {
                    int codePoint = fieldReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    int mixedKey = ~fieldIndex & fieldKey | ~fieldKey & fieldIndex;
                    fieldChars[fieldIndex] = codec.transform((mixedKey & offset) + (offset | mixedKey));
                    // As with the other counters, (i | 1) + (i & 1) is i + 1.
                    fieldIndex = (fieldIndex | 1) + (fieldIndex & 1);
                }
                String keyFieldName = new String(fieldChars, 0, fieldIndex);
                Object keyValue = null;
                try {
                    Field declaredField = Class.forName(keyClassName).getDeclaredField(keyFieldName);
                    declaredField.setAccessible(true);
                    keyValue = declaredField.get(null);
                } catch (Throwable e) {
                    // an unreadable field leaves the key null
                }
                // keyValue stays null if the field read failed, and the cast passes that null on
                // to computeIf.
                Installer entry = cache.computeIf((HookHandle) keyValue);
                short valueKey = (short) (IndexKey.nextInt() ^ 0xffff9a2a);
                int[] valueClassChars = new int[25];
                StringCodeReader valueClassReader = new StringCodeReader("");
                int valueClassIndex = 0;
                while (valueClassReader.hasMore()) {
                    int codePoint = valueClassReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    short[] table = KeyTable.keys;
                    short tableKey = table[valueClassIndex % table.length];
                    // shifted is valueKey + index; each offset is reduced by tableKey ^ shifted,
                    // with the table cycled by position.
                    int shifted = (valueKey & valueClassIndex) + (valueKey | valueClassIndex);
                    valueClassChars[valueClassIndex] = codec.transform(offset - ((~tableKey | ~shifted) & (tableKey | shifted)));
                    valueClassIndex++;
                }
                String valueClassName = new String(valueClassChars, 0, valueClassIndex);
                int shortSeed = ShortSeed.getSeedShort();
                // The masks are complements, so charKey is ~(shortSeed ^ 0x625b).
                short charKey = (short) ((~shortSeed | 0x625b) & (shortSeed | 0xffff9da4));
                short charStep = (short) (ShortSeed.getSeedShort() ^ 0xffff9f93);
                int[] valueFieldChars = new int[2];
                StringCodeReader valueFieldReader = new StringCodeReader("");
                int valueFieldIndex = 0;
                while (valueFieldReader.hasMore()) {
                    int codePoint = valueFieldReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    valueFieldChars[valueFieldIndex] = SoftPosHelpers.decodeChar(charKey, valueFieldIndex, codec.offset(codePoint), charStep, codec);
                    valueFieldIndex++;
                }
                String valueFieldName = new String(valueFieldChars, 0, valueFieldIndex);
                Object fieldValue = null;
                try {
                    Field declaredField = Class.forName(valueClassName).getDeclaredField(valueFieldName);
                    declaredField.setAccessible(true);
                    fieldValue = null;
                    fieldValue = declaredField.get(null);
                } catch (Throwable e) {
                    // an unreadable field leaves the value null
                }
                // A failed read leaves fieldValue null, and the registration still runs with that
                // null and the id.
                entry.putObject((HookCallback) fieldValue, id);
            }
            // value + 2 - (value & 2) equals value | 2: for 5, 5 + 2 - 0 is 7; for 7, 7 + 2 - 2 is
            // 7.
            return value + 2 - (value & 2);
        } catch (Throwable undeclared) {
            // rethrowUnchecked always throws, so this throw statement is never reached; it only
            // lets the method end without a return value.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Public route into the same code-based dispatch the callback methods use.
     */
    public Object invoke(int code, Object... args) {
        return dispatch(code, args);
    }

    @Override // orion.acquila.libra.core.SoftPosCallback
    public void onSuccess2(Object result) {
        // Each callback packs its arguments in the order the matching dispatch branch casts them.
        dispatch(88852, result);
    }

    @Override // orion.acquila.libra.core.SoftPosCallback
    public void onError(int wsErrorCode, int opCode, String errorMessage) {
        dispatch(111115, wsErrorCode, opCode, errorMessage);
    }

    @Override // orion.acquila.libra.core.SoftPosCallback
    public void onFailure(InternalErrorCodes result, String message) {
        dispatch(59807, result, message);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
