/*
 * Gives typed entry points for the terminal's server calls and routes all of them through one
 * switch. Each wrapper passes a fixed code and its arguments to dispatch. Dispatch divides the
 * code by a value derived at runtime from SeededRandom and picks a case by the remainder. Each
 * case casts its arguments, fetches the API object from ClientInitializer or LogApi, and returns
 * the Call that object builds; the wrapper then casts that result back to a typed Call. No state
 * is kept here, and which case a wrapper reaches rests entirely on the runtime divisor.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.model.request.BatchLogEvent;
import com.pelriren.softpos.model.request.LogEventRequest;
import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.model.response.SettleResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ApiCalls {
    // Builds the API call chosen by the remainder of the code against a runtime key.
    public static Object dispatch(int code, Object... args) {
        // The divisor is SeededRandom.getIntValue() XORed with a constant, read on every call.
        // Java's % keeps the sign of the dividend, so these positive codes give a remainder from
        // zero up to one less than the divisor's magnitude, and a divisor of zero would make %
        // throw ArithmeticException. Arguments are positional and unchecked: a wrong type or too
        // few values fails with ClassCastException or ArrayIndexOutOfBoundsException.
        switch (code % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 2:
                return ClientInitializer.getInstance().attestation((SecureRequest) args[0]);
            case 3:
                return ClientInitializer.getInstance().attestationInit((SecureRequest) args[0]);
            case 4:
                return ClientInitializer.getInstance().checkAppVersion((VersionRequest) args[0]);
            case 5:
                return ClientInitializer.getInstance().checkPOS((ApprovalReport) args[0]);
            case 6:
                return ClientInitializer.getInstance().createSecureChannel((AttestationRequest) args[0]);
            case 7:
                return ClientInitializer.getInstance().event((StackedError) args[0]);
            case 8:
                return ClientInitializer.getInstance().getCertifications((VersionRequest) args[0]);
            case 9:
                return ClientInitializer.getInstance().getCustomUIParameters();
            case 10:
                // Only the first two arguments are read; the third argument to getKeys is built
                // below instead of taken from args.
                String str = (String) args[0];
                String str2 = (String) args[1];
                PosApi instance = ClientInitializer.getInstance();
                // The key is the low 16 bits of RandomSource2.nextRandom() XORed with 0x908b, kept
                // as a signed short.
                short nextRandom = (short) (RandomSource2.nextRandom() ^ 0xffff908b);
                String encrypted = "";
                // Has room for ten code points, so a longer input would run past the end of this
                // array.
                int[] chars = new int[10];
                int length = 0;
                StringCodeReader reader = new StringCodeReader(encrypted);
                while (reader.hasMore()) {
                    int c = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(c);
                    int cleartext = codec.offset(c);
                    // Mixing the key with the position makes equal input code points decode
                    // differently at different offsets.
                    int mix = nextRandom ^ length;
                    // (mix & cleartext) + (cleartext | mix) equals mix + cleartext; for mix 6 and
                    // cleartext 3 it is 2 + 7 = 9.
                    chars[length] = codec.transform((mix & cleartext) + (cleartext | mix));
                    // (length | 1) + (length & 1) is length + 1: for 2 it gives 3 + 0 = 3, and for
                    // 3 it gives 3 + 1 = 4.
                    length = (length | 1) + (length & 1);

                }
                return instance.getKeys(str, str2, new String(chars, 0, length));
            case 11:
                return ClientInitializer.getInstance().getParameters((TerminalData) args[0]);
            case 12:
                return ClientInitializer.getInstance().getPinKeys((ExchangeRequest) args[0]);
            case 13:
                return ClientInitializer.getInstance().getReceipt((ReceiptRequest) args[0]);
            case 14:
                return ClientInitializer.getInstance().getSeeds((String) args[0]);
            case 15:
                return ClientInitializer.getInstance().getNonce((DeviceInfo) args[0]);
            case 16:
                return LogApi.getInstance().batchLogEventRequest((BatchLogEvent) args[0]);
            case 17:
                return LogApi.getInstance().logEventRequestInit((SecureRequest) args[0]);
            case 18:
                return ClientInitializer.getInstance().register((TerminalPayload) args[0]);
            case 19:
                return ClientInitializer.getInstance().register((SecureRequest) args[0]);
            case 20:
                // The arguments are rotated: callers pass (a, b, c) and the API receives (b, c,
                // a).
                return ClientInitializer.getInstance().sendCustomRequest((String) args[1], (String) args[2], (String) args[0]);
            case 21:
                // Same rotation with four strings: the API receives args[1], args[2], args[3],
                // then args[0].
                return ClientInitializer.getInstance().sendCustomRequest((String) args[1], (String) args[2], (String) args[3], (String) args[0]);
            case 22:
                return ClientInitializer.getInstance().sendManuelSettlement((TerminalInfo) args[0]);
            case 23:
                return ClientInitializer.getInstance().sendQRTransaction((QrPaymentData) args[0]);
            case 24:
                return ClientInitializer.getInstance().sendRefundTransaction((TransactionMessage) args[0]);
            case 25:
                return ClientInitializer.getInstance().sendReversal((TransactionMessage) args[0]);
            case 26:
                return ClientInitializer.getInstance().sendSecondTapData((SecondTapRequest) args[0]);
            case 27:
                return ClientInitializer.getInstance().sendTransaction((TransactionMessage) args[0]);
            case 28:
                return ClientInitializer.getInstance().sendTransaction((PinPayload) args[0]);
            case 29:
                return ClientInitializer.getInstance().sendVoidTransaction((TransactionMessage) args[0]);
            case 30:
                return ClientInitializer.getInstance().approval((TransactionData) args[0]);
            case 31:
                return ClientInitializer.getInstance().updateDevice((DeviceUpdateRequest) args[0]);
        }
        // Any remainder without a case returns null, and each wrapper below passes that on as a
        // null Call.
        return null;
    }

    /**
     * The raw (Call) cast checks only that the result is a Call. Its type parameter is not
     * verified, so a mismatch shows up later, where the body is used.
     */
    public static Call<ResponseBody> attestation2(SecureRequest secureRequest) { return (Call) dispatch(22211, secureRequest); }

    public static Call<ResponseBody> attestationInit2(SecureRequest secureRequest) { return (Call) dispatch(28361, secureRequest); }

    public static Call<CertificateBundle> checkAppVersion2(VersionRequest versionRequest) { return (Call) dispatch(64124, versionRequest); }

    public static Call<LogConfig> checkPOS2(ApprovalReport approvalReport) { return (Call) dispatch(20966, approvalReport); }

    public static Call<AuthorizationPayload> createSecureChannel2(AttestationRequest attestationRequest) { return (Call) dispatch(114675, attestationRequest); }

    public static Call<ResponseBody> event2(StackedError stackedError) { return (Call) dispatch(120841, stackedError); }

    public static Call<ResponseBody> getCertifications2(VersionRequest versionRequest) { return (Call) dispatch(23431, versionRequest); }

    /**
     * Passes an empty argument array, so only a case that reads no args can serve it.
     */
    public static Call<CustomUIResponse> getCustomUIParameters2() { return (Call) dispatch(23436, new Object[0]); }

    public static Call<String> getKeys(String str, String str2, String str3) { return (Call) dispatch(82631, str, str2, str3); }

    public static Call<AppConfig3> getParameters2(TerminalData terminalData) { return (Call) dispatch(46865, terminalData); }

    public static Call<KeyBundle> getPinKeys2(ExchangeRequest exchangeRequest) { return (Call) dispatch(71526, exchangeRequest); }

    public static Call<EmvConfig> getReceipt2(ReceiptRequest receiptRequest) { return (Call) dispatch(51799, receiptRequest); }

    /**
     * Uses the small code 14, unlike the other wrappers; the case it reaches still depends on the
     * runtime divisor.
     */
    public static Call<String> getSeeds2(String str) { return (Call) dispatch(14, str); }

    public static Call<SafetyNetResponse> getNonce2(DeviceInfo deviceInfo) { return (Call) dispatch(102354, deviceInfo); }

    public static Call<ResponseBody> batchLogEventRequest2(BatchLogEvent<LogEventRequest> batchLogEvent) { return (Call) dispatch(40705, batchLogEvent); }

    public static Call<ResponseBody> logEventRequestInit2(SecureRequest secureRequest) { return (Call) dispatch(30828, secureRequest); }

    public static Call<TerminalCapabilities> register3(TerminalPayload terminalPayload) { return (Call) dispatch(59202, terminalPayload); }

    public static Call<TerminalCapabilities> register2(SecureRequest secureRequest) { return (Call) dispatch(83863, secureRequest); }

    public static Call<String> sendCustomRequest2(String str, String str2, String str3, String str4) { return (Call) dispatch(78933, str, str2, str3, str4); }

    public static Call<SettleResponse> sendManuelSettlement2(TerminalInfo terminalInfo) { return (Call) dispatch(11119, terminalInfo); }

    public static Call<EmvConfig2> sendQRTransaction2(QrPaymentData qrPaymentData) { return (Call) dispatch(65372, qrPaymentData); }

    public static Call<EmvConfig2> sendRefundTransaction2(TransactionMessage transactionMessage) { return (Call) dispatch(94965, transactionMessage); }

    public static Call<EmvConfig2> sendReversal2(TransactionMessage transactionMessage) { return (Call) dispatch(30852, transactionMessage); }

    public static Call<ResponseBody> sendSecondTapData2(SecondTapRequest secondTapRequest) { return (Call) dispatch(62909, secondTapRequest); }

    public static Call<EmvConfig2> sendTransaction2(TransactionMessage transactionMessage) { return (Call) dispatch(82636, transactionMessage); }

    public static Call<EmvConfig2> sendTransactionWithCard(PinPayload pinPayload) { return (Call) dispatch(69076, pinPayload); }

    public static Call<EmvConfig2> sendVoidTransaction2(TransactionMessage transactionMessage) { return (Call) dispatch(51815, transactionMessage); }

    public static Call<ResponseBody> approval2(TransactionData transactionData) { return (Call) dispatch(99903, transactionData); }

    public static Call<VerifyRequest> getPinKeyData(String str, String str2) { return (Call) dispatch(91252, str, str2); }

    public static Call<ResponseBody> updateDevice2(DeviceUpdateRequest updateRequest) { return (Call) dispatch(101137, updateRequest); }
}
