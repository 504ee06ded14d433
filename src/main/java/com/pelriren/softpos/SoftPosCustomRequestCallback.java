/*
 * Handles the outcome of a custom request made through the SoftPOS service and reports it to a
 * CustomRequestListener, either as a typed response object or as a SoftPosError. The three
 * SoftPosCallback methods and invoke all pass into one private dispatcher, which picks a branch
 * from an operation code derived from the task id. The success branch checks that the raw response
 * is a JSON object and may extract a payload from a list of tagged fields. It then converts the
 * result with Moshi into the requested type. For TransactionResult responses it also stores limit
 * details in TerminalBridge and sets up the service's transaction manager for SCA or PIN entry. It
 * commits TerminalBridge unless it returns early for a PIN step or a missing EMV config.
 */
package com.pelriren.softpos;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import com.pelriren.softpos.enums.SCAType;
import com.pelriren.softpos.interfaces.CustomRequestListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.CardInfo;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import orion.acquila.libra.core.ApiUtils;
import orion.acquila.libra.core.ByteCodec;
import orion.acquila.libra.core.DataField;
import orion.acquila.libra.core.EmvConfig2;
import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.ExchangeRequest;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeyDecoder;
import orion.acquila.libra.core.KeyTable;
import orion.acquila.libra.core.RandomSource;
import orion.acquila.libra.core.ReflectiveLauncher;
import orion.acquila.libra.core.ReflectiveLoader;
import orion.acquila.libra.core.ScaRequest;
import orion.acquila.libra.core.SeedGenerator;
import orion.acquila.libra.core.SeedProvider;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;
import orion.acquila.libra.core.StringCodeReader;
import orion.acquila.libra.core.StringDecoder;
import orion.acquila.libra.core.TerminalBridge;
import orion.acquila.libra.core.LogEntry;
import orion.acquila.libra.core.TransactionManager2;

/**
 * Holds the service whose transaction manager, data repository and gateway the success path
 * drives, the class that responses are decoded into, and the listener that receives results and
 * errors. All three are set once in the constructor and never reassigned.
 */
class SoftPosCustomRequestCallback implements SoftPosCallback {
    /**
     * Reached only through SoftPosService static accessors, which supply the transaction manager,
     * the data repository and the gateway.
     */
    final SoftPosService service;
    /**
     * A raw Class used with Moshi. TransactionResult, Void and String each get special handling in
     * dispatch; any other class is decoded from the whole response JSON.
     */
    final Class responseType;
    /**
     * Receives the response or the error. Some paths below return without calling it.
     */
    final CustomRequestListener customListener;

    /**
     * Stores the three collaborators as given, with no checks.
     */
    public SoftPosCustomRequestCallback(SoftPosService service, Class type, CustomRequestListener listener) {
        this.service = service;
        this.responseType = type;
        this.customListener = listener;
    }

