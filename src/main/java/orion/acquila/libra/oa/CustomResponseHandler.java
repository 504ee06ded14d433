/*
 * Turns SoftPOS callback events into TransactionResult objects for a CustomRequestListener. Each
 * of the three callback methods passes a fixed selector and its arguments to handleCall.
 * handleCall reduces the selector modulo a DispatchSeed-derived value and handles three residues:
 * an error with numeric codes, an error with an InternalErrorCodes value, or a JSON response. The
 * response path reads a list of tagged DataField entries and parses a TransactionResult and an
 * EmvConfig2. It stores limits on the TerminalBridge singleton, then either sends PIN data through
 * the executor or reports the result directly, and commits the bridge. invokeStringCheck
 * separately loads a class and calls one of its static boolean methods by reflection.
 */
package orion.acquila.libra.oa;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.interfaces.CustomRequestListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import orion.acquila.libra.core.DataField;
import orion.acquila.libra.core.DispatchSeed;
import orion.acquila.libra.core.EmvConfig2;
import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.ErrorParser;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeyTable;
import orion.acquila.libra.core.LogEntry;
import orion.acquila.libra.core.MaskSeed;
import orion.acquila.libra.core.OffsetSeed;
import orion.acquila.libra.core.ShiftSeed;
import orion.acquila.libra.core.SoftPosCallback;
import orion.acquila.libra.core.StringCodeReader;
import orion.acquila.libra.core.ResultForwarder;
import orion.acquila.libra.core.TerminalBridge;
import orion.acquila.libra.core.TextDecoder;
import orion.acquila.libra.core.TransactionManager2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomResponseHandler implements SoftPosCallback {
    /**
     * Receives every result handleCall reports, including the E100 error built when the response
     * path throws. Early returns on rejected input report nothing to it.
     */
    public final CustomRequestListener listener;
    /**
     * Used only to look up the repository that encodes the EMV configuration before PIN data is
     * sent.
     */
    final TransactionManager2 service;

    public CustomResponseHandler(TransactionManager2 transactionSession, CustomRequestListener listener) {
        this.service = transactionSession;
        this.listener = listener;
    }

    /**
     * Returns null on every path; the Object return type only serves dispatchCall. A selector
     * whose residue is not 76, 145 or 623 is ignored without notifying the listener.
     */
    private Object handleCall(int i, Object... objArr) {
        TransactionResult transactionResult;
        // The divisor comes from DispatchSeed at run time, so which callback reaches which branch
        // depends on that seed as well as on the selector constant.
        int i4 = i % (DispatchSeed.getSeedInt() ^ 0xf9edff39);
        if (i4 != 76 && i4 != 145 && i4 != 623) {
            return null;
        }
        if (i4 != 76) {
            if (i4 == 145) {
                // Expects two Integer codes and a message, the shape onError passes. A null
                // Integer fails on unboxing, and this branch has no catch.
                int num = (Integer) objArr[0];
                int num2 = (Integer) objArr[1];
                String str = (String) objArr[2];
                TransactionResult transactionResult2 = new TransactionResult();
                SoftPosError softPosError = new SoftPosError();
                // The public error code is mapped from both raw codes, while the raw values are
                // kept as the internal code and subcode.
                softPosError.setErrorCode(ErrorParser.mapErrorCode(num, num2));
                softPosError.setInternalErrorCode(num);
                softPosError.setInternalErrorSubCode(num2);
                softPosError.setInternalErrorMessage(str);
                transactionResult2.setTransactionError(softPosError);
                this.listener.onGetCustomResponse(transactionResult2);
            } else {
                // Expects an InternalErrorCodes value and a message, the shape onFailure passes.
                // No internal codes or subcodes are set on this path.
                InternalErrorCodes internalErrorCodes = (InternalErrorCodes) objArr[0];
                String str = (String) objArr[1];
                transactionResult = new TransactionResult();
                SoftPosError softPosError2 = new SoftPosError();
                softPosError2.setErrorCode(internalErrorCodes);
                softPosError2.setInternalErrorMessage(str);
                transactionResult.setTransactionError(softPosError2);
                this.listener.onGetCustomResponse(transactionResult);
            }
            return null;
        }
        // Response branch: objArr[0] is the raw response, and it is logged in full before any
        // validation.
        Object obj = objArr[0];
        // Each loop of this form builds a string from code points. Every code point selects an
        // IntCodec and is offset, then combined with a seed-derived key and its position. The
        // result is written into a fixed-size array whose length caps the string.
        short b = (short) (DispatchSeed.getSeedInt() ^ 0xffffc693);
        short b2 = (short) (DispatchSeed.getSeedInt() ^ 0xffffa4b7);
        int[] iArr = new int[11];
        StringCodeReader reader = new StringCodeReader("");
        int i5 = 0;
        while (reader.hasMore()) {
            int readCodePoint = reader.readCodePoint();
            IntCodec select = IntCodec.select(readCodePoint);
            int a = select.offset(readCodePoint);
            iArr[i5] = ReflectionHelper.decodeWithKey(b & i5, b | i5, a, b2, select);
            // (x & 1) + (x | 1) equals x + 1, since (a & b) + (a | b) = a + b. For x = 2 that is 0
            // + 3 = 3.
            i5 = (i5 & 1) + (i5 | 1);
        }
        final String dataKey = new String(iArr, 0, i5);
        final StringBuilder sb = new StringBuilder();
        int logSeed = MaskSeed.getSeedInt();
        // ~s & ~K | K & s is the bitwise complement of s ^ K, truncated to 16 bits.
        short logKey = (short) (~logSeed & ~0x1050 | 0x1050 & logSeed);
        int[] logChars = new int[18];
        StringCodeReader logReader = new StringCodeReader("");
        int logIndex = 0;
        while (logReader.hasMore()) {
            int readCodePoint = logReader.readCodePoint();
            IntCodec select = IntCodec.select(readCodePoint);
            // The subtracted term is logKey ^ logIndex, so each position is shifted by a different
            // amount.
            logChars[logIndex] = select.transform(select.offset(readCodePoint) - (~logKey & logIndex | ~logIndex & logKey));
            logIndex++;
        }
        sb.append(new String(logChars, 0, logIndex));
        sb.append(obj.toString());
        SoftPosLogger.wtf(sb.toString());
        try {
            // Empty text, a JSON array or invalid JSON ends the call with no listener callback.
            // Whitespace-only text passes the first test, but trim().charAt(0) then throws, and
            // the catch reports that as E100.
            if (obj.toString().equals("") || obj.toString().trim().charAt(0) == '[' || !SoftPosService.isJSONValid(obj.toString())) {
                return null;
            }
            String obj2 = obj.toString();
            SpinBuffer spinBuffer = new SpinBuffer(obj2);
            Moshi build = new Moshi.Builder().build();
            JsonAdapter<List<DataField>> adapter = build.adapter(Types.newParameterizedType(List.class, DataField.class));
            // A response without the entry named by dataKey is dropped silently, like rejected
            // JSON above.
            if (!spinBuffer.entries.containsKey(dataKey)) {
                return null;
            }
            // The entry is turned back into text with toString and parsed again as a DataField
            // list.
            Iterator it2 = ((List) adapter.fromJson(spinBuffer.get(dataKey).toString())).iterator();
            String resultJson = null;
            // Only the first field whose tag matches the decoded name is used
            while (it2.hasNext()) {
                DataField dataField = (DataField) it2.next();
                String name = dataField.getTag();
                int fieldSeed = MaskSeed.getSeedInt();
                String str3 = TextDecoder.decode("", (short) (~fieldSeed & ~0x9d0 | 0x9d0 & fieldSeed));
                if (!name.equalsIgnoreCase(str3)) {
                    continue;
                }
                resultJson = dataField.getValue();
                break;
            }
            // A missing or empty field value ends the call without notifying the listener.
            if (resultJson == null || resultJson.equalsIgnoreCase("")) {
                return null;
            }
            Moshi build2 = new Moshi.Builder().build();
            TransactionResult transactionResult3 = (TransactionResult) build2.adapter(TransactionResult.class).fromJson(resultJson);
            // The whole response, not the extracted field, is parsed as EmvConfig2. The cast
            // requires obj to be a String; otherwise a ClassCastException lands in the catch
            // below.
            EmvConfig2 emvConfig2 = (EmvConfig2) build2.adapter(EmvConfig2.class).fromJson((String) obj);
            if (emvConfig2 == null || transactionResult3 == null) {
                return null;
            }
            Map<String, String> customMessage = transactionResult3.getCustomMessage();
            // An absent custom message becomes an empty map, so the five lookups below yield null
            // instead of throwing.
            if (customMessage == null) {
                customMessage = new HashMap<>();
            }
            // The bridge first receives limits and is committed only after the result has been
            // routed. An exception in between skips the commit.
            TerminalBridge instance = TerminalBridge.getInstance();

            int seed4 = EnvironmentSeed.getSeedInt();
            short b4 = (short) (~seed4 & ~0x4b62 | 0x4b62 & seed4);
            short b5 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe40d);
            int[] iArr2 = new int[4];
            StringCodeReader reader3 = new StringCodeReader("");
            int a4 = 0;
            while (reader3.hasMore()) {
                int readCodePoint4 = reader3.readCodePoint();
                IntCodec select4 = IntCodec.select(readCodePoint4);
                int a2 = select4.offset(readCodePoint4);
                short[] sArr = KeyTable.table;
                short tableKey = sArr[a4 % sArr.length];
                int mix = a4 * b5 + (b4 + b4);
                // Each character is the offset plus (mix ^ tableKey), and the table index wraps
                // with a4 % length.
                iArr2[a4] = select4.transform((~tableKey & mix | ~mix & tableKey) + a2);
                a4 += 1;
            }
            String str4 = new String(iArr2, 0, a4);
            String str5 = customMessage.get(str4);

            int seed5 = OffsetSeed.getSeedInt();
            short b6 = (short) ((~seed5 | 0xffffc577) & (seed5 | 0x3a88));
            int[] iArr3 = new int[10];
            StringCodeReader reader4 = new StringCodeReader("");
            int a5 = 0;
            while (reader4.hasMore()) {
                int readCodePoint5 = reader4.readCodePoint();
                IntCodec select5 = IntCodec.select(readCodePoint5);
                int a2 = select5.offset(readCodePoint5);
                int tripled = b6 + b6 + b6;
                iArr3[a5] = ReflectionHelper.decode(tripled & a5, tripled | a5, a2, select5);
                a5 = (a5 | 1) + (a5 & 1);
            }
            String str6 = customMessage.get(new String(iArr3, 0, a5));

            short b7 = (short) (OffsetSeed.getSeedInt() ^ 0x3549);
            int[] iArr4 = new int[10];
            StringCodeReader reader5 = new StringCodeReader("");
            int a6 = 0;
            while (reader5.hasMore()) {
                int readCodePoint6 = reader5.readCodePoint();
                IntCodec select6 = IntCodec.select(readCodePoint6);
                iArr4[a6] = select6.transform(((~a6 | ~b7) & (b7 | a6)) + select6.offset(readCodePoint6));
                a6++;
            }
            String str7 = customMessage.get(new String(iArr4, 0, a6));

            int seed6 = EnvironmentSeed.getSeedInt();
            short b8 = (short) ((~seed6 | 0x4643) & (seed6 | 0xffffb9bc));
            int[] iArr5 = new int[15];
            StringCodeReader reader6 = new StringCodeReader("");
            int a7 = 0;
            while (reader6.hasMore()) {
                int readCodePoint7 = reader6.readCodePoint();
                IntCodec select7 = IntCodec.select(readCodePoint7);
                int a2 = select7.offset(readCodePoint7);
                short[] sArr = KeyTable.table;
                short tableKey = sArr[a7 % sArr.length];
                int mix = b8 + a7;
                iArr5[a7] = select7.transform(a2 - ((tableKey | mix) & (~tableKey | ~mix)));
                a7 = (a7 & 1) + (a7 | 1);
            }
            String str8 = customMessage.get(new String(iArr5, 0, a7));

            short b9 = (short) (ShiftSeed.getSeedInt() ^ 0x4e47);
            int seed7 = ShiftSeed.getSeedInt();
            short b10 = (short) (~seed7 & 0x2723 | ~0x2723 & seed7);
            int[] iArr6 = new int[15];
            StringCodeReader reader7 = new StringCodeReader("");
            int a8 = 0;
            while (reader7.hasMore()) {
                int readCodePoint8 = reader7.readCodePoint();
                IntCodec select8 = IntCodec.select(readCodePoint8);
                iArr6[a8] = SoftPosHelpers.decodeWithKey(b9 & a8, b9 | a8, select8.offset(readCodePoint8), b10, select8);
                a8++;
            }
            String str9 = customMessage.get(new String(iArr6, 0, a8));
            // The five looked-up values, any of which may be null, go into one LogEntry in lookup
            // order.
            instance.saveLimits(new LogEntry(str5, str6, str7, str8, str9));
            String refusalCode = transactionResult3.getRefusalCode();

            int seed8 = OffsetSeed.getSeedInt();
            short b11 = (short) (~seed8 & 0x7ea8 | ~0x7ea8 & seed8);
            int[] iArr7 = new int[2];
            StringCodeReader reader8 = new StringCodeReader("");
            int a9 = 0;
            while (reader8.hasMore()) {
                int readCodePoint9 = reader8.readCodePoint();
                IntCodec select9 = IntCodec.select(readCodePoint9);
                iArr7[a9] = ReflectionHelper.decode(b11, a9, select9.offset(readCodePoint9), select9);
                a9++;
            }
            String expectedCode = new String(iArr7, 0, a9);
            // The refusal code match ignores case, and a null refusal code always takes the
            // direct-report path.
            if (refusalCode != null && refusalCode.equalsIgnoreCase(expectedCode)) {
                // On a match the listener is not called here. The ResultForwarder, holding this
                // handler and the parsed result, receives the outcome of the PIN send.
                TransactionManager2.getExecutor().sendPinData(TransactionManager2.getRepository(this.service).encode(emvConfig2), new ResultForwarder(this, transactionResult3));
            } else {
                this.listener.onGetCustomResponse(transactionResult3);
            }
            // Runs for both routes, after saveLimits.
            TerminalBridge.getInstance().commit();
            return null;
        } catch (Exception e3) {
            // Any exception in the response path, JSON parse errors included, is logged and
            // reported as E100. The message is the exception's localized message, which may be
            // null.
            SoftPosLogger.logStackTrace(e3, false);
            TransactionResult transactionResult4 = new TransactionResult();
            SoftPosError softPosError3 = new SoftPosError();
            softPosError3.setErrorCode(InternalErrorCodes.E100);
            softPosError3.setInternalErrorMessage(e3.getLocalizedMessage());
            transactionResult4.setTransactionError(softPosError3);
            this.listener.onGetCustomResponse(transactionResult4);
            return null;
        }
    }

    // Resolves the target class and method from decoded names and invokes it reflectively
    public static boolean invokeStringCheck(String value) throws Throwable {
        // The class name, the single parameter type and the method name are each built from code
        // points with seed-derived keys, into arrays of 25, 16 and 3 slots.
        int seed = ClassSeed.getSeedInt();
        int b = (~seed | 0x8141914c) & (0x7ebe6eb3 | seed);
        int b2 = MaskSeed.getSeedInt() ^ 0x94f00e89;
        int e2 = EnvironmentSeed.getSeedInt();
        short b3 = (short) ((~b | ~e2) & (e2 | b));
        int e3 = EnvironmentSeed.getSeedInt();
        short b4 = (short) (b2 & ~e3 | ~b2 & e3);
        int[] iArr = new int[25];
        StringCodeReader reader = new StringCodeReader("");
        int c2 = 0;
        while (reader.hasMore()) {
            int b5 = reader.readCodePoint();
            IntCodec codec = IntCodec.select(b5);
            int nh = codec.offset(b5);
            // (b3 & c2) + (b3 | c2) is b3 + c2. The loop below then adds nh, using XOR for the sum
            // bits and a shifted AND for the carry, until no carry is left.
            int sum = (b3 & c2) + (b3 | c2);
            while (nh != 0) {
                int partial = sum ^ nh;
                nh = (sum & nh) << 1;
                sum = partial;
            }
            iArr[c2] = codec.transform(((b4 & sum) + (b4 | sum)));
            // This carry loop increments c2 by one. For c2 = 3: 3 ^ 1 = 2 carry 2, then 2 ^ 2 = 0
            // carry 4, then 0 ^ 4 = 4 carry 0.
            int carry = 1;
            while (carry != 0) {
                int next = c2 ^ carry;
                carry = (c2 & carry) << 1;
                c2 = next;
            }
        }
        // The final index is the string length handed to loadClass along with the code points.
        Class cls = ReflectionHelper.loadClass(0, c2, iArr);
        StringCodeReader reader2 = new StringCodeReader("");
        int e4 = OffsetSeed.getSeedInt();
        short b6 = (short) (~e4 & 0x603c | ~0x603c & e4);
        int[] iArr2 = new int[16];
        int c3 = 0;
        while (reader2.hasMore()) {
            int b7 = reader2.readCodePoint();
            IntCodec codec2 = IntCodec.select(b7);
            int nh2 = codec2.offset(b7);
            // sum2 starts at b6, and the loop adds c3 to it.
            int sum2 = b6;
            int addend = c3;
            while (addend != 0) {
                int partial = sum2 ^ addend;
                addend = (sum2 & addend) << 1;
                sum2 = partial;
            }
            iArr2[c3] = codec2.transform((sum2 & nh2) + (nh2 | sum2));
            int carry2 = 1;
            while (carry2 != 0) {
                int next = c3 ^ carry2;
                carry2 = (c3 & carry2) << 1;
                c3 = next;
            }
        }
        Class[] clsArr = {ReflectionHelper.loadClass(0, c3, iArr2)};
        Object[] objArr = {value};
        StringCodeReader reader3 = new StringCodeReader("");
        int e5 = ShiftSeed.getSeedInt() ^ 0x3136c06f;
        int e6 = MaskSeed.getSeedInt();
        short b10 = (short) ((~e5 | ~e6) & (e6 | e5));
        int e7 = MaskSeed.getSeedInt();
        short b11 = (short) ((~e7 | 0x5592) & (e7 | 0xffffaa6d));
        int[] iArr3 = new int[3];
        int c4 = 0;
        while (reader3.hasMore()) {
            int b8 = reader3.readCodePoint();
            IntCodec codec3 = IntCodec.select(b8);
            int nh3 = codec3.offset(b8);
            int product = c4 * b11;
            // The key for each position is (c4 * b11) ^ b10, and the offset is then added to it.
            int sum3 = ~product & b10 | ~b10 & product;
            while (nh3 != 0) {
                int partial = sum3 ^ nh3;
                nh3 = (sum3 & nh3) << 1;
                sum3 = partial;
            }
            iArr3[c4] = codec3.transform(sum3);
            c4 = (c4 & 1) + (c4 | 1);
        }
        try {
            // Invoking with a null receiver only succeeds for a static method taking exactly the
            // loaded parameter type. setAccessible allows a private one to be called.
            Method declaredMethod = cls.getDeclaredMethod(new String(iArr3, 0, c4), clsArr);
            declaredMethod.setAccessible(true);
            // The Boolean is unboxed to the return type, so a null result throws
            // NullPointerException.
            return (Boolean) declaredMethod.invoke(null, objArr);
        } catch (InvocationTargetException e8) {
            // Unwraps the target's own exception, so callers see it instead of the reflection
            // wrapper.
            throw e8.getCause();
        }
    }

    /**
     * Public entry that forwards any selector and its arguments unchanged.
     */
    public Object dispatchCall(int i, Object... objArr) {
        return handleCall(i, objArr);
    }

    @Override
    public void onSuccess2(Object obj) {
        // Each callback passes a fixed selector. The branch it reaches depends on the seed-derived
        // modulus in handleCall.
        handleCall(11173, obj);
    }

    @Override
    public void onError(int i, int i2, String str) {
        handleCall(43300, i, i2, str);
    }

    @Override
    public void onFailure(InternalErrorCodes internalErrorCodes, String str) {
        handleCall(85700, internalErrorCodes, str);
    }
}
