/*
 * Receives the card kernel's callbacks for one transaction and turns them into state changes on
 * the host's TransactionManager2 and into calls on that manager's listeners. Each listener method
 * passes a fixed code to dispatch. dispatch reduces the code modulo a seed-derived value, handles
 * the timeout and success events itself, and forwards every other value to handleEvent, which
 * picks a branch through a chain of comparisons. All transaction state lives in the
 * TransactionManager2 reached through host.service and is read and written through its static
 * accessors, so branches see each other's effects. For example, the L2 outcome stored by one event
 * is read when a later event builds a result. A Throwable raised inside handleEvent is rethrown
 * unchanged through sneakyThrow, except where a branch catches it itself.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.util.Log;


import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.kernel.BeepType;
import com.pelriren.softpos.kernel.KernelResultType;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.outcome.CVMType;
import com.pelriren.softpos.outcome.L2Outcome;
import com.pelriren.softpos.outcome.UIRequest;
import com.pelriren.softpos.results.PinResult;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements L2KernelListener by sending every callback through dispatch with its own integer
 * code. The only field is host, so repeated or out-of-order callbacks act only on the shared
 * TransactionManager2 and never on state kept in this object.
 */
public class KernelEventHandler implements L2KernelListener {

    /**
     * The task this handler serves. Every branch reaches the transaction state through
     * host.service, and specific paths also read host.activity, host.transactionRequest and
     * host.isContactless. The field is final and set once, so a handler stays bound to one task
     * for its lifetime.
     */
    final StartTransactionTask2 host;

    /**
     * Stores the task without any check. A null argument is accepted here and fails only later,
     * with a NullPointerException, when the first callback reads host.service.
     */
    public KernelEventHandler(StartTransactionTask2 activity) {
        this.host = activity;
    }

    /**
     * Allocates a new two-byte array on each call, holding the same bytes as getTsiKey. The
     * success path in dispatch passes it to processBytes to produce the TSI string placed on the
     * result.
     */
    public static byte[] getTsiKeyAlt() {
        return new byte[]{-101, -1};
    }