    // Routes the callback events by their operation code.
    private Object dispatch(int taskId, Object... args) {
        // Stays true unless the resolved SCA type is neither reTAP nor PIN. It is later passed to
        // both setFieldsPending and setSCANeeded.
        boolean addSCA = true;
        // The divisor comes from SeededRandom at run time, so the task ids passed by the public
        // methods do not show which branch they reach. The handled results are 76, 145 and 623;
        // any other result returns null without notifying the listener.
        int op = taskId % (SeededRandom.getIntValue() ^ 0xf9edff39);
        // The branches are nested negatively: any result other than 76 goes to the error checks,
        // and 76 falls through to the success handling that follows them.
        if (op != 76) {
            if (op != 145) {
                if (op == 623) {
                    // Expects an InternalErrorCodes and a String, the argument shape that
                    // onFailure passes. The code is used as is, and no internal code or sub-code
                    // is set.
                    InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
                    String errorMessage = (String) args[1];
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(errorCode);
                    error.setInternalErrorMessage(errorMessage);
                    this.customListener.onCustomRequestError(error);
                    return null;
                }
                return null;
            }
            // Expects two Integers and a String, the shape that onError passes. Both raw codes are
            // kept on the error as internal code and sub-code, while ApiUtils maps the pair to the
            // public error code.
            int errorCode2 = ((Integer) args[0]).intValue();
            int apiErrorCode = ((Integer) args[1]).intValue();
            String errorMessage2 = (String) args[2];
            SoftPosError error2 = new SoftPosError();
            error2.setErrorCode(ApiUtils.mapErrorCode(errorCode2, apiErrorCode));
            error2.setInternalErrorCode(errorCode2);
            error2.setInternalErrorSubCode(apiErrorCode);
            error2.setInternalErrorMessage(errorMessage2);
            this.customListener.onCustomRequestError(error2);
            return null;
        }
        // Treated as raw JSON text. Its toString is checked below, and several parsers cast it to
        // String; a ClassCastException there ends in the E100 error.
        Object response = args[0];
        // Decodes the custom message key of the currency code.
        int currencySeed = SeedGenerator.nextInt();
        // The key is the bitwise XNOR of the seed with 0x10d, cut to 16 bits. Tripling it and
        // adding the character index, as below, gives each position its own shift.
        short key = (short) (~currencySeed & ~0x10d | 0x10d & currencySeed);
        int[] currencyKeyChars = new int[12];
        StringCodeReader reader = new StringCodeReader("");
        int len = 0;
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offset = codec.offset(cp);
            // (base & len) + (base | len) equals base + len, because the AND counts shared bits
            // and the OR counts every set bit once. For example, base 5 and len 3 give 1 + 7 = 8.
            int base = key + key + key;
            int sum = (base & len) + (base | len);
            // Ripple-carry addition of offset into sum: XOR adds without carries, and the shifted
            // AND feeds the carries back until none remain. For example, sum 6 and offset 3 step
            // through 5/4, 1/8 and 9/0, ending at 9.
            while (offset != 0) {
                int xor = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = xor;
            }
            // The array holds 12 code points, so the decoded key must not be longer than that.
            currencyKeyChars[len] = codec.transform(sum);
            len++;
        }
        // Only the first len entries are used, so the unused tail of the fixed-size array never
        // reaches the string.
        String currencyTagKey = new String(currencyKeyChars, 0, len);
        // Decodes the key of the field list in the response.
        short descMask = (short) (ReflectiveLoader.getNextSeedExternal() ^ 0x5217);
        // descStep is the seed XORed with 0x5fe6 in 16 bits. 0xffffa019 is the complement of
        // 0x5fe6, and (~s | ~c) & (s | c) reduces to s ^ c.
        int descSeed = ReflectiveLoader.getNextSeedExternal();
        short descStep = (short) ((~descSeed | 0xffffa019) & (descSeed | 0x5fe6));
        int[] descKeyChars = new int[11];
        StringCodeReader reader2 = new StringCodeReader("");
        int descKeyLength = 0;
        while (reader2.hasMore()) {
            int cp = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offset = codec.offset(cp);
            short[] table = KeyTable.KEYS;
            // Because ^ binds looser than + and *, each position uses the KeyTable entry XORed
            // with (index * step + 2 * mask). The table index wraps by modulo, so keys longer than
            // the table reuse entries.
            int mask = table[descKeyLength % table.length] ^ descKeyLength * descStep + (descMask + descMask);
            // (mask & offset) + (mask | offset) is again mask + offset.
            descKeyChars[descKeyLength] = codec.transform((mask & offset) + (mask | offset));
            descKeyLength++;
        }
        String descTagKey = new String(descKeyChars, 0, descKeyLength);
        // Logs a decoded prefix followed by the full raw response at wtf level before any parsing,
        // so responses that fail later are still recorded.
        SoftPosLogger.wtf(ExchangeRequest.decodeString("", (short) (ReflectiveLoader.getNextSeedExternal() ^ 0x6740)) + response.toString());
        try {
            // Only a non-empty response whose trimmed text does not start with '[' and that passes
            // isJSONValid reaches the tagged-field handling; arrays and invalid JSON skip to the
            // generic conversion after this block. The empty check runs before trimming, so
            // whitespace-only text makes charAt(0) throw, which is reported as E100.
            if (!response.toString().equals("") && response.toString().trim().charAt(0) != '['
                    && SoftPosService.isJSONValid(response.toString())) {
                // responseJson.values is queried as a map for the field-list key, and the entry
                // from get is turned back into text with toString for Moshi.
                SpinBuffer responseJson = new SpinBuffer(response.toString());
                Moshi moshi = new Moshi.Builder().build();
                // Adapter for a JSON array of DataField objects, each read here through getTag and
                // getValue.
                JsonAdapter<List<DataField>> jsonAdapter = moshi.adapter(Types.newParameterizedType(List.class, DataField.class));
                if (responseJson.values.containsKey(descTagKey)) {
                    List<DataField> data = jsonAdapter.fromJson(responseJson.get(descTagKey).toString());
                    String payload = null;
                    // Linear scan for the first field whose tag matches the payload key, ignoring
                    // case. Any later duplicates are ignored because of the break.
                    Iterator<DataField> it = data.iterator();
                    while (it.hasNext()) {
                        DataField field = it.next();
                        String name = field.getTag();
                        // The payload key is rebuilt on each loop pass from a new SeedProvider
                        // value, so it is decoded once per field rather than once per response.
                        short payloadMask = (short) (SeedProvider.nextInt() ^ 0xfffff9a9);
                        int[] payloadKeyChars = new int[4];
                        StringCodeReader reader3 = new StringCodeReader("");
                        int payloadKeyLength = 0;
                        while (reader3.hasMore()) {
                            int cp = reader3.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            // ((m | i) & (~i | ~m)) is m ^ i, so each code point offset is shifted
                            // by the mask XORed with its index.
                            payloadKeyChars[payloadKeyLength] = codec.transform(((payloadMask | payloadKeyLength) & (~payloadKeyLength | ~payloadMask)) + codec.offset(cp));
                            // (i & 1) + (i | 1) equals i + 1. For example, i = 2 gives 0 + 3 = 3.
                            payloadKeyLength = (payloadKeyLength & 1) + (payloadKeyLength | 1);
                        }
                        String payloadKey = new String(payloadKeyChars, 0, payloadKeyLength);
                        if (name.equalsIgnoreCase(payloadKey)) {
                            payload = field.getValue();
                            break;
                        }
                    }
                    // A missing or empty payload skips the whole transaction flow.
                    // TransactionResult responses are then rebuilt from the fields further down.
                    if (payload != null && !payload.equalsIgnoreCase("")) {
                        Moshi moshi2 = new Moshi.Builder().build();
                        // TransactionResult is decoded from the payload field alone, while every
                        // other type is decoded from the whole response text.
                        Object parsed = moshi2.adapter(this.responseType)
                                .fromJson(this.responseType != TransactionResult.class ? (String) response : payload);
                        // The whole response is also read as an EmvConfig2, which later gates the
                        // transaction flow and feeds both prepare and resolveScaForCard.
                        EmvConfig2 sosBase = moshi2.adapter(EmvConfig2.class).fromJson((String) response);
                        TransactionResult result2 = null;
                        if (this.responseType == TransactionResult.class) {
                            result2 = (TransactionResult) parsed;
                        } else {
                            // Non-transaction types are handed over here, and none of the limits,
                            // SCA or commit steps run for them.
                            this.customListener.onGetCustomResponse(parsed);
                            return null;
                        }
                        // A value of -1 is treated below as a missing amount.
                        long responseAmount = result2.getAmount();
                        // Decodes the custom message key of the amount.
                        int amountSeed = SeedGenerator.nextInt();
                        // The mask is the seed XNOR 0x3bb4 in 16 bits. The loop below adds the
                        // index to it with carries, XORs the sum with the table entry, and
                        // subtracts the result from the offset.
                        short amountMask = (short) ((~amountSeed | 0x3bb4) & (amountSeed | 0xffffc44b));
                        int[] amountKeyChars = new int[6];
                        StringCodeReader reader4 = new StringCodeReader("");
                        int amountKeyLength = 0;
                        while (reader4.hasMore()) {
                            int cp = reader4.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int offset = codec.offset(cp);
                            short[] table = KeyTable.KEYS;
                            short tableKey = table[amountKeyLength % table.length];
                            int sum = amountMask;
                            int carryIn = amountKeyLength;
                            while (carryIn != 0) {
                                int xor = sum ^ carryIn;
                                carryIn = (carryIn & sum) << 1;
                                sum = xor;
                            }
                            amountKeyChars[amountKeyLength] = codec.transform(offset - (~tableKey & sum | ~sum & tableKey));
                            amountKeyLength++;
                        }
                        String amountKey = new String(amountKeyChars, 0, amountKeyLength);
                        // The fallback runs only when the amount is -1 or the currency is null,
                        // and a custom message exists. Both fields are then refilled on their own,
                        // so a present amount can still be replaced when only the currency was
                        // missing. Long.parseLong throws on non-numeric text, which ends in E100.
                        if ((responseAmount == -1L || result2.getCurrencyCode() == null) && result2.getCustomMessage() != null) {
                            if (result2.getCustomMessage().get(amountKey) != null) {
                                result2.setAmount(Long.parseLong((String) result2.getCustomMessage().get(amountKey)));
                            }
                            if (result2.getCustomMessage().get(currencyTagKey) != null) {
                                result2.setCurrencyCode((String) result2.getCustomMessage().get(currencyTagKey));
                            }
                        }
                        // Without an EMV config the method returns quietly: the listener is not
                        // called and TerminalBridge is not committed.
                        if (sosBase == null) {
                            return null;
                        }
                        // An absent custom message becomes an empty map, so the lookups below
                        // return null rather than throwing.
                        Map<String, String> map = result2.getCustomMessage();
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        TerminalBridge terminalBridge = TerminalBridge.getInstance();
                        int firstSeed = ReflectiveLoader.getNextSeedExternal();
                        short firstMask = (short) ((~firstSeed | 0xffff9146) & (firstSeed | 0x6eb9));
                        int firstShiftSeed = ReflectiveLoader.getNextSeedExternal();
                        short firstShift = (short) ((~firstShiftSeed | 0xffffcb0c) & (firstShiftSeed | 0x34f3));
                        int[] firstKeyChars = new int[4];
                        StringCodeReader reader5 = new StringCodeReader("");
                        int firstKeyLength = 0;
                        while (reader5.hasMore()) {
                            int cp = reader5.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            // KeyMixer.mix receives mask & index and mask | index, whose sum is
                            // mask + index, together with the offset, the shift and the codec.
                            firstKeyChars[firstKeyLength] = KeyMixer.mix(firstMask & firstKeyLength, firstMask | firstKeyLength, codec.offset(cp), firstShift, codec);
                            firstKeyLength++;
                        }
                        String firstDetailKey = new String(firstKeyChars, 0, firstKeyLength);
                        // Each of the five detail lookups may return null. All five values go into
                        // one LogEntry in a fixed order.
                        String firstDetail = map.get(firstDetailKey);
                        int secondSeed = RandomSource.nextSeedInt();
                        // Here the decoding is done by KeyDecoder, using the seed XORed with
                        // 0x55f0 in 16 bits, rather than by an inline loop.
                        String secondDetailKey = KeyDecoder.decode("", (short) (~secondSeed & 0x55f0 | ~0x55f0 & secondSeed));
                        String secondDetail = map.get(secondDetailKey);
                        int thirdSeed = EnvironmentSeed.getSeedInt();
                        short thirdMask = (short) ((~thirdSeed | 0x39c0) & (thirdSeed | 0xffffc63f));
                        short thirdShift = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe32a);
                        int[] thirdKeyChars = new int[10];
                        StringCodeReader reader6 = new StringCodeReader("");
                        int thirdKeyLength = 0;
                        while (reader6.hasMore()) {
                            int cp = reader6.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            // Subtracts mask + index from the offset, and the carry loop then adds
                            // the shift, so each code point becomes offset - (mask + index) +
                            // shift.
                            int sum = codec.offset(cp) - ((thirdMask & thirdKeyLength) + (thirdMask | thirdKeyLength));
                            int carryIn = thirdShift;
                            while (carryIn != 0) {
                                int xor = sum ^ carryIn;
                                carryIn = (sum & carryIn) << 1;
                                sum = xor;
                            }
                            thirdKeyChars[thirdKeyLength] = codec.transform(sum);
                            // (i | 1) + (i & 1) is i + 1.
                            thirdKeyLength = (thirdKeyLength | 1) + (thirdKeyLength & 1);
                        }
                        String thirdDetailKey = new String(thirdKeyChars, 0, thirdKeyLength);
                        String thirdDetail = map.get(thirdDetailKey);
                        int fourthSeed = RandomSource.nextSeedInt();
                        short fourthMask = (short) (~fourthSeed & 0x2727 | ~0x2727 & fourthSeed);
                        int[] fourthKeyChars = new int[15];
                        StringCodeReader reader7 = new StringCodeReader("");
                        int fourthKeyLength = 0;
                        while (reader7.hasMore()) {
                            int cp = reader7.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int offset = codec.offset(cp);
                            short[] table = KeyTable.KEYS;
                            short tableKey = table[fourthKeyLength % table.length];
                            // The first carry loop adds the mask to itself and the second adds the
                            // index. For example, mask 3 at index 2 gives 6 and then 8, which is
                            // XORed with the table entry and added to the offset.
                            int carryIn = fourthMask;
                            int sum = carryIn;
                            while (carryIn != 0) {
                                int xor = sum ^ carryIn;
                                carryIn = (sum & carryIn) << 1;
                                sum = xor;
                            }
                            int indexCarry = fourthKeyLength;
                            while (indexCarry != 0) {
                                int xor = sum ^ indexCarry;
                                indexCarry = (sum & indexCarry) << 1;
                                sum = xor;
                            }
                            int mask = ~tableKey & sum | ~sum & tableKey;
                            fourthKeyChars[fourthKeyLength] = codec.transform((mask & offset) + (mask | offset));
                            fourthKeyLength = (fourthKeyLength & 1) + (fourthKeyLength | 1);
                        }
                        String fourthDetailKey = new String(fourthKeyChars, 0, fourthKeyLength);
                        String fourthDetail = map.get(fourthDetailKey);
                        int fifthSeed = SeedGenerator.nextInt();
                        short fifthMask = (short) ((~fifthSeed | 0x3bdb) & (fifthSeed | 0xffffc424));
                        int[] fifthKeyChars = new int[15];
                        StringCodeReader reader8 = new StringCodeReader("");
                        int fifthKeyLength = 0;
                        while (reader8.hasMore()) {
                            int cp = reader8.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int offset = codec.offset(cp);
                            // Doubles the mask, and the loop adds the index to give 2 * mask +
                            // index. (sum & offset) + (offset | sum) then adds the offset.
                            int sum = fifthMask + fifthMask;
                            int indexCarry = fifthKeyLength;
                            while (indexCarry != 0) {
                                int xor = sum ^ indexCarry;
                                indexCarry = (sum & indexCarry) << 1;
                                sum = xor;
                            }
                            fifthKeyChars[fifthKeyLength] = codec.transform((sum & offset) + (offset | sum));
                            // A carry loop starting with step 1 is an increment of the index.
                            int step = 1;
                            while (step != 0) {
                                int xor = fifthKeyLength ^ step;
                                step = (fifthKeyLength & step) << 1;
                                fifthKeyLength = xor;
                            }
                        }
                        String fifthDetailKey = new String(fifthKeyChars, 0, fifthKeyLength);
                        String fifthDetail = map.get(fifthDetailKey);
                        // The limits go to the shared TerminalBridge instance, and commit is
                        // called later only on paths that do not return early.
                        terminalBridge.saveLimits(new LogEntry(firstDetail, secondDetail, thirdDetail, fourthDetail, fifthDetail));
                        String refusalCode = result2.getRefusalCode();
                        short followUpMask = (short) (RandomSource.nextSeedInt() ^ 0x656b);
                        int[] followUpChars = new int[2];
                        StringCodeReader reader9 = new StringCodeReader("");
                        int followUpLength = 0;
                        while (reader9.hasMore()) {
                            int cp = reader9.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            int offset = codec.offset(cp);
                            // The loop doubles the mask before ReflectionHelper.mix combines it
                            // with the index, the offset and the codec.
                            int carryIn = followUpMask;
                            int sum = carryIn;
                            while (carryIn != 0) {
                                int xor = sum ^ carryIn;
                                carryIn = (carryIn & sum) << 1;
                                sum = xor;
                            }
                            followUpChars[followUpLength] = ReflectionHelper.mix(sum, followUpLength, offset, codec);
                            followUpLength++;
                        }
                        String followUpRefusalCode = new String(followUpChars, 0, followUpLength);
                        // When the refusal code equals the decoded follow-up code, ignoring case,
                        // the data repository prepares the EMV config and sends it as PIN data,
                        // with SoftPosCustomOnlineCallback carrying this callback and the parsed
                        // result. No SCA setup happens on this path. A null refusal code never
                        // matches.
                        if (followUpRefusalCode.equalsIgnoreCase(refusalCode)) {
                            SoftPosService.getTransactionManager(this.service)
                                    .sendPinData(SoftPosService.getDataRepository(this.service).prepare(sosBase),
                                    new SoftPosCustomOnlineCallback(this, parsed));
                        } else {
                            // noSCA is kept when the result has no card type. Otherwise the
                            // repository resolves the type from a CardInfo that holds only the
                            // card type, together with the EMV config.
                            SCAType scaType = SCAType.noSCA;
                            if (result2.getCardType() != null) {
                                CardInfo cardInfo = new CardInfo();
                                cardInfo.setCardType(result2.getCardType());
                                scaType = SoftPosService.getDataRepository(this.service).resolveScaForCard(cardInfo, sosBase);
                            }
                            // The resolved type is stored on the transaction manager, and it also
                            // decides addSCA and whether the PIN branch runs below.
                            SoftPosService.getTransactionManager(this.service).setScaType(scaType);
                            TransactionManager2 requestData = SoftPosService.getTransactionManager(this.service);
                            // The amount is read from the custom message map, not from the result.
                            // A missing entry makes requireNonNull throw and a non-numeric one
                            // makes parseLong throw; both are reported as E100.
                            String amountValue = map.get(amountKey);
                            Objects.requireNonNull(amountValue);
                            long amount = Long.parseLong(amountValue);
                            short requestMask = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffb2d5);
                            int requestSeed = EnvironmentSeed.getSeedInt();
                            short requestStep = (short) (~requestSeed & ~0x2ad6 | 0x2ad6 & requestSeed);
                            int[] requestKeyChars = new int[3];
                            StringCodeReader reader10 = new StringCodeReader("");
                            int requestKeyLength = 0;
                            while (reader10.hasMore()) {
                                int cp = reader10.readCodePoint();
                                IntCodec codec = IntCodec.select(cp);
                                int offset = codec.offset(cp);
                                short[] table = KeyTable.KEYS;
                                short tableKey = table[requestKeyLength % table.length];
                                // index * step plus the mask, added through the carry loop, is
                                // XORed with the table entry and subtracted from the offset.
                                int sum = requestKeyLength * requestStep;
                                int carryIn = requestMask;
                                while (carryIn != 0) {
                                    int xor = sum ^ carryIn;
                                    carryIn = (sum & carryIn) << 1;
                                    sum = xor;
                                }
                                requestKeyChars[requestKeyLength] = codec.transform(offset - (tableKey ^ sum));
                                int step = 1;
                                while (step != 0) {
                                    int xor = requestKeyLength ^ step;
                                    step = (step & requestKeyLength) << 1;
                                    requestKeyLength = xor;
                                }
                            }
                            String scaRequestKey = new String(requestKeyChars, 0, requestKeyLength);
                            String requestValue = map.get(scaRequestKey);
                            // The request carries the amount, the looked-up value (which may be
                            // null), the whole custom message map, an empty byte array and false.
                            requestData.setRequest(new ScaRequest(amount, requestValue, map, new byte[0], false));
                            // The gateway is cleared after the new request is set and before the
                            // SCA decision is logged and acted on.
                            SoftPosService.getGateway(this.service).clear();
                            StringBuilder builder = new StringBuilder();
                            int labelSeed = RandomSource.nextSeedInt();
                            short labelMask = (short) ((~labelSeed | 0xfffffe6b) & (labelSeed | 0x194));
                            int labelStepSeed = RandomSource.nextSeedInt();
                            short labelStep = (short) ((~labelStepSeed | 0xffffa79e) & (labelStepSeed | 0x5861));
                            int[] labelChars = new int[11];
                            StringCodeReader reader11 = new StringCodeReader("");
                            int labelLength = 0;
                            while (reader11.hasMore()) {
                                int cp = reader11.readCodePoint();
                                IntCodec codec = IntCodec.select(cp);
                                int offset = codec.offset(cp);
                                int product = labelLength * labelStep;
                                // Each code point becomes offset minus (index * step XOR mask),
                                // because ~p & m | ~m & p is p ^ m.
                                labelChars[labelLength] = codec.transform(offset - (~product & labelMask | ~labelMask & product));
                                int step = 1;
                                while (step != 0) {
                                    int xor = labelLength ^ step;
                                    step = (labelLength & step) << 1;
                                    labelLength = xor;
                                }
                            }
                            String scaTypeLabel = new String(labelChars, 0, labelLength);
                            // The log line is built from a label, the SCA name, a second label and
                            // the ordinal, and is logged at info level.
                            StringBuilder append = builder.append(scaTypeLabel).append(scaType.name());
                            short ordinalMask = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffed38);
                            int ordinalSeed = EnvironmentSeed.getSeedInt();
                            short ordinalShift = (short) ((~ordinalSeed | 0x4d16) & (ordinalSeed | 0xffffb2e9));
                            int[] ordinalChars = new int[3];
                            StringCodeReader reader12 = new StringCodeReader("");
                            int ordinalLength = 0;
                            while (reader12.hasMore()) {
                                int cp = reader12.readCodePoint();
                                IntCodec codec = IntCodec.select(cp);
                                int offset = codec.offset(cp);
                                // Computes mask + index, then adds the offset through one carry
                                // loop and the shift through another.
                                int sum = ordinalMask + ordinalLength;
                                while (offset != 0) {
                                    int xor = sum ^ offset;
                                    offset = (offset & sum) << 1;
                                    sum = xor;
                                }
                                int carryIn = ordinalShift;
                                while (carryIn != 0) {
                                    int xor = sum ^ carryIn;
                                    carryIn = (carryIn & sum) << 1;
                                    sum = xor;
                                }
                                ordinalChars[ordinalLength] = codec.transform(sum);
                                ordinalLength = (ordinalLength | 1) + (ordinalLength & 1);
                            }
                            String scaOrdinalLabel = new String(ordinalChars, 0, ordinalLength);
                            SoftPosLogger.i(append.append(scaOrdinalLabel).append(scaType.ordinal()).toString());
                            // Only reTAP and PIN keep addSCA true; every other type, including
                            // noSCA, clears it.
                            if (scaType != SCAType.reTAP && scaType != SCAType.PIN) {
                                addSCA = false;
                            }
                            SoftPosService.getTransactionManager(this.service).setFieldsPending(addSCA);
                            // For PIN, the transaction manager gets a SoftPosCustomPinListener
                            // that wraps this callback and then starts the PIN app. The listener
                            // is not called here, and TerminalBridge is not committed on this
                            // path.
                            if (scaType == SCAType.PIN) {
                                TransactionManager2.setInternalInputListener(SoftPosService.getTransactionManager(this.service), new SoftPosCustomPinListener(this));
                                SoftPosService.getTransactionManager(this.service).startPinApp();
                                return null;
                            }
                            ((TransactionResult) parsed).setSCANeeded(addSCA);
                            this.customListener.onGetCustomResponse(parsed);
                        }
                        // Reached after the follow-up PIN data send and after the non-PIN SCA
                        // path.
                        TerminalBridge.getInstance().commit();
                        return null;
                    }
                    // Without a usable payload, a TransactionResult is built from the field list
                    // alone; no other members of the response are read.
                    if (this.responseType == TransactionResult.class) {
                        // response is replaced so that the listener gets the new result instead of
                        // the raw text.
                        TransactionResult result = new TransactionResult();
                        response = result;
                        Iterator<DataField> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            DataField field2 = iterator.next();
                            String string = field2.getTag();
                            // The refusal-code tag is decoded again for each field.
                            String refusalMessage = StringDecoder.decode("", (short) (RandomSource.nextSeedInt() ^ 0x5a13));
                            if (string.equalsIgnoreCase(refusalMessage)) {
                                // A matching field's value passes through
                                // ByteCodec.buildFramedPayload before it becomes the refusal code.
                                // The continue skips the custom-message check for that field.
                                result.setRefusalCode(ByteCodec.buildFramedPayload(field2.getValue()));
                                continue;
                            }
                            String tag = field2.getTag();
                            int customSeed = EnvironmentSeed.getSeedInt();
                            int customStepSeed = EnvironmentSeed.getSeedInt();
                            String customMessageKey = ReflectiveLauncher.decode("", (short) ((~customSeed | 0x18c1) & (customSeed | 0xffffe73e)),
                                    (short) ((~customStepSeed | 0x63f8) & (customStepSeed | 0xffff9c07)));
                            // The custom-message field's value is itself JSON, parsed into a
                            // String-to-String map. If several fields match, the last one wins.
                            if (tag.equalsIgnoreCase(customMessageKey)) {
                                result.setCustomMessage((Map) new Moshi.Builder().build()
                                        .adapter(Types.newParameterizedType(Map.class, String.class, String.class))
                                        .fromJson(field2.getValue()));
                            }
                        }
                        this.customListener.onGetCustomResponse(response);
                        return null;
                    }
                }
            }
            // Generic fallback, reached when the response is an array or invalid JSON, lacks the
            // field list, or lacks a payload for a non-transaction type. Void requests get null
            // whatever the text.
            if (this.responseType == Void.class) {
                this.customListener.onGetCustomResponse(null);
                return null;
            }
            // String requests receive the raw text unchanged; any other type is decoded from the
            // whole response with Moshi.
            if (this.responseType != String.class) {
                response = new Moshi.Builder().build().adapter(this.responseType).fromJson((String) response);
            }
            this.customListener.onGetCustomResponse(response);
            return null;
        } catch (Exception e) {
            SoftPosLogger.logStackTrace(e, false);
            SoftPosError error3 = new SoftPosError();
            error3.setErrorCode(InternalErrorCodes.E100);
            error3.setInternalErrorMessage(e.getLocalizedMessage());
            this.customListener.onCustomRequestError(error3);
            return null;
        }
    }

    /**
     * Public entry that passes any task id and arguments to the same dispatcher the callback
     * methods use.
     */
    public Object invoke(int taskId, Object... args) {
        return dispatch(taskId, args);
    }

    /**
     * Success callback: passes the data as the only argument, with a fixed task id.
     */
    @Override
    public void onSuccess2(Object data) {
        dispatch(56794, data);
    }

    /**
     * Error with a numeric code, a sub-code and a message, passed on as three arguments.
     */
    @Override
    public void onError(int errorCode, int subCode, String message) {
        dispatch(45766, errorCode, subCode, message);
    }

    /**
     * Failure with an internal error code and a message, passed on as two arguments.
     */
    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        dispatch(107894, errorCode, message);
    }
}
