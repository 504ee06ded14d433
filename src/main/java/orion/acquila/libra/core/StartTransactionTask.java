/*
 * Starts a QR payment transaction on a TransactionManager2, using the transaction id and parameter
 * map given at construction. run calls the private runTransaction with a fixed selector, and work
 * happens only when that selector, reduced modulo a DispatchSeed-derived value, equals 992. The
 * task installs fresh QrPaymentData, marks the session active and requires two parameters to be
 * present and non-empty. It then packs the location, two formatted current-time strings and every
 * parameter into one DataField of custom data. After that it either builds a ScaRequest and closes
 * the session, or sends the payment data through ApiCalls with the manager's API callback, and
 * missing required parameters instead report E131 to the manager's transaction listener.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class StartTransactionTask implements Runnable {
    /**
     * The manager whose state the task changes through TransactionManager2's static setters and
     * getters. All results, callbacks and errors go back through it.
     */
    final TransactionManager2 controller;
    final String transactionId;
    /**
     * Raw map. Values read under the looked-up keys are cast to String, so a non-String value
     * there throws ClassCastException, and every entry is later copied into the custom data
     * buffer.
     */
    final Map params;

    public StartTransactionTask(TransactionManager2 manager, String transactionId, Map params) {
        this.controller = manager;
        this.transactionId = transactionId;
        this.params = params;
    }

    // Selector 992 starts the QR transaction: it prepares the payment data and either
    // completes the SCA request directly or sends the transaction to the backend.
    private Object runTransaction(int selector, Object... args) {
        // The whole body runs only for remainder 992. Any other selector returns null with no side
        // effects.
        if (selector % (DispatchSeed.get() ^ 0xf9edff39) == 992) {
            short logMask = (short) (LogSeed.get() ^ 0xffffe9b8);
            int[] startMessageChars = new int[14];
            FastCoder startMessageCoder = new FastCoder("");
            int startMessageLength = 0;
            while (startMessageCoder.hasNext()) {
                int code = startMessageCoder.next();
                CharCodec charCodec = CharCodec.of(code);
                // (logMask | i) & (~logMask | ~i) equals logMask ^ i, so each decoded character is
                // moved down by the mask XORed with its index before it is re-encoded. The array
                // length caps how many characters the coder may yield.
                startMessageChars[startMessageLength] = charCodec.encode(charCodec.decode(code) - ((logMask | startMessageLength) & (~logMask | ~startMessageLength)));
                startMessageLength++;
            }
            SoftPosLogger.d(new String(startMessageChars, 0, startMessageLength));
            // Fresh payment data replaces any earlier data first, because the following lines read
            // it back through getPaymentData to fill it in.
            TransactionManager2.setPaymentData(this.controller, new QrPaymentData());
            TransactionManager2.setSessionActive(this.controller, true);
            TransactionManager2.getPaymentData(this.controller).setQrTransactionId(this.transactionId);
            TransactionManager2.getPaymentData(this.controller).setCallState(CallState.STARTED);
            Map map = params;
            int requestSeed = LogSeed.get();
            // (~s & ~c | c & s) equals ~(s ^ c), so the mask is ~(requestSeed ^ 0x1d0) cut to 16
            // bits.
            short requestMask = (short) (~requestSeed & ~0x1d0 | 0x1d0 & requestSeed);
            int[] requestKeyChars = new int[3];
            FastCoder requestKeyCoder = new FastCoder("");
            int requestKeyLength = 0;
            while (requestKeyCoder.hasNext()) {
                int code = requestKeyCoder.next();
                CharCodec charCodec = CharCodec.of(code);
                int decoded = charCodec.decode(code);
                // sumChar receives step & i and step | i, whose sum always equals step + i, where
                // step is three times the mask.
                int step = requestMask + requestMask + requestMask;
                requestKeyChars[requestKeyLength] = ReflectionHelper.sumChar(step & requestKeyLength, step | requestKeyLength, decoded, charCodec);
                requestKeyLength++;
            }
            String requestKey = new String(requestKeyChars, 0, requestKeyLength);
            // A null or empty value under this key skips straight to the E131 error path below.
            if (map.get(requestKey) != null && !((String) params.get(requestKey)).isEmpty()) {
                Map startTimeMap = params;
                int startTimeSeed = LogSeed.get();
                short startTimeMask = (short) (~startTimeSeed & ~0x530 | 0x530 & startTimeSeed);
                short startTimeFactor = (short) (LogSeed.get() ^ 0xfffff205);
                int[] startTimeKeyChars = new int[17];
                FastCoder startTimeKeyCoder = new FastCoder("");
                int startTimeKeyLength = 0;
                while (startTimeKeyCoder.hasNext()) {
                    int code = startTimeKeyCoder.next();
                    CharCodec charCodec = CharCodec.of(code);
                    int decoded = charCodec.decode(code);
                    short[] keys = KeyTable.VALUES;
                    short tableKey = keys[startTimeKeyLength % keys.length];
                    // The carry loop adds carry into sum without +. Starting both at the mask m,
                    // it yields 2m: for m = 3, (sum, carry) goes from (3, 3) to (0, 6) to (6, 0).
                    int carry = startTimeMask;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    int product = startTimeKeyLength * startTimeFactor;
                    // (a & b) + (a | b) equals a + b, so offset is 2 * mask + index *
                    // startTimeFactor.
                    int offset = (sum & product) + (product | sum);
                    // (~t & o | ~o & t) is t ^ o, the table entry XORed with the offset.
                    startTimeKeyChars[startTimeKeyLength] = charCodec.encode((~tableKey & offset | ~offset & tableKey) + decoded);
                    startTimeKeyLength++;
                }
                String startTimeKey = new String(startTimeKeyChars, 0, startTimeKeyLength);
                // The start time must also be non-null and non-empty. Long.parseLong throws
                // NumberFormatException on non-numeric text, and nothing here catches it.
                if (startTimeMap.get(startTimeKey) != null && !((String) params.get(startTimeKey)).isEmpty()) {
                    TransactionManager2.setStartTime(this.controller, Long.parseLong((String) params.get(startTimeKey)));
                    // The callback is given this task, so it can refer back to the same manager
                    // and transaction.
                    TransactionManager2.setCallback(this.controller, new QrTransactionCallback(this));
                    // The location is read once from the session context's gateway and feeds the
                    // latitude and longitude entries below.
                    GeoLocation geoLocation = TransactionManager2.getSessionContext(this.controller).getGateway().getLocation();
                    ArrayList<DataField> arrayList = new ArrayList<>();
                    // Collects entries as append(value, key). Its toString later becomes the
                    // single custom DataField value.
                    SpinBuffer spinBuffer = new SpinBuffer();
                    int latitudeSeed = RangeSeed.get();
                    String latitudeKey = LabelDecoder.decode("", (short) (~latitudeSeed & ~0x2324 | 0x2324 & latitudeSeed));
                    // A JSONException from any append stops the remaining appends, but execution
                    // continues below and the DataField is still built from whatever the buffer
                    // holds.
                    try {
                        if (false) {
                            throw (JSONException) null;
                        }
                        spinBuffer.append(String.valueOf(geoLocation.getLatitude()), latitudeKey);
                        int longitudeSeed = FieldSeed.get();
                        short longitudeMask = (short) (~longitudeSeed & 0x1544 | ~0x1544 & longitudeSeed);
                        int[] longitudeKeyChars = new int[9];
                        FastCoder longitudeKeyCoder = new FastCoder("");
                        int longitudeKeyLength = 0;
                        while (longitudeKeyCoder.hasNext()) {
                            int code = longitudeKeyCoder.next();
                            CharCodec charCodec = CharCodec.of(code);
                            // (~m | ~i) & (m | i) is m ^ i, so each character is shifted up by the
                            // mask XORed with its index.
                            longitudeKeyChars[longitudeKeyLength] = charCodec.encode(((~longitudeMask | ~longitudeKeyLength) & (longitudeMask | longitudeKeyLength)) + charCodec.decode(code));
                            // Adds 1 to the index by carries: for index 1, 1 ^ 1 = 0 with carry 2,
                            // then 0 ^ 2 = 2 with carry 0.
                            int carry = 1;
                            while (carry != 0) {
                                int partial = longitudeKeyLength ^ carry;
                                carry = (carry & longitudeKeyLength) << 1;
                                longitudeKeyLength = partial;
                            }
                        }
                        String longitudeKey = new String(longitudeKeyChars, 0, longitudeKeyLength);
                        spinBuffer.append(String.valueOf(geoLocation.getLongitude()), longitudeKey);
                        int dateSeed = TimeSeed.get();
                        short dateMask = (short) (~dateSeed & ~0x70fa | 0x70fa & dateSeed);
                        int[] dateKeyChars = new int[16];
                        FastCoder dateKeyCoder = new FastCoder("");
                        int dateKeyLength = 0;
                        while (dateKeyCoder.hasNext()) {
                            int code = dateKeyCoder.next();
                            CharCodec charCodec = CharCodec.of(code);
                            int decoded = charCodec.decode(code);
                            short[] keys = KeyTable.VALUES;
                            short tableKey = keys[dateKeyLength % keys.length];
                            int offset = dateMask + dateKeyLength;
                            // (~t | ~o) & (t | o) is t ^ o, so the character is lowered by the
                            // table entry XORed with mask plus index.
                            dateKeyChars[dateKeyLength] = charCodec.encode(decoded - ((~tableKey | ~offset) & (tableKey | offset)));
                            // (i | 1) + (i & 1) always equals i + 1: for i = 2 it gives 3 + 0, and
                            // for i = 3 it gives 3 + 1.
                            dateKeyLength = (dateKeyLength | 1) + (dateKeyLength & 1);
                        }
                        String dateKey = new String(dateKeyChars, 0, dateKeyLength);
                        short patternMask = (short) (RangeSeed.get() ^ 0xffffe257);
                        int patternSeed = RangeSeed.get();
                        // 0xffff92f1 is ~0x6d0e, so this is ~(patternSeed ^ 0x6d0e) cut to 16
                        // bits.
                        short patternOffset = (short) ((~patternSeed | 0x6d0e) & (patternSeed | 0xffff92f1));
                        int[] datePatternChars = new int[6];
                        FastCoder datePatternCoder = new FastCoder("");
                        int datePatternLength = 0;
                        while (datePatternCoder.hasNext()) {
                            int code = datePatternCoder.next();
                            CharCodec charCodec = CharCodec.of(code);
                            datePatternChars[datePatternLength] = SoftPosHelpers.mixChar(patternMask, datePatternLength, charCodec.decode(code), patternOffset, charCodec);
                            datePatternLength++;
                        }
                        String datePattern = new String(datePatternChars, 0, datePatternLength);
                        // Formats the current time with the built pattern. An invalid pattern
                        // throws IllegalArgumentException from SimpleDateFormat, which the
                        // JSONException catch does not handle.
                        spinBuffer.append(new SimpleDateFormat(datePattern).format(Calendar.getInstance().getTime()), dateKey);
                        int secondDateSeed = StampSeed.get();
                        short secondDateMask = (short) (~secondDateSeed & 0x413 | ~0x413 & secondDateSeed);
                        int[] secondDateKeyChars = new int[16];
                        FastCoder secondDateKeyCoder = new FastCoder("");
                        int secondDateKeyLength = 0;
                        while (secondDateKeyCoder.hasNext()) {
                            int code = secondDateKeyCoder.next();
                            CharCodec charCodec = CharCodec.of(code);
                            secondDateKeyChars[secondDateKeyLength] = ReflectionHelper.shiftChar(secondDateMask & secondDateKeyLength, secondDateMask | secondDateKeyLength, charCodec.decode(code), charCodec);
                            secondDateKeyLength++;
                        }
                        String secondDateKey = new String(secondDateKeyChars, 0, secondDateKeyLength);
                        int secondPatternSeed = DispatchSeed.get();
                        short secondPatternMask = (short) (~secondPatternSeed & ~0x3b94 | 0x3b94 & secondPatternSeed);
                        int secondOffsetSeed = DispatchSeed.get();
                        // 0xffffcd9c is ~0x3263, so the offset is ~(secondOffsetSeed ^ 0x3263) cut
                        // to 16 bits.
                        short secondPatternOffset = (short) ((~secondOffsetSeed | 0x3263) & (secondOffsetSeed | 0xffffcd9c));
                        int[] secondDatePatternChars = new int[6];
                        FastCoder secondDatePatternCoder = new FastCoder("");
                        int secondDatePatternLength = 0;
                        while (secondDatePatternCoder.hasNext()) {
                            int code = secondDatePatternCoder.next();
                            CharCodec charCodec = CharCodec.of(code);
                            // Subtracts mask plus index, written as (m & i) + (m | i). The next
                            // line adds the offset back by the same identity.
                            int shifted = charCodec.decode(code) - ((secondPatternMask & secondDatePatternLength) + (secondPatternMask | secondDatePatternLength));
                            secondDatePatternChars[secondDatePatternLength] = charCodec.encode((shifted & secondPatternOffset) + (shifted | secondPatternOffset));
                            int carry = 1;
                            while (carry != 0) {
                                int partial = secondDatePatternLength ^ carry;
                                carry = (secondDatePatternLength & carry) << 1;
                                secondDatePatternLength = partial;
                            }
                        }
                        String secondDatePattern = new String(secondDatePatternChars, 0, secondDatePatternLength);
                        // A second Calendar.getInstance() call is made, so the two time strings
                        // can come from slightly different instants.
                        spinBuffer.append(new SimpleDateFormat(secondDatePattern).format(Calendar.getInstance().getTime()), secondDateKey);
                        // Every parameter, the two required ones included, is appended under its
                        // own key after the fixed entries. Keys are cast to String.
                        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                            String key = (String) entry.getKey();
                            spinBuffer.append(entry.getValue(), key);
                        }
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                    DataField dataField = new DataField();
                    int tagSeed = DispatchSeed.get();
                    short tagMask = (short) (~tagSeed & ~0x7d43 | 0x7d43 & tagSeed);
                    int[] tagChars = new int[4];
                    FastCoder tagCoder = new FastCoder("");
                    int tagLength = 0;
                    while (tagCoder.hasNext()) {
                        int code = tagCoder.next();
                        CharCodec charCodec = CharCodec.of(code);
                        int decoded = charCodec.decode(code);
                        short[] keys = KeyTable.VALUES;
                        short tableKey = keys[tagLength % keys.length];
                        // Starts from twice the mask and adds the index through the carry loop, so
                        // sum is 2 * tagMask + tagLength.
                        int sum = tagMask + tagMask;
                        int carry = tagLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        tagChars[tagLength] = charCodec.encode((tableKey ^ sum) + decoded);
                        tagLength = (tagLength | 1) + (tagLength & 1);
                    }
                    dataField.setTag(new String(tagChars, 0, tagLength));
                    dataField.setValue(spinBuffer.toString());
                    arrayList.add(dataField);
                    // The custom data list holds exactly one field, whose value is the whole
                    // buffer.
                    TransactionManager2.getPaymentData(this.controller).setCustomData(arrayList);
                    Map flowMap = params;
                    int flowSeed = LogSeed.get();
                    String flowKey = KeyDecoder.decode("", (short) (~flowSeed & ~0xfa4 | 0xfa4 & flowSeed));
                    // Only presence matters here, and an empty value still counts. The flow type
                    // is stored as the ResultType ordinal.
                    if (flowMap.get(flowKey) != null) {
                        TransactionManager2.getPaymentData(this.controller).setQrFlowType(ResultType.SUCCESS.ordinal());
                        String flowValue = (String) params.get(flowKey);
                        int expectedSeed = FieldSeed.get();
                        // (~s & c | ~c & s) is s ^ 0x55a6.
                        short expectedMask = (short) (~expectedSeed & 0x55a6 | ~0x55a6 & expectedSeed);
                        int[] expectedChars = new int[2];
                        FastCoder expectedCoder = new FastCoder("");
                        int expectedLength = 0;
                        while (expectedCoder.hasNext()) {
                            int code = expectedCoder.next();
                            CharCodec charCodec = CharCodec.of(code);
                            expectedChars[expectedLength] = SoftPosHelpers.offsetChar(expectedMask, expectedMask, expectedLength, charCodec.decode(code), charCodec);
                            expectedLength++;
                        }
                        // On a match the transaction ends locally. A ScaRequest gets the re-parsed
                        // start time, the request value and the full map, its data is set to an
                        // empty array, and the session closes without any call to ApiCalls. A
                        // mismatch falls through to the send below.
                        if (SoftPosHelpers.matches(0, expectedLength, flowValue, expectedChars)) {
                            TransactionManager2 owner = this.controller;
                            long startTime = Long.parseLong((String) params.get(startTimeKey));
                            String requestValue = (String) params.get(requestKey);
                            Map requestParams = params;
                            TransactionManager2.setRequest(owner, new ScaRequest(startTime, requestValue, requestParams));
                            TransactionManager2.getRequest(this.controller).setData(new byte[0]);
                            this.controller.closeSession();
                            return null;
                        }
                    } else {
                        TransactionManager2.getPaymentData(this.controller).setQrFlowType(ResultType.FAILURE.ordinal());
                    }
                    // Reached for the FAILURE flow and for a SUCCESS flow whose value did not
                    // match. The outcome arrives through the manager's API callback.
                    ApiCalls.sendQRTransaction2(TransactionManager2.getPaymentData(this.controller)).enqueue(TransactionManager2.getApiCallback(this.controller));
                    return null;
                }
            }
            // Reached when the request or start-time value is missing or empty. The payment data
            // and active session set above are left in place.
            SoftPosError softPosError = new SoftPosError();
            softPosError.setErrorCode(InternalErrorCodes.E131);
            TransactionManager2.getTransactionListener(this.controller).onStartTransactionError(softPosError);
            SoftPosLogger.d(BitBuffer.decode("",
                    (short) (FieldSeed.get() ^ 0x577c), (short) (FieldSeed.get() ^ 0x6563)));
            return null;
        }
        return null;
    }

    /**
     * Returns whether a given bit of value is 1: for value 5 (binary 101), bit 2 gives true and
     * bit 1 gives false.
     */
    public static boolean isBitSet(long value, int bit) {
        if (bit >= 0) {
            int seed = RangeSeed.get();
            // (~s & c | 0x94f00a96 & s) is s ^ 0x6b0ff569, since 0x94f00a96 is ~0x6b0ff569, so the
            // upper bound depends on RangeSeed. A negative bit or one at or above the bound
            // reaches the throw below.
            if (bit < (~seed & 0x6b0ff569 | 0x94f00a96 & seed)) {
                // Java masks a long shift count to its low 6 bits, so bits of 64 or more, if the
                // bound allows them, wrap around.
                return (value & 1L << bit) != 0L;
            }
        }
        int firstSeed;
        int secondSeed;
        // The exception message is a decoded prefix followed by the rejected bit number.
        throw new IllegalArgumentException(MultiTypeMemberAccessor.decode("",
                (short) ((~(firstSeed = RangeSeed.get()) | 0xe8b) & (firstSeed | 0xfffff174)),
                (short) (~(secondSeed = RangeSeed.get()) & ~0x64fb | 0x64fb & secondSeed)) + bit);
    }

    /**
     * Forwards to runTransaction, so only a selector whose remainder is 992 has any effect, and
     * the result is always null.
     */
    public Object dispatch(int selector, Object... args) {
        return runTransaction(selector, args);
    }

    @Override
    public void run() {
        // Passes no extra arguments, which runTransaction never reads.
        runTransaction(102098);
    }
}