    // Handles the kernel events that dispatch() does not handle itself.
    private Object handleEvent(int code, Object... args) {
        // The whole body runs inside one try, so any Throwable reaches sneakyThrow and leaves
        // unwrapped. That includes a ClassCastException from an args entry of the wrong type.
        // Apart from such throws, every path returns null.
        try {
            // dispatch has already reduced code with this same modulus. Java's % gives a result
            // smaller in magnitude than the divisor, so reducing the value again returns it
            // unchanged. Because % keeps the sign of the dividend, the positive codes used by the
            // listener methods always give a non-negative event. A modulus of zero would throw
            // ArithmeticException.
            int event = code % (DispatchSeed.seed() ^ 0xf9edff39);
            int position = 0;
            // Branch taking a byte[] of AID records and an Integer transaction type id. Before
            // parsing, it marks the transaction as not started, resets the card state and runs
            // checkCard. These three steps stay done even if the parsing below fails.
            if (event == 743) {
                // Keeps the configured card apps whose AID was reported by the kernel
                byte[] data = (byte[]) args[0];
                // args[1] is unboxed from Integer. A null or a value of another type throws before
                // the inner try, so that failure leaves through sneakyThrow instead of being
                // printed.
                int transactionTypeId = (Integer) args[1];
                TransactionManager2.setTransactionStarted(this.host.service, false);
                TransactionManager2.resetCardState(this.host.service);
                this.host.service.checkCard();
                ArrayList aids = new ArrayList<>();
                int offset = 0;
                try {
                    // Each record spans 17 bytes: a length byte, then the AID bytes. For a record
                    // whose first byte is 7 at offset 0, bytes 1 to 7 are copied and the next
                    // record starts at offset 17. A length byte of 0x80 or above is negative as a
                    // Java byte, so copyOfRange sees its end below its start and throws
                    // IllegalArgumentException. A length reaching past the array end is padded
                    // with zero bytes by copyOfRange.
                    while (offset < data.length) {
                        int start = offset + 1;
                        byte[] aidBytes = Arrays.copyOfRange(data, start, data[offset] + start);
                        offset += 17;
                        // The hex is upper case. That is the spelling later written back into each
                        // matching CardAppInfo.
                        aids.add(ByteCodec.bytesToUpperHex(aidBytes));
                    }
                    ArrayList matchingApps = new ArrayList<>();
                    int size = aids.size();
                    // Matches every reported AID against the card apps configured for this
                    // transaction type, fetching that list again for each AID. The comparison
                    // ignores case, and an AID listed twice adds its app to the result twice.
                    while (position < size) {
                        Object item = aids.get(position);
                        position++;
                        String aid = (String) item;
                        for (CardAppInfo info : TerminalBridge.getInstance()
                                .getCardAppInfos(TransactionType.fromId(transactionTypeId).toValueStr())) {
                            if (aid.equalsIgnoreCase(info.getAID())) {
                                // Overwrites the configured AID with the kernel's upper-case hex,
                                // so anything that reads the app later sees the card's spelling.
                                info.setAID(aid);
                                matchingApps.add(info);
                            }
                        }
                    }
                    // The filtered list is stored even when it is empty. The failure branch later
                    // hands this same list to the double-tap listener when the outcome error code
                    // is 21.
                    TransactionManager2.setCardAppList(this.host.service, matchingApps);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // Branch taking response bytes. It stores them on the current request, records that
            // the go-online step was reported, and runs runUpdateCvmHeaders before anything reads
            // the CVM type.
            if (event == 759) {
                byte[] responseData = (byte[]) args[0];
                TransactionManager2.getRequest(this.host.service).setData(responseData);
                TransactionManager2.setGoOnlineNotified(this.host.service, true);
                TransactionManager2.runUpdateCvmHeaders(this.host.service);
                AppConfig2 config = AppConfig2.getConfig();
                // Card info is parsed from this response only if no earlier event has set it, so
                // an earlier parse wins. The second argument is true only when a config exists and
                // enables extended issuer ID numbers.
                if (TransactionManager2.getCardInfo(this.host.service) == null) {
                    TransactionManager2 service = this.host.service;
                    TransactionManager2.setCardInfo(service, TransactionManager2.getCardController(service)
                            .parseCardInfo(responseData, config != null && config.isIssuerIdNumExtendedSupported()));
                }
                StringBuilder builder = new StringBuilder();
                int seed = DispatchSeed.seed();
                // The key is the bitwise complement of seed XOR 0x19b2: a bit is set exactly where
                // seed and the constant agree. The loop below builds each code point as (key XOR
                // index) plus the value read, and the resulting text prefixes the CVM type name in
                // the debug log.
                short key = (short) (~seed & ~0x19b2 | 0x19b2 & seed);
                int[] codePoints = new int[11];
                CodePointReader reader = new CodePointReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int next = reader.next();
                    CharMapper mapper = CharMapper.of(next);
                    codePoints[length] = mapper.fromValue((key ^ length) + mapper.toValue(next));
                    length++;
                }
                com.pelriren.softpos.SoftPosHelpers.appendDecoded(codePoints, 0, length, builder);
                // Reading the CVM type assumes an L2 outcome with parameters is already stored. If
                // either is null, a NullPointerException is thrown, and the outer catch rethrows
                // it.
                SoftPosLogger.d(builder.append(TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                        .getCvmType().name()).toString());
                // The card types come from the response bytes themselves, not from the stored card
                // info. They drive the GiroCard decisions below.
                List<CardType> cardTypes = ByteCodec.parseCardTypes(responseData);
                // Online-PIN path, taken only when the config requires the PIN app and the stored
                // CVM type is online PIN. Every other combination falls through to the plain
                // restart at the end of this branch.
                if (AppConfig2.getConfig().isPinAppRequired()
                        && TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters().getCvmType()
                        == CVMType.CVM_type_OnlinePin) {
                    // A blocked card controller ends the flow here. The branch logs, clears the
                    // pending request and returns without restarting, so no transaction follows
                    // for this response.
                    if (TransactionManager2.getCardController(this.host.service).isBlocked()) {
                        int retrySeed = LogSeed.seed();
                        // retryKey equals retrySeed XOR 0x7e46, written as the OR of the two
                        // masked halves of an XOR.
                        short retryKey = (short) (~retrySeed & 0x7e46 | ~0x7e46 & retrySeed);
                        int[] retryChars = new int[56];
                        CodePointReader retryReader = new CodePointReader("");
                        int retryLength = 0;
                        while (retryReader.hasNext()) {
                            int next = retryReader.next();
                            CharMapper mapper = CharMapper.of(next);
                            int value = mapper.toValue(next);
                            short[] table = KeyTable.entries;
                            // The index wraps around KeyTable.entries with %, so text longer than
                            // the table reuses its entries from the start.
                            short tableKey = table[retryLength % table.length];
                            int sum = retryKey;
                            int carry = retryLength;
                            // Adds carry into sum without using +. XOR gives the sum without
                            // carries, and the shifted AND gives the carries; this repeats until
                            // no carry remains. With sum 5 and carry 3, the pairs go to 6 and 2,
                            // then 4 and 4, then 0 and 8, then 8 and 0, which gives 8.
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            // Each code point is the value read minus (table entry XOR (retryKey
                            // plus index)).
                            retryChars[retryLength] = mapper.fromValue(value - (tableKey ^ sum));
                            retryLength++;
                        }
                        SoftPosLogger.d(new String(retryChars, 0, retryLength));
                        TransactionManager2.setPendingRequest(this.host.service, null);
                        return null;
                    }
                    // The transaction is not restarted here unless the kernel ID equals the
                    // Pagobancomat card type's string, or the card reports GiroCard among its
                    // types. Otherwise a SleepTask bound to this handler is posted to the UI
                    // thread, and this branch returns at once.
                    if (!TransactionManager2.readL2Outcome(this.host.service).getKernelId()
                            .equalsIgnoreCase(CardType.Pagobancomat.toString())
                            && !cardTypes.contains(CardType.GiroCard)) {
                        this.host.activity.runOnUiThread(new SleepTask(this));
                        return null;
                    }
                    // With more than one card type and GiroCard among them, the card is fixed as
                    // GiroCard. If the request map then holds a brand under the computed key and
                    // that brand is not GiroCard, the restart is again replaced by a SleepTask. A
                    // missing brand lets the restart go ahead.
                    if (cardTypes.size() > 1) {
                        CardType giroCard = CardType.GiroCard;
                        if (cardTypes.contains(giroCard)) {
                            TransactionManager2.getCardInfo(this.host.service).setCardType(CardType.GiroCard);
                            Map<String, String> snapshot = this.host.transactionRequest.getRequestMap();
                            int firstSeed = KeySeed.seed();
                            int secondSeed = KeySeed.seed();
                            final String brandResponseName = snapshot.get(CallbackAdapter.decodeString("",
                                    (short) (~firstSeed & 0x587c | ~0x587c & firstSeed),
                                    (short) ((~secondSeed | 0xfffff35f) & (secondSeed | 0xca0))));
                            if (brandResponseName != null && !brandResponseName.equalsIgnoreCase(giroCard.toString())) {
                                this.host.activity.runOnUiThread(new SleepTask(this));
                                return null;
                            }
                        }
                    }
                    // Restarts with the request held as pending, looked up through the executor
                    // rather than through host.service, together with the service's listener.
                    TransactionManager2.runStartTransaction(this.host.service,
                            TransactionManager2.getPendingRequest(TransactionManager2.getExecutor()),
                            TransactionManager2.getListener(this.host.service));
                    return null;
                }
                // Without the online-PIN conditions, the same GiroCard preference applies. The
                // restart then passes a null request instead of a pending one.
                if (cardTypes.size() > 1 && cardTypes.contains(CardType.GiroCard)) {
                    TransactionManager2.getCardInfo(this.host.service).setCardType(CardType.GiroCard);
                }
                TransactionManager2 service = this.host.service;
                TransactionManager2.runStartTransaction(service, null, TransactionManager2.getListener(service));
                return null;
            }
            // A branch with no arguments that only runs checkCard on the service.
            if (event == 779) {
                this.host.service.checkCard();
                return null;
            }
            // Codes 795 and 811 take the else arms at the end of this method. 799 plays a sound,
            // 745 reports an error, 746 fills a failure result, and the switch covers the
            // remaining codes.
            if (event != 795) {
                if (event == 799) {
                    // args[0] must be a BeepType, and the sound request is forwarded to the
                    // service listener unchanged.
                    BeepType beepType = (BeepType) args[0];
                    TransactionManager2.getListener(this.host.service).onPlaySound(beepType);
                    return null;
                }
                if (event != 811) {
                    if (event == 745) {
                        // Logs the error code, the internal code and the internal message on one
                        // info line. It then resets the controller flags, runs checkCard and
                        // clears the display text, and tells the listener last, once that state is
                        // cleared, that the start failed.
                        SoftPosError error = (SoftPosError) args[0];
                        String simpleName = getClass().getSimpleName();
                        StringBuilder builder = new StringBuilder();
                        // The tag key is LogSeed's value XOR 0x3032, truncated to a short. Each
                        // code point comes from ReflectionHelper.shiftChar with that key and the
                        // index.
                        short key = (short) (LogSeed.seed() ^ 0x3032);
                        int[] codePoints = new int[21];
                        CodePointReader reader = new CodePointReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int next = reader.next();
                            CharMapper mapper = CharMapper.of(next);
                            codePoints[length] = ReflectionHelper.shiftChar(key, length, mapper.toValue(next), mapper);
                            // (length | 1) + (length & 1) equals length + 1, because a | b plus a
                            // & b is always a + b. For length 2 this is 3 + 0 = 3, and for length
                            // 3 it is 3 + 1 = 4.
                            length = (length | 1) + (length & 1);
                        }
                        StringBuilder message = builder.append(new String(codePoints, 0, length))
                                .append(error.getErrorCode());
                        short internalKey = (short) (XorSeed.seed() ^ 0xffffa376);
                        int seed = XorSeed.seed();
                        // The mask is the complement of seed XOR 0x4c3c. Below, it is passed with
                        // the value and with internalKey plus the index to
                        // ReflectionHelper.offsetChar.
                        short internalMask = (short) (~seed & ~0x4c3c | 0x4c3c & seed);
                        int[] internalChars = new int[3];
                        CodePointReader internalReader = new CodePointReader("");
                        int internalLength = 0;
                        while (internalReader.hasNext()) {
                            int next = internalReader.next();
                            CharMapper mapper = CharMapper.of(next);
                            int value = mapper.toValue(next);
                            int sum = internalKey;
                            int carry = internalLength;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            internalChars[internalLength] = ReflectionHelper.offsetChar(value, sum, internalMask, mapper);
                            internalLength++;
                        }
                        SoftPosLogger.i(simpleName,
                                message.append(new String(internalChars, 0, internalLength))
                                .append(error.getInternalErrorCode())
                                .append(ShortDecoder.decode("", (short) (KeySeed.seed() ^ 0x28c5)))
                                .append(error.getInternalErrorMessage())
                                .toString());
                        // Clearing the controller flags and the display text before the callback
                        // means a new start begins without leftovers from the failed one.
                        TransactionManager2.getCardController(this.host.service).resetFlags();
                        this.host.service.checkCard();
                        TransactionManager2.setCurrentDisplayText(this.host.service, null);
                        TransactionManager2.getListener(this.host.service).onStartTransactionError(error);
                        return null;
                    }
                    if (event != 746) {
                        switch (event) {
                            case 715:
                                {
                                    // The branch first builds a text from MaskSeed, and only acts
                                    // if that text differs from the expected one and tampering is
                                    // reported. Otherwise the detected card is simply forwarded to
                                    // the listener.
                                    int seed = MaskSeed.seed();
                                    // The key is the complement of seed XOR 0x222c.
                                    short key = (short) (~seed & ~0x222c | 0x222c & seed);
                                    int[] codePoints = new int[4];
                                    CodePointReader reader = new CodePointReader("");
                                    int length = 0;
                                    while (reader.hasNext()) {
                                        int next = reader.next();
                                        CharMapper mapper = CharMapper.of(next);
                                        int value = mapper.toValue(next);
                                        // sum starts as key + key, and the loop adds key once
                                        // more, giving three times the key. The index and then the
                                        // value read are added next. So each code point is 3 * key
                                        // + index + value.
                                        int sum = key + key;
                                        int carry = key;
                                        while (carry != 0) {
                                            int partial = sum ^ carry;
                                            carry = (sum & carry) << 1;
                                            sum = partial;
                                        }
                                        int indexCarry = length;
                                        while (indexCarry != 0) {
                                            int partial = sum ^ indexCarry;
                                            indexCarry = (sum & indexCarry) << 1;
                                            sum = partial;
                                        }
                                        while (value != 0) {
                                            int partial = sum ^ value;
                                            value = (value & sum) << 1;
                                            sum = partial;
                                        }
                                        codePoints[length] = mapper.fromValue(sum);
                                        length = (length | 1) + (length & 1);
                                    }
                                    String actual = new String(codePoints, 0, length);
                                    short expectedKey = (short) (SaltSeed.seed() ^ 0xffffd03b);
                                    int saltSeed = SaltSeed.seed();
                                    // The guard path runs only when both tests hold: the built
                                    // text differs, ignoring case, from the value
                                    // StringCipher.decrypt returns, and SecurityState reports
                                    // tampering. If either test fails, the listener receives
                                    // onCardDetected below.
                                    if (!actual.equalsIgnoreCase(StringCipher.decrypt("", expectedKey,
                                            (short) (~saltSeed & ~0x7a22 | 0x7a22 & saltSeed)))
                                            && SecurityState.getInstance().isTampered()) {
                                        int tagSeed = XorSeed.seed();
                                        // ~0x6626 is 0xffff99d9, so this expression is the
                                        // complement of tagSeed XOR 0x6626.
                                        short tagKey = (short) ((~tagSeed | 0x6626) & (tagSeed | 0xffff99d9));
                                        int[] tagChars = new int[7];
                                        CodePointReader tagReader = new CodePointReader("");
                                        int tagLength = 0;
                                        while (tagReader.hasNext()) {
                                            int next = tagReader.next();
                                            CharMapper mapper = CharMapper.of(next);
                                            int value = mapper.toValue(next);
                                            int sum = tagKey + tagKey;
                                            int carry = tagKey;
                                            while (carry != 0) {
                                                int partial = sum ^ carry;
                                                carry = (sum & carry) << 1;
                                                sum = partial;
                                            }
                                            int indexCarry = tagLength;
                                            while (indexCarry != 0) {
                                                int partial = sum ^ indexCarry;
                                                indexCarry = (sum & indexCarry) << 1;
                                                sum = partial;
                                            }
                                            // Each code point is the value read minus (three times
                                            // tagKey plus the index), using the same carry loops
                                            // as above.
                                            tagChars[tagLength] = mapper.fromValue(value - sum);
                                            int step = 1;
                                            // Adds 1 to tagLength with the carry loop. From 3, the
                                            // steps are 2 with carry 2, then 0 with carry 4, then
                                            // 4 with no carry, which gives 4.
                                            while (step != 0) {
                                                int partial = tagLength ^ step;
                                                step = (tagLength & step) << 1;
                                                tagLength = partial;
                                            }
                                        }
                                        String tag = new String(tagChars, 0, tagLength);
                                        short messageKey = (short) (KeySeed.seed() ^ 0x340e);
                                        int[] messageChars = new int[13];
                                        CodePointReader messageReader = new CodePointReader("");
                                        int messageLength = 0;
                                        while (messageReader.hasNext()) {
                                            int next = messageReader.next();
                                            CharMapper mapper = CharMapper.of(next);
                                            int value = mapper.toValue(next);
                                            // (a | b) & (~a | ~b) is a XOR b, so mixed is
                                            // messageKey XOR the index. The next line adds it to
                                            // the value, since (x & y) + (x | y) equals x + y.
                                            int mixed = (messageKey | messageLength) & (~messageKey | ~messageLength);
                                            messageChars[messageLength] = mapper.fromValue((mixed & value) + (value | mixed));
                                            int step = 1;
                                            while (step != 0) {
                                                int partial = messageLength ^ step;
                                                step = (messageLength & step) << 1;
                                                messageLength = partial;
                                            }
                                        }
                                        SoftPosLogger.e(tag, new String(messageChars, 0, messageLength));
                                        short classKey = (short) (DispatchSeed.seed() ^ 0xffff9312);
                                        int[] classChars = new int[25];
                                        CodePointReader classReader = new CodePointReader("");
                                        int classLength = 0;
                                        while (classReader.hasNext()) {
                                            int next = classReader.next();
                                            CharMapper mapper = CharMapper.of(next);
                                            int value = mapper.toValue(next);
                                            short[] table = KeyTable.entries;
                                            short tableKey = table[classLength % table.length];
                                            // shifted is classKey plus the index, written as AND
                                            // plus OR. It is XORed with the table entry and
                                            // subtracted from the value read.
                                            int shifted = (classKey & classLength) + (classKey | classLength);
                                            classChars[classLength] = mapper.fromValue(value
                                                    - (~tableKey & shifted | ~shifted & tableKey));
                                            classLength = (classLength | 1) + (classLength & 1);
                                        }
                                        // Resolves a class from the built name, then finds a
                                        // declared method on that class from a second built name.
                                        Class guardClass = ReflectionHelper.classForCodePoints(0, classLength, classChars);
                                        short methodKey = (short) (XorSeed.seed() ^ 0xffff9c9f);
                                        short methodMask = (short) (XorSeed.seed() ^ 0xffff8791);
                                        int[] methodChars = new int[2];
                                        CodePointReader methodReader = new CodePointReader("");
                                        int methodLength = 0;
                                        while (methodReader.hasNext()) {
                                            int next = methodReader.next();
                                            CharMapper mapper = CharMapper.of(next);
                                            methodChars[methodLength] = com.pelriren.softpos.SoftPosHelperOutlines.a(methodKey & methodLength,
                                                    methodKey | methodLength, mapper.toValue(next), methodMask, mapper);
                                            methodLength++;
                                        }
                                        Method method = com.pelriren.softpos.SoftPosHelpers.findDeclaredMethod(methodChars, 0, methodLength,
                                                guardClass, null);
                                        Object instance;
                                        try {
                                            // setAccessible lets the call reach a method that is
                                            // not public. Passing null as both target and argument
                                            // array invokes it as a static method with no
                                            // arguments.
                                            method.setAccessible(true);
                                            instance = method.invoke(null, null);
                                        } catch (InvocationTargetException e) {
                                            // Unwraps the exception thrown inside the invoked
                                            // method, so the outer catch rethrows that exception
                                            // and not the reflection wrapper.
                                            throw e.getCause();
                                        }
                                        ((SessionGuard) instance).shutdown();
                                        return null;
                                    }
                                    TransactionManager2.getListener(this.host.service).onCardDetected();
                                    return null;
                                }
                            case 716:
                                {
                                    // Clears the stored L2 outcome before notifying. Until a new
                                    // outcome arrives, later result building falls back to CVM
                                    // type NA and the current display text.
                                    TransactionManager2.setL2Outcome(this.host.service, null);
                                    TransactionManager2.getListener(this.host.service).onCardReadFail();
                                    return null;
                                }
                            case 717:
                                // Only when the card-present flag is clear does this branch report
                                // success and reset the card state, and here the listener is told
                                // before the reset. With the flag set, the case breaks and nothing
                                // happens.
                                if (!TransactionManager2.isCardPresentFlag(this.host.service)) {
                                    TransactionManager2.getListener(this.host.service).onCardReadSuccess();
                                    TransactionManager2.resetCardState(this.host.service);
                                    return null;
                                }
                                break;
                            default:
                                switch (event) {
                                    case 753:
                                        {
                                            byte[] respACS = (byte[]) args[0];
                                            // An empty array does nothing. A non-empty one is
                                            // logged as bytes, the CVM headers are updated, and
                                            // card info is parsed from it, always replacing
                                            // earlier card info. The go-online branch, by
                                            // contrast, parses only when none exists.
                                            if (respACS.length != 0) {
                                                short key = (short) (OffsetSeed.seed() ^ 0x6c25);
                                                int[] codePoints = new int[16];
                                                CodePointReader reader = new CodePointReader("");
                                                int length = 0;
                                                while (reader.hasNext()) {
                                                    int next = reader.next();
                                                    CharMapper mapper = CharMapper.of(next);
                                                    // Each code point is the value read minus (key XOR
                                                    // index), where key is OffsetSeed's value XOR
                                                    // 0x6c25.
                                                    codePoints[length] = mapper.fromValue(mapper.toValue(next) - (key ^ length));
                                                    int step = 1;
                                                    while (step != 0) {
                                                        int partial = length ^ step;
                                                        step = (length & step) << 1;
                                                        length = partial;
                                                    }
                                                }
                                                SoftPosLogger.e(new String(codePoints, 0, length), respACS);
                                                TransactionManager2.runUpdateCvmHeaders(this.host.service);
                                                AppConfig2 config = AppConfig2.getConfig();
                                                TransactionManager2 service = this.host.service;
                                                TransactionManager2.setCardInfo(service,
                                                        TransactionManager2.getCardController(service).parseCardInfo(respACS,
                                                        config != null && config.isIssuerIdNumExtendedSupported() ? true : position != 0));
                                                return null;
                                            }
                                            break;
                                        }
                                    case 754:
                                        {
                                            byte[] response = (byte[]) args[0];
                                            // A non-empty array is logged at error level with its
                                            // bytes, and nothing else changes. An empty one breaks
                                            // out with no effect.
                                            if (response.length != 0) {
                                                SoftPosLogger.e(getClass().getSimpleName(),
                                                        LabelDecoder.decode("", (short) (MaskSeed.seed() ^ 0xffffe2e4)),
                                                        response);
                                                return null;
                                            }
                                            break;
                                        }
                                    case 755:
                                        {
                                            String jsonResponse = (String) args[0];
                                            // Builds a Moshi adapter with six custom type adapters
                                            // on every call of this branch, then uses it to parse
                                            // the kernel's JSON text into an L2Outcome.
                                            JsonAdapter<L2Outcome> outcomeJsonAdapter = new Moshi.Builder()
                                                    .add(new CardInterfaceAdapter())
                                                    .add(new CvmTypeAdapter())
                                                    .add(new OnlineResponseTypeAdapter())
                                                    .add(new OutcomeTypeAdapter())
                                                    .add(new StartTypeAdapter())
                                                    .add(new ValueQualifierTypeAdapter())
                                                    .build()
                                                    .adapter(L2Outcome.class);
                                            try {
                                                StringBuilder builder = new StringBuilder();
                                                int firstSeed = LogSeed.seed();
                                                int secondSeed = LogSeed.seed();
                                                String prefix = StringCipher.decrypt("",
                                                        (short) ((~firstSeed | 0xffff871e) & (firstSeed | 0x78e1)),
                                                        (short) ((~secondSeed | 0xffff9c3f) & (secondSeed | 0x63c0)));
                                                // The raw JSON is logged at wtf level behind a
                                                // computed prefix before parsing, so it is logged
                                                // even when parsing fails.
                                                SoftPosLogger.wtf(builder.append(prefix).append(jsonResponse).toString());
                                                // An IOException from malformed JSON is only logged,
                                                // and the earlier outcome stays stored; the test
                                                // below then reads that older outcome. Moshi's
                                                // JsonDataException is unchecked, so it is not
                                                // caught here and leaves through sneakyThrow.
                                                TransactionManager2.setL2Outcome(this.host.service,
                                                        outcomeJsonAdapter.fromJson(jsonResponse));
                                            } catch (IOException ex) {
                                                SoftPosLogger.logStackTrace(ex, false);
                                            }
                                            // The kernel ID is parsed as hexadecimal; for instance
                                            // "1A" becomes 26 before CardType.fromId maps it. A
                                            // non-hex ID throws NumberFormatException, which
                                            // escapes through sneakyThrow. Only a Rupay card with
                                            // the EMV_GO_ONLINE result sets the
                                            // auto-purchase-completed flag.
                                            if (TransactionManager2.readL2Outcome(this.host.service) != null
                                                    && TransactionManager2.readL2Outcome(this.host.service).getKernelId() != null
                                                    && CardType.fromId(Integer.parseInt(
                                                    TransactionManager2.readL2Outcome(this.host.service).getKernelId(), 16))
                                                    == CardType.Rupay
                                                    && KernelResultType.fromId(TransactionManager2.readL2Outcome(this.host.service)
                                                    .getErrorCode()) == KernelResultType.EMV_GO_ONLINE) {
                                                short key = (short) (ShiftSeed.seed() ^ 0xffffd38e);
                                                int[] codePoints = new int[14];
                                                CodePointReader reader = new CodePointReader("");
                                                int length = 0;
                                                while (reader.hasNext()) {
                                                    int next = reader.next();
                                                    CharMapper mapper = CharMapper.of(next);
                                                    int value = mapper.toValue(next);
                                                    int carry = key;
                                                    int sum = carry;
                                                    while (carry != 0) {
                                                        int partial = sum ^ carry;
                                                        carry = (carry & sum) << 1;
                                                        sum = partial;
                                                    }
                                                    int keyCarry = key;
                                                    while (keyCarry != 0) {
                                                        int partial = sum ^ keyCarry;
                                                        keyCarry = (keyCarry & sum) << 1;
                                                        sum = partial;
                                                    }
                                                    int indexCarry = length;
                                                    while (indexCarry != 0) {
                                                        int partial = sum ^ indexCarry;
                                                        indexCarry = (indexCarry & sum) << 1;
                                                        sum = partial;
                                                    }
                                                    // The carry loops give 3 * key + index, and each
                                                    // code point is the value read minus that sum.
                                                    codePoints[length] = mapper.fromValue(value - sum);
                                                    int step = 1;
                                                    while (step != 0) {
                                                        int partial = length ^ step;
                                                        step = (length & step) << 1;
                                                        length = partial;
                                                    }
                                                }
                                                ReflectionHelper.fromCodePoints(0, length, codePoints);
                                                TransactionManager2.setAutoPurchaseCompleted(this.host.service, true);
                                            }
                                            break;
                                        }
                                    default:
                                        break;
                                }
                                break;
                        }
                    } else {
                        // Failure branch taking a TransactionResult to fill and a String. It marks
                        // the transaction as not started before anything else, so listeners called
                        // later already see it stopped.
                        TransactionResult result = (TransactionResult) args[0];
                        String message = (String) args[1];
                        TransactionManager2.setTransactionStarted(this.host.service, false);
                        String simpleName = getClass().getSimpleName();
                        short key = (short) (SaltSeed.seed() ^ 0xffffea95);
                        int[] codePoints = new int[23];
                        CodePointReader reader = new CodePointReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int next = reader.next();
                            CharMapper mapper = CharMapper.of(next);
                            int value = mapper.toValue(next);
                            int doubledKey = key + key;
                            int shifted = (doubledKey & length) + (doubledKey | length);
                            // doubledKey plus the index is formed as AND plus OR, and the value
                            // read is added the same way. Each code point is therefore 2 * key +
                            // index + value.
                            codePoints[length] = mapper.fromValue((shifted & value) + (shifted | value));
                            length = (length | 1) + (length & 1);
                        }
                        Log.d(simpleName, new String(codePoints, 0, length));
                        StartTransactionTask2 task = this.host;
                        // For contactless tasks the service is asked to stop if idle, before the
                        // EMV-stopped test below.
                        if (task.isContactless) {
                            task.service.stopIfIdle();
                        }
                        // If the card controller reports EMV as stopped, the branch only logs an
                        // error and returns. The result is never filled, and neither listener
                        // hears of it.
                        if (TransactionManager2.getCardController(this.host.service).isEmvStopped()) {
                            String stoppedTag = getClass().getSimpleName();
                            int seed = MaskSeed.seed();
                            // stoppedKey is the complement of seed XOR 0xea4.
                            // SoftPosHelperOutlines.D receives it twice along with the index and
                            // the value read.
                            short stoppedKey = (short) (~seed & ~0xea4 | 0xea4 & seed);
                            int[] stoppedChars = new int[52];
                            CodePointReader stoppedReader = new CodePointReader("");
                            int stoppedLength = 0;
                            while (stoppedReader.hasNext()) {
                                int next = stoppedReader.next();
                                CharMapper mapper = CharMapper.of(next);
                                stoppedChars[stoppedLength] = com.pelriren.softpos.SoftPosHelperOutlines.D(stoppedKey, stoppedKey,
                                        stoppedLength, mapper.toValue(next), mapper);
                                stoppedLength = (stoppedLength | 1) + (stoppedLength & 1);
                            }
                            Log.e(stoppedTag, new String(stoppedChars, 0, stoppedLength));
                            return null;
                        }
                        String failTag = getClass().getSimpleName();
                        short failKey = (short) (DispatchSeed.seed() ^ 0xffffab8c);
                        short failStep = (short) (DispatchSeed.seed() ^ 0xffffab04);
                        int[] failChars = new int[15];
                        CodePointReader failReader = new CodePointReader("");
                        int failLength = 0;
                        while (failReader.hasNext()) {
                            int next = failReader.next();
                            CharMapper mapper = CharMapper.of(next);
                            int value = mapper.toValue(next);
                            short[] table = KeyTable.entries;
                            short tableKey = table[failLength % table.length];
                            // sum is index * failStep + failKey. The next line subtracts (table
                            // entry XOR sum), because (a | b) & (~a | ~b) is a XOR b.
                            int sum = failLength * failStep;
                            int carry = failKey;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            failChars[failLength] = mapper.fromValue(value - ((tableKey | sum) & (~tableKey | ~sum)));
                            failLength = (failLength & 1) + (failLength | 1);
                        }
                        Log.e(failTag, new String(failChars, 0, failLength));
                        // checkCard runs after the log and before the card type is filled in or
                        // the result is built.
                        this.host.service.checkCard();
                        // When card info exists but its type is null or None, and extra params are
                        // present, the type is read from the extra params under a computed key. It
                        // is parsed as a decimal integer and mapped with CardType.fromId. A
                        // non-numeric value is logged at debug level, and the type stays as it
                        // was.
                        if (TransactionManager2.getCardInfo(this.host.service) != null
                                && (TransactionManager2.getCardInfo(this.host.service).getCardType() == null
                                || TransactionManager2.getCardInfo(this.host.service).getCardType() == CardType.None)
                                && TransactionManager2.getExtraParams(this.host.service) != null) {
                            Map messages = TransactionManager2.getExtraParams(this.host.service);
                            int seed = KeySeed.seed();
                            // typeKey equals seed XOR 0x67bf. Each code point is the value read
                            // minus ((index * typeStep) XOR typeKey), since * binds tighter than
                            // ^.
                            short typeKey = (short) (~seed & 0x67bf | ~0x67bf & seed);
                            short typeStep = (short) (KeySeed.seed() ^ 0x3d16);
                            int[] typeChars = new int[8];
                            CodePointReader typeReader = new CodePointReader("");
                            int typeLength = 0;
                            while (typeReader.hasNext()) {
                                int next = typeReader.next();
                                CharMapper mapper = CharMapper.of(next);
                                typeChars[typeLength] = mapper.fromValue(mapper.toValue(next)
                                        - (typeLength * typeStep ^ typeKey));
                                typeLength = (typeLength | 1) + (typeLength & 1);
                            }
                            String cardTypeKey = new String(typeChars, 0, typeLength);
                            if (messages.containsKey(cardTypeKey)) {
                                try {
                                    // The stored value is cast to String, so a non-String entry
                                    // throws ClassCastException. That exception is not caught by
                                    // the NumberFormatException handler and leaves through
                                    // sneakyThrow.
                                    int cardTypeId = Integer.parseInt(
                                            (String) TransactionManager2.getExtraParams(this.host.service).get(cardTypeKey));
                                    TransactionManager2.getCardInfo(this.host.service).setCardType(CardType.fromId(cardTypeId));
                                } catch (NumberFormatException ex) {
                                    StringBuilder builder = new StringBuilder();
                                    short errorKey = (short) (OffsetSeed.seed() ^ 0x566b);
                                    short errorMask = (short) (OffsetSeed.seed() ^ 0x78ac);
                                    int[] errorChars = new int[28];
                                    CodePointReader errorReader = new CodePointReader("");
                                    int errorLength = 0;
                                    while (errorReader.hasNext()) {
                                        int next = errorReader.next();
                                        CharMapper mapper = CharMapper.of(next);
                                        int value = mapper.toValue(next);
                                        int sum = errorKey;
                                        int carry = errorLength;
                                        while (carry != 0) {
                                            int partial = sum ^ carry;
                                            carry = (sum & carry) << 1;
                                            sum = partial;
                                        }
                                        int shifted = (sum & value) + (sum | value);
                                        // sum is errorKey plus the index. The value read and then
                                        // errorMask are added to it, both through the AND-plus-OR
                                        // identity.
                                        errorChars[errorLength] = mapper.fromValue((shifted & errorMask) + (shifted | errorMask));
                                        errorLength = (errorLength | 1) + (errorLength & 1);
                                    }
                                    Log.d("", builder.append(new String(errorChars, 0, errorLength))
                                            .append(ex.getMessage()).toString());
                                }
                            }
                        }
                        // The SCA flag is copied straight from the manager. EMV acceptance depends
                        // only on isTransactionCompleted. On refusal, the FAIL sound plays only
                        // when the outcome's UI message ID differs from the text already shown, so
                        // a failure whose message is on screen gets no extra beep.
                        result.setSCANeeded(TransactionManager2.isScaPending(this.host.service));
                        if (TransactionManager2.isTransactionCompleted(this.host.service)) {
                            result.setEMVAccepted(true);
                        } else {
                            result.setEMVAccepted(false);
                            result.setRefusalCode("");
                            if (TransactionManager2.readL2Outcome(this.host.service) != null
                                    && TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters() != null
                                    && !TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                                    .getUiRequestOnOutCome().getMsgId()
                                    .equalsIgnoreCase(TransactionManager2.getCurrentDisplayText(this.host.service))) {
                                TransactionManager2.getListener(this.host.service).onPlaySound(BeepType.FAIL);
                            }
                        }
                        // With the PIN app checked, the PIN result reports a received PIN only
                        // when no pending error exists, and it copies that error, whether null or
                        // not. A pending error also empties the refusal code. Cancellation comes
                        // from isCancelled.
                        if (TransactionManager2.isPinAppChecked(this.host.service)) {
                            result.setWithPin(true);
                            PinResult pinResult = new PinResult();
                            if (TransactionManager2.getPendingError(this.host.service) == null) {
                                pinResult.setPinReceived(true);
                            } else {
                                pinResult.setPinReceived(false);
                                result.setRefusalCode("");
                            }
                            pinResult.setPinError(TransactionManager2.getPendingError(this.host.service));
                            if (TransactionManager2.isCancelled(this.host.service)) {
                                pinResult.setPinAppTimeoutOrCancelled(true);
                            } else {
                                pinResult.setPinAppTimeoutOrCancelled(false);
                            }
                            result.setPinResult(pinResult);
                        } else {
                            result.setWithPin(false);
                        }
                        // Without card info, the result gets an empty PAN and issuer ID, type None
                        // and an empty refusal code. Application label, preferred name and AID are
                        // left as they were.
                        if (TransactionManager2.getCardInfo(this.host.service) != null) {
                            result.setMaskedPan(TransactionManager2.getCardInfo(this.host.service).getMaskedPan());
                            result.setCardType(TransactionManager2.getCardInfo(this.host.service).getCardType());
                            result.setIssuerIdentificationNumber(TransactionManager2.getCardInfo(this.host.service)
                                    .getIssuerIdentificationNumber());
                            result.setApplicationLabel(TransactionManager2.getCardInfo(this.host.service).getApplicationLabel());
                            result.setApplicationPreferredName(TransactionManager2.getCardInfo(this.host.service)
                                    .getApplicationPreferredName());
                            result.setAID(TransactionManager2.getCardInfo(this.host.service).getAID());
                        } else {
                            result.setMaskedPan("");
                            result.setCardType(CardType.None);
                            result.setIssuerIdentificationNumber("");
                            result.setRefusalCode("");
                        }
                        // The TVR and TSI strings come from processBytes on the card controller,
                        // called with the two-byte arrays from getTvrKey and getTsiKey.
                        String tvrHex = ByteCodec.bytesToString(
                                TransactionManager2.getCardController(this.host.service).processBytes(getTvrKey()));
                        String tsiHex = ByteCodec.bytesToString(
                                TransactionManager2.getCardController(this.host.service).processBytes(getTsiKey()));
                        result.setTVR(tvrHex);
                        result.setTSI(tsiHex);
                        // The extra params map is handed to the result as its custom message, even
                        // when null. The transaction ID, amount and currency code come from the
                        // manager.
                        result.setCustomMessage(TransactionManager2.getExtraParams(this.host.service));
                        result.setTransactionId(TransactionManager2.getTransactionId(this.host.service));
                        // CVM type NA is used when no outcome is stored. A stored outcome without
                        // parameters would throw NullPointerException here.
                        result.setCvmType(TransactionManager2.readL2Outcome(this.host.service) == null ? CVMType.CVM_type_NA
                                : TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters().getCvmType());
                        result.setAmount(TransactionManager2.getAmount(this.host.service));
                        // getCurrency must return non-null, or reading its code throws.
                        result.setCurrencyCode(TransactionManager2.getCurrency(this.host.service).getCode());
                        String outcomeMsgId;
                        // The reported message ID is normally the outcome's UI request. If its ID
                        // matches the first built code-point text and the restart UI request's ID
                        // matches the second, the restart UI request is used instead. Without any
                        // outcome, the current display text is used.
                        if (TransactionManager2.readL2Outcome(this.host.service) != null) {
                            String uiMsgId = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                                    .getUiRequestOnOutCome().getMsgId();
                            int seed = MaskSeed.seed();
                            // ~0x6f55 is 0xffff90aa, so outcomeKey is the complement of seed XOR
                            // 0x6f55.
                            short outcomeKey = (short) ((~seed | 0x6f55) & (seed | 0xffff90aa));
                            int[] outcomeChars = new int[2];
                            CodePointReader outcomeReader = new CodePointReader("");
                            int outcomeLength = 0;
                            while (outcomeReader.hasNext()) {
                                int next = outcomeReader.next();
                                CharMapper mapper = CharMapper.of(next);
                                outcomeChars[outcomeLength] = ReflectionHelper.sumChar(outcomeKey & outcomeLength,
                                        outcomeKey | outcomeLength, mapper.toValue(next), mapper);
                                outcomeLength = (outcomeLength | 1) + (outcomeLength & 1);
                            }
                            UIRequest uiRequest;
                            if (com.pelriren.softpos.SoftPosHelpers.matchesCodePoints(0, outcomeLength, uiMsgId, outcomeChars)) {
                                String restartMsgId = TransactionManager2.readL2Outcome(this.host.service)
                                        .getL2OutcomeParameters().getUiRequestOnRestart().getMsgId();
                                short restartKey = (short) (KeySeed.seed() ^ 0x7d43);
                                int restartSeed = KeySeed.seed();
                                // restartStep equals restartSeed XOR 0x3478. Each code point is
                                // ((index * restartStep) XOR restartKey) plus the value read.
                                short restartStep = (short) ((~restartSeed | 0xffffcb87) & (restartSeed | 0x3478));
                                int[] restartChars = new int[2];
                                CodePointReader restartReader = new CodePointReader("");
                                int restartLength = 0;
                                while (restartReader.hasNext()) {
                                    int next = restartReader.next();
                                    CharMapper mapper = CharMapper.of(next);
                                    int value = mapper.toValue(next);
                                    int scaled = restartLength * restartStep;
                                    int mixed = ~scaled & restartKey | ~restartKey & scaled;
                                    restartChars[restartLength] = mapper.fromValue((mixed & value) + (value | mixed));
                                    restartLength = (restartLength | 1) + (restartLength & 1);
                                }
                                if (com.pelriren.softpos.SoftPosHelpers.matchesCodePoints(0, restartLength, restartMsgId, restartChars)) {
                                    uiRequest = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                                            .getUiRequestOnRestart();
                                } else {
                                    uiRequest = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                                            .getUiRequestOnOutCome();
                                }
                            } else {
                                uiRequest = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                                        .getUiRequestOnOutCome();
                            }
                            outcomeMsgId = uiRequest.getMsgId();
                        } else {
                            outcomeMsgId = TransactionManager2.getCurrentDisplayText(this.host.service);
                        }
                        result.setOutcomeMsgId(outcomeMsgId);
                        // The last error is filled from the pending error only when none is
                        // recorded, so an error stored earlier takes precedence. The display text
                        // is cleared after the result takes the error.
                        if (TransactionManager2.getLastError(this.host.service) == null) {
                            TransactionManager2 service = this.host.service;
                            TransactionManager2.setLastError(service, TransactionManager2.getPendingError(service));
                        }
                        result.setTransactionError(TransactionManager2.getLastError(this.host.service));
                        TransactionManager2.setCurrentDisplayText(this.host.service, null);
                        // An outcome error code of 21 sends the card app list to the double-tap
                        // listener instead of completing. In that case onCompleted is not called,
                        // and LogEventDispatcher never sees this result.
                        if (TransactionManager2.readL2Outcome(this.host.service) != null
                                && TransactionManager2.readL2Outcome(this.host.service).getErrorCode() == 21) {
                            TransactionManager2.getDoubleTapListener(this.host.service)
                                    .onDoubleTapNeeded(TransactionManager2.getCardAppList(this.host.service));
                        } else {
                            TransactionManager2.getListener(this.host.service).onCompleted(result);
                            LogEventDispatcher.getInstance().onTransactionResult(result);
                        }
                        // When the started flag is set, the PIN app session is asked to check the
                        // PIN app after the listener has been told. An info line is logged first.
                        if (TransactionManager2.isStartedFlag(this.host.service)) {
                            String pinAppTag = getClass().getSimpleName();
                            short pinAppKey = (short) (MaskSeed.seed() ^ 0xffff894b);
                            int seed = MaskSeed.seed();
                            short pinAppMask = (short) (~seed & ~0x6ac0 | 0x6ac0 & seed);
                            int[] pinAppChars = new int[27];
                            CodePointReader pinAppReader = new CodePointReader("");
                            int pinAppLength = 0;
                            while (pinAppReader.hasNext()) {
                                int next = pinAppReader.next();
                                CharMapper mapper = CharMapper.of(next);
                                int value = mapper.toValue(next);
                                int sum = pinAppKey;
                                int carry = pinAppLength;
                                while (carry != 0) {
                                    int partial = sum ^ carry;
                                    carry = (carry & sum) << 1;
                                    sum = partial;
                                }
                                while (value != 0) {
                                    int partial = sum ^ value;
                                    value = (value & sum) << 1;
                                    sum = partial;
                                }
                                // The carry loops give pinAppKey + index + value, and each code
                                // point is that sum minus pinAppMask.
                                pinAppChars[pinAppLength] = mapper.fromValue(sum - pinAppMask);
                                int step = 1;
                                while (step != 0) {
                                    int partial = pinAppLength ^ step;
                                    step = (pinAppLength & step) << 1;
                                    pinAppLength = partial;
                                }
                            }
                            SoftPosLogger.i(pinAppTag, new String(pinAppChars, 0, pinAppLength));
                            PinAppSession.getInstance().checkPinApp();
                        }
                    }
                } else {
                    // Branch with no arguments. It logs, fills a missing card type from the extra
                    // params as the failure branch does, and then acts on the card type. A missing
                    // card info skips both the fill and the Rupay path.
                    short tapLogKey = (short) (LogSeed.seed() ^ 0x57fe);
                    short tapLogMask = (short) (LogSeed.seed() ^ 0x3768);
                    int[] codePoints = new int[16];
                    CodePointReader reader = new CodePointReader("");
                    int length = 0;
                    while (reader.hasNext()) {
                        int next = reader.next();
                        CharMapper mapper = CharMapper.of(next);
                        codePoints[length] = ReflectionHelper.mixChar(tapLogKey, length, mapper.toValue(next),
                                tapLogMask, mapper);
                        length = (length | 1) + (length & 1);
                    }
                    ReflectionHelper.fromCodePoints(0, length, codePoints);
                    if (TransactionManager2.getCardInfo(this.host.service) != null
                            && (TransactionManager2.getCardInfo(this.host.service).getCardType() == null
                            || TransactionManager2.getCardInfo(this.host.service).getCardType() == CardType.None)
                            && TransactionManager2.getExtraParams(this.host.service) != null) {
                        Map messages = TransactionManager2.getExtraParams(this.host.service);
                        int seed = KeySeed.seed();
                        // The key expression equals seed XOR 0x25c0, because 0xffffda3f is the
                        // complement of 0x25c0.
                        String cardTypeKey = ShortDecoder.decode("", (short) ((~seed | 0xffffda3f) & (seed | 0x25c0)));
                        if (messages.containsKey(cardTypeKey)) {
                            try {
                                int cardTypeId = Integer.parseInt(
                                        (String) TransactionManager2.getExtraParams(this.host.service).get(cardTypeKey));
                                TransactionManager2.getCardInfo(this.host.service).setCardType(CardType.fromId(cardTypeId));
                            } catch (NumberFormatException e) {
                                String simpleName = getClass().getSimpleName();
                                StringBuilder builder = new StringBuilder();
                                int errorSeed = OffsetSeed.seed();
                                short errorKey = (short) ((~errorSeed | 0xffffd91b) & (errorSeed | 0x26e4));
                                int[] errorChars = new int[28];
                                CodePointReader errorReader = new CodePointReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext()) {
                                    int next = errorReader.next();
                                    CharMapper mapper = CharMapper.of(next);
                                    int value = mapper.toValue(next);
                                    // The loop adds errorKey to itself, so sum is twice the key.
                                    // ReflectionHelper.sumChar then receives it split into AND and
                                    // OR parts with the index.
                                    int carry = errorKey;
                                    int sum = carry;
                                    while (carry != 0) {
                                        int partial = sum ^ carry;
                                        carry = (carry & sum) << 1;
                                        sum = partial;
                                    }
                                    errorChars[errorLength] = ReflectionHelper.sumChar(sum & errorLength,
                                            sum | errorLength, value, mapper);
                                    errorLength++;
                                }
                                Log.d(simpleName,
                                        builder.append(new String(errorChars, 0, errorLength)).append(e.getMessage())
                                        .toString());
                            }
                        }
                    }
                    String tag;
                    String message;
                    // A Rupay card sets the restarting flag and restarts card detection. If a
                    // Rupay listener is registered, it is told of the second tap and the branch
                    // ends without logging.
                    if (TransactionManager2.getCardInfo(this.host.service) != null
                            && TransactionManager2.getCardInfo(this.host.service).getCardType() == CardType.Rupay) {
                        TransactionManager2.setRestarting(this.host.service, true);
                        TransactionManager2.getCardController(this.host.service).startDetection();
                        if (TransactionManager2.getRupayListener(this.host.service) != null) {
                            TransactionManager2.getRupayListener(this.host.service).onSecondTap();
                            return null;
                        }
                        // Without a Rupay listener, detection has still been restarted, but only
                        // an error is logged.
                        tag = getClass().getSimpleName();
                        int seed = XorSeed.seed();
                        short tapKey = (short) (~seed & ~0x597 | 0x597 & seed);
                        int[] tapChars = new int[51];
                        CodePointReader tapReader = new CodePointReader("");
                        int tapLength = 0;
                        while (tapReader.hasNext()) {
                            int next = tapReader.next();
                            CharMapper mapper = CharMapper.of(next);
                            int value = mapper.toValue(next);
                            // sum is 2 * tapKey plus the index, and each code point is the value
                            // read minus sum.
                            int sum = tapKey + tapKey;
                            int carry = tapLength;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            tapChars[tapLength] = mapper.fromValue(value - sum);
                            tapLength++;
                        }
                        message = new String(tapChars, 0, tapLength);
                    } else {
                        tag = getClass().getSimpleName();
                        short otherKey = (short) (ShiftSeed.seed() ^ 0xffff97b5);
                        int seed = ShiftSeed.seed();
                        // otherStep equals seed XOR 0x6409, because 0xffff9bf6 is the complement
                        // of 0x6409.
                        short otherStep = (short) ((~seed | 0x6409) & (seed | 0xffff9bf6));
                        int[] otherChars = new int[48];
                        CodePointReader otherReader = new CodePointReader("");
                        int otherLength = 0;
                        while (otherReader.hasNext()) {
                            int next = otherReader.next();
                            CharMapper mapper = CharMapper.of(next);
                            int value = mapper.toValue(next);
                            short[] table = KeyTable.entries;
                            short tableKey = table[otherLength % table.length];
                            int scaled = otherLength * otherStep;
                            // + binds tighter than ^. So this subtracts the table entry XOR (index
                            // * otherStep + otherKey), the two parts of the sum being formed as
                            // AND plus OR.
                            otherChars[otherLength] = mapper.fromValue(value
                                    - (tableKey ^ (scaled & otherKey) + (scaled | otherKey)));
                            otherLength = (otherLength | 1) + (otherLength & 1);
                        }
                        message = new String(otherChars, 0, otherLength);
                    }
                    // For a card of any type other than Rupay, including one with no card info,
                    // the branch only logs an error and returns null.
                    SoftPosLogger.e(tag, message);
                }
            } else {
                // Branch taking a status string. It becomes the current display text before any
                // test, so a result built later sees it.
                String statusCode = (String) args[0];
                TransactionManager2.setCurrentDisplayText(this.host.service, statusCode);
                String simpleName = getClass().getSimpleName();
                int seed = DispatchSeed.seed();
                SoftPosLogger.i(simpleName,
                        MessageDecoder.decode("", (short) ((~seed | 0x5d2f) & (seed | 0xffffa2d0))) + statusCode);
                // A success code with no card present resets the card state and then reports
                // success. A success code while the card-present flag is set goes on to the
                // fail-code test. Any other code is only stored and logged.
                if (MessageIdChecker.isSuccessCode(statusCode)
                        && !TransactionManager2.isCardPresentFlag(this.host.service)) {
                    TransactionManager2.resetCardState(this.host.service);
                    TransactionManager2.getListener(this.host.service).onCardReadSuccess();
                    return null;
                }
                if (MessageIdChecker.isFailCode(statusCode)) {
                    TransactionManager2.getListener(this.host.service).onPlaySound(BeepType.FAIL);
                    return null;
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable unchanged. sneakyThrow never returns, so the throw
            // keyword only satisfies the compiler's return check.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Allocates a new two-byte array on each call. The failure branch in handleEvent uses it,
     * while dispatch's success path uses getTvrKeyAlt, which holds the same bytes.
     */
    public static byte[] getTvrKey() {
        return new byte[]{-107, -1};
    }

    /**
     * Allocates a new two-byte array on each call, with the same bytes as getTsiKeyAlt. The
     * failure branch passes it to processBytes for the TSI string.
     */
    public static byte[] getTsiKey() {
        return new byte[]{-101, -1};
    }

    // Routes kernel callbacks by event code; the timeout and success events are handled here.
    private Object dispatch(int code, Object... args) {
        // The reduced code selects one of the two events handled here. Every other value is
        // forwarded already reduced to handleEvent, which applies the same modulus again without
        // changing it.
        int event = code % (DispatchSeed.seed() ^ 0xf9edff39);
        if (event != 832) {
            if (event != 837) {
                return handleEvent(event, args);
            }
            // Timeout branch with no arguments. It logs, tells the listener of the timeout, and
            // then restarts card detection only if the terminal bridge reports a connection.
            String simpleName = getClass().getSimpleName();
            int seed = OffsetSeed.seed();
            short key = (short) ((~seed | 0xffffc894) & (seed | 0x376b));
            int[] codePoints = new int[19];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext()) {
                int next = reader.next();
                CharMapper mapper = CharMapper.of(next);
                int value = mapper.toValue(next);
                int carry = key;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // sum is twice the key after the loop, and total adds the key once more and then
                // the index. Each code point is the value read minus (3 * key + index).
                int total = (sum & key) + (sum | key);
                int indexCarry = length;
                while (indexCarry != 0) {
                    int partial = total ^ indexCarry;
                    indexCarry = (total & indexCarry) << 1;
                    total = partial;
                }
                codePoints[length] = mapper.fromValue(value - total);
                length++;
            }
            SoftPosLogger.i(simpleName, new String(codePoints, 0, length));
            TransactionManager2.getListener(this.host.service).onTimeout();
            try {
                if (TerminalBridge.getInstance().isConnected()) {
                    TransactionManager2.getCardController(this.host.service).startDetection();
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Success branch taking a TransactionResult. It marks the transaction as not started
            // and runs checkCard before filling a missing card type from the extra params.
            TransactionResult result = (TransactionResult) args[0];
            TransactionManager2.setTransactionStarted(this.host.service, false);
            this.host.service.checkCard();
            if (TransactionManager2.getCardInfo(this.host.service) != null
                    && (TransactionManager2.getCardInfo(this.host.service).getCardType() == null
                    || TransactionManager2.getCardInfo(this.host.service).getCardType() == CardType.None)
                    && TransactionManager2.getExtraParams(this.host.service) != null) {
                Map messages = TransactionManager2.getExtraParams(this.host.service);
                int seed = ShiftSeed.seed();
                // typeKey is the complement of seed XOR 0x50a3, and typeStep is the complement of
                // stepSeed XOR 0x6cc6. Each code point is the value read minus ((index * typeStep)
                // XOR typeKey).
                short typeKey = (short) ((~seed | 0x50a3) & (seed | 0xffffaf5c));
                int stepSeed = ShiftSeed.seed();
                short typeStep = (short) (~stepSeed & ~0x6cc6 | 0x6cc6 & stepSeed);
                int[] typeChars = new int[8];
                CodePointReader typeReader = new CodePointReader("");
                int typeLength = 0;
                while (typeReader.hasNext()) {
                    int next = typeReader.next();
                    CharMapper mapper = CharMapper.of(next);
                    typeChars[typeLength] = mapper.fromValue(mapper.toValue(next) - (typeLength * typeStep ^ typeKey));
                    typeLength++;
                }
                String cardTypeKey = new String(typeChars, 0, typeLength);
                if (messages.containsKey(cardTypeKey)) {
                    try {
                        int type = Integer.parseInt(
                                (String) TransactionManager2.getExtraParams(this.host.service).get(cardTypeKey));
                        TransactionManager2.getCardInfo(this.host.service).setCardType(CardType.fromId(type));
                    } catch (NumberFormatException ex) {
                        int errorSeed = MaskSeed.seed();
                        // A non-numeric card type value is logged at debug level with the
                        // exception message, and the card type stays as it was.
                        Log.d("",
                                ErrorDecoder.decode("",
                                (short) (~errorSeed & ~0x1a2e | 0x1a2e & errorSeed), (short) (MaskSeed.seed() ^ 0xffffbc9b))
                                + ex.getMessage());
                    }
                }
            }
            StartTransactionTask2 task = this.host;
            // For contactless tasks the service is asked to stop if idle before the Rupay split,
            // so this happens on every success path.
            if (task.isContactless) {
                task.service.stopIfIdle();
            }
            // A Rupay card may leave the normal completion. With no card present, the result goes
            // to runGoOnline. With a card present but no go-online notice recorded, it goes to
            // runDeliverResult. Only a Rupay card with both, or a card of any other type, reaches
            // the completion below.
            if (TransactionManager2.getCardInfo(this.host.service) != null
                    && TransactionManager2.getCardInfo(this.host.service).getCardType() == CardType.Rupay) {
                int seed = OffsetSeed.seed();
                short rupayKey = (short) (~seed & 0x397d | ~0x397d & seed);
                int[] rupayChars = new int[17];
                CodePointReader rupayReader = new CodePointReader("");
                int rupayLength = 0;
                while (rupayReader.hasNext()) {
                    int next = rupayReader.next();
                    CharMapper mapper = CharMapper.of(next);
                    int value = mapper.toValue(next);
                    int sum = rupayKey;
                    int carry = rupayLength;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    // sum is rupayKey plus the index, and each code point adds the value read to
                    // it.
                    rupayChars[rupayLength] = mapper.fromValue(sum + value);
                    rupayLength++;
                }
                SoftPosLogger.d(new String(rupayChars, 0, rupayLength));
                if (!TransactionManager2.isCardPresentFlag(this.host.service)) {
                    short onlineKey = (short) (OffsetSeed.seed() ^ 0x5ec3);
                    int onlineSeed = OffsetSeed.seed();
                    short onlineStep = (short) (~onlineSeed & 0x540c | ~0x540c & onlineSeed);
                    int[] onlineChars = new int[23];
                    CodePointReader onlineReader = new CodePointReader("");
                    int onlineLength = 0;
                    while (onlineReader.hasNext()) {
                        int next = onlineReader.next();
                        CharMapper mapper = CharMapper.of(next);
                        int value = mapper.toValue(next);
                        int scaled = onlineLength * onlineStep;
                        // (~a | ~b) & (a | b) is a XOR b, so sum starts as (index * onlineStep)
                        // XOR onlineKey before the value read is added.
                        int sum = (~scaled | ~onlineKey) & (scaled | onlineKey);
                        while (value != 0) {
                            int partial = sum ^ value;
                            value = (value & sum) << 1;
                            sum = partial;
                        }
                        onlineChars[onlineLength] = mapper.fromValue(sum);
                        int step = 1;
                        while (step != 0) {
                            int partial = onlineLength ^ step;
                            step = (onlineLength & step) << 1;
                            onlineLength = partial;
                        }
                    }
                    SoftPosLogger.d(new String(onlineChars, 0, onlineLength));
                    TransactionManager2.runGoOnline(this.host.service, result);
                    return null;
                }
                if (!TransactionManager2.isGoOnlineNotified(this.host.service)) {
                    short offlineKey = (short) (MaskSeed.seed() ^ 0xffffbae7);
                    int offlineSeed = MaskSeed.seed();
                    short offlineMask = (short) (~offlineSeed & ~0x276f | 0x276f & offlineSeed);
                    int[] offlineChars = new int[23];
                    CodePointReader offlineReader = new CodePointReader("");
                    int offlineLength = 0;
                    while (offlineReader.hasNext()) {
                        int next = offlineReader.next();
                        CharMapper mapper = CharMapper.of(next);
                        int value = mapper.toValue(next);
                        // shifted is offlineKey plus the index. ReflectionHelper.maskChar receives
                        // its AND and OR with the value read, together with offlineMask.
                        int shifted = offlineKey + offlineLength;
                        offlineChars[offlineLength] = ReflectionHelper.maskChar(shifted & value, value | shifted,
                                offlineMask, mapper);
                        int step = 1;
                        while (step != 0) {
                            int partial = offlineLength ^ step;
                            step = (offlineLength & step) << 1;
                            offlineLength = partial;
                        }
                    }
                    SoftPosLogger.d(new String(offlineChars, 0, offlineLength));
                    TransactionManager2.runDeliverResult(this.host.service, result);
                    return null;
                }
            }
            // TVR and TSI use the Alt arrays here. They hold the same bytes as the arrays the
            // failure branch uses.
            String tvr = ByteCodec.bytesToString(
                    TransactionManager2.getCardController(this.host.service).processBytes(getTvrKeyAlt()));
            String tsi = ByteCodec.bytesToString(
                    TransactionManager2.getCardController(this.host.service).processBytes(getTsiKeyAlt()));
            result.setTVR(tvr);
            result.setTSI(tsi);
            // Unlike the failure branch, missing card info leaves the PAN, type and issuer ID
            // untouched instead of blanking them. EMV acceptance is set to true without any test.
            if (TransactionManager2.getCardInfo(this.host.service) != null) {
                result.setMaskedPan(TransactionManager2.getCardInfo(this.host.service).getMaskedPan());
                result.setCardType(TransactionManager2.getCardInfo(this.host.service).getCardType());
                result.setIssuerIdentificationNumber(TransactionManager2.getCardInfo(this.host.service)
                        .getIssuerIdentificationNumber());
            }
            result.setEMVAccepted(true);
            result.setCustomMessage(TransactionManager2.getExtraParams(this.host.service));
            result.setTransactionId(TransactionManager2.getTransactionId(this.host.service));
            result.setCvmType(TransactionManager2.readL2Outcome(this.host.service) == null ? CVMType.CVM_type_NA
                    : TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters().getCvmType());
            result.setAmount(TransactionManager2.getAmount(this.host.service));
            result.setCurrencyCode(TransactionManager2.getCurrency(this.host.service).getCode());
            String outcomeMsgId;
            if (TransactionManager2.readL2Outcome(this.host.service) != null) {
                String uiMsgId = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                        .getUiRequestOnOutCome().getMsgId();
                // Chooses the reported message ID as the failure branch does: the restart UI
                // request only when both built texts match, the outcome UI request otherwise, and
                // the display text when no outcome is stored.
                int seed = OffsetSeed.seed();
                short outcomeKey = (short) ((~seed | 0xffff822d) & (seed | 0x7dd2));
                int[] outcomeChars = new int[2];
                CodePointReader outcomeReader = new CodePointReader("");
                int outcomeLength = 0;
                while (outcomeReader.hasNext()) {
                    int next = outcomeReader.next();
                    CharMapper mapper = CharMapper.of(next);
                    // (~a & b) | (~b & a) is a XOR b, so each code point is the value read minus
                    // (index XOR outcomeKey).
                    outcomeChars[outcomeLength] = mapper.fromValue(mapper.toValue(next)
                            - (~outcomeLength & outcomeKey | ~outcomeKey & outcomeLength));
                    int step = 1;
                    while (step != 0) {
                        int partial = outcomeLength ^ step;
                        step = (outcomeLength & step) << 1;
                        outcomeLength = partial;
                    }
                }
                UIRequest uiRequest;
                if (com.pelriren.softpos.SoftPosHelpers.matchesCodePoints(0, outcomeLength, uiMsgId, outcomeChars)) {
                    String restartMsgId = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                            .getUiRequestOnRestart().getMsgId();
                    int restartSeed = ShiftSeed.seed();
                    short restartKey = (short) (~restartSeed & ~0x71d1 | 0x71d1 & restartSeed);
                    int[] restartChars = new int[2];
                    CodePointReader restartReader = new CodePointReader("");
                    int restartLength = 0;
                    while (restartReader.hasNext()) {
                        int next = restartReader.next();
                        CharMapper mapper = CharMapper.of(next);
                        int value = mapper.toValue(next);
                        int carry = restartKey;
                        int sum = carry;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        // sum is twice restartKey, and total adds the key again and then the
                        // index. Each code point is 3 * restartKey + index + value.
                        int total = (sum & restartKey) + (sum | restartKey);
                        int indexCarry = restartLength;
                        while (indexCarry != 0) {
                            int partial = total ^ indexCarry;
                            indexCarry = (total & indexCarry) << 1;
                            total = partial;
                        }
                        restartChars[restartLength] = mapper.fromValue(total + value);
                        restartLength = (restartLength | 1) + (restartLength & 1);
                    }
                    if (com.pelriren.softpos.SoftPosHelpers.matchesCodePoints(0, restartLength, restartMsgId, restartChars)) {
                        uiRequest = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                                .getUiRequestOnRestart();
                    } else {
                        uiRequest = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                                .getUiRequestOnOutCome();
                    }
                } else {
                    uiRequest = TransactionManager2.readL2Outcome(this.host.service).getL2OutcomeParameters()
                            .getUiRequestOnOutCome();
                }
                outcomeMsgId = uiRequest.getMsgId();
            } else {
                outcomeMsgId = TransactionManager2.getCurrentDisplayText(this.host.service);
            }
            result.setOutcomeMsgId(outcomeMsgId);
            if (TransactionManager2.getCardInfo(this.host.service) != null) {
                result.setApplicationLabel(TransactionManager2.getCardInfo(this.host.service).getApplicationLabel());
                result.setApplicationPreferredName(TransactionManager2.getCardInfo(this.host.service)
                        .getApplicationPreferredName());
                result.setAID(TransactionManager2.getCardInfo(this.host.service).getAID());
            }
            if (TransactionManager2.isPinAppChecked(this.host.service)) {
                result.setWithPin(true);
                PinResult pinResult = new PinResult();
                // The PIN counts as received exactly when no pending error exists. The refusal
                // code is set to empty only if it is still null, so a code already on the result
                // is kept, while the failure branch overwrites it.
                pinResult.setPinReceived(TransactionManager2.getPendingError(this.host.service) == null);
                if (result.getRefusalCode() == null) {
                    result.setRefusalCode("");
                }
                pinResult.setPinError(TransactionManager2.getPendingError(this.host.service));
                if (TransactionManager2.isCancelled(this.host.service)) {
                    pinResult.setPinAppTimeoutOrCancelled(true);
                    // Cancellation also sends a message at level 2 through LogEventDispatcher,
                    // besides marking the PIN result.
                    LogEventDispatcher dispatcher = LogEventDispatcher.getInstance();
                    int keySeed = DispatchSeed.seed();
                    short pinKey = (short) ((~keySeed | 0x5237) & (keySeed | 0xffffadc8));
                    int stepSeed = DispatchSeed.seed();
                    short pinStep = (short) (~stepSeed & ~0x11f0 | 0x11f0 & stepSeed);
                    int[] pinChars = new int[15];
                    CodePointReader pinReader = new CodePointReader("");
                    int pinLength = 0;
                    while (pinReader.hasNext()) {
                        int next = pinReader.next();
                        CharMapper mapper = CharMapper.of(next);
                        int value = mapper.toValue(next);
                        short[] table = KeyTable.entries;
                        short tableKey = table[pinLength % table.length];
                        int carry = pinKey;
                        int sum = carry;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        int scaled = pinLength * pinStep;
                        while (scaled != 0) {
                            int partial = sum ^ scaled;
                            scaled = (sum & scaled) << 1;
                            sum = partial;
                        }
                        // The carry loops give 2 * pinKey + index * pinStep. Each code point is
                        // (table entry XOR that sum) plus the value read.
                        pinChars[pinLength] = mapper.fromValue((tableKey ^ sum) + value);
                        pinLength = (pinLength | 1) + (pinLength & 1);
                    }
                    dispatcher.logMessage(2, "", new String(pinChars, 0, pinLength));
                } else {
                    pinResult.setPinAppTimeoutOrCancelled(false);
                }
                result.setPinResult(pinResult);
            } else {
                result.setWithPin(false);
            }
            // The display text is cleared and the APDU sender committed before the listener
            // receives the result, so the commit has already happened even if the listener throws.
            TransactionManager2.setCurrentDisplayText(this.host.service, null);
            TransactionManager2.getApduSender(this.host.service).commit();
            TransactionManager2.getListener(this.host.service).onCompleted(result);
            LogEventDispatcher.getInstance().onTransactionResult(result);
            // Unlike the failure branch, the PIN app check here runs without a log line.
            if (TransactionManager2.isStartedFlag(this.host.service)) {
                PinAppSession.getInstance().checkPinApp();
            }
        }
        // Every path that does not return early ends here with null, including the timeout path
        // when the bridge is not connected.
        return null;
    }

    /**
     * Allocates a new two-byte array on each call, with the same bytes as getTvrKey. Only the
     * success path in dispatch uses it.
     */
    public static byte[] getTvrKeyAlt() {
        return new byte[]{-107, -1};
    }

    /**
     * Public entry that passes any code straight to dispatch, so callers outside the listener
     * methods reach the same routing. It returns null whenever it returns.
     */
    public Object dispatchEvent(int code, Object... args) {
        return dispatch(code, args);
    }

    @Override
    public void onCardDetected() {
        // Each callback passes a fixed code that dispatch reduces by the seed-derived modulus, so
        // which branch a code reaches depends on that modulus.
        dispatch(116617);
    }

    @Override
    public void onCardReadFail() {
        dispatch(24143);
    }

    @Override
    public void onCardReadSuccess() {
        dispatch(47571);
    }

    @Override
    public void onDoubleTapNeeded(byte[] data, int transactionTypeId) {
        // The int is boxed to Integer. This is the only callback passing a byte[] and an int, the
        // shape the AID-matching branch casts.
        dispatch(117878, data, transactionTypeId);
    }

    @Override
    public void onError(SoftPosError error) {
        // The error travels as args[0], which the error-reporting branch casts to SoftPosError.
        dispatch(42667, error);
    }

    @Override
    public void onFail(TransactionResult result, String message) {
        // Both values travel as arguments; the failure branch casts args[0] to TransactionResult
        // and args[1] to String.
        dispatch(73493, result, message);
    }

    @Override
    public void onGetCardData(byte[] cardData) {
        // The array is wrapped explicitly so the byte[] arrives as args[0] and not as the whole
        // argument list.
        dispatch(32811, new Object[]{cardData});
    }

    @Override
    public void onGetL2ErrorIndication(byte[] indicationData) {
        dispatch(53773, new Object[]{indicationData});
    }

    @Override
    public void onGetOutcome(String outcome) {
        // The outcome string travels as args[0], which the branch that parses JSON casts to
        // String.
        dispatch(61172, outcome);
    }

    @Override
    public void onGoOnline(byte[] responseData) {
        dispatch(18021, new Object[]{responseData});
    }

    @Override
    public void onL2ResponseTimeout() {
        dispatch(46400);
    }

    @Override
    public void onOutcomeMsgId(String msgId) {
        // The message ID travels as args[0], which the status-string branch stores as the current
        // display text.
        dispatch(100668, msgId);
    }

    @Override
    public void onPlaySound(BeepType beepType) {
        dispatch(115468, beepType);
    }

    @Override
    public void onRupaySecondTap() {
        dispatch(34102);
    }

    @Override
    public void onSuccess(TransactionResult result) {
        // The result travels as args[0]. dispatch's success branch fills it and passes it to the
        // listener or to the Rupay online and delivery calls.
        dispatch(117967, result);
    }

    @Override
    public void onTimeout() {
        dispatch(92079);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is. At
        // the call site T is inferred as an unchecked type, so no throws clause is needed. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
