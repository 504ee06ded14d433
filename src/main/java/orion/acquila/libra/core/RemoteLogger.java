package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

/**
 * Error sink that forwards error codes and failures to a callback and sends
 * messages to the backend.
 */
public class RemoteLogger implements ErrorSink {
    final AppConfig2 api;
    final SoftPosCallback listener;

    public RemoteLogger(AppConfig2 api, SoftPosCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    /**
     * Dispatches on the call code. A message is built into an
     * {@link AttestationRequest} and sent to the backend; any failure while
     * doing so is logged and reported to the listener as
     * {@link InternalErrorCodes#E100}. Errors and failures go to the listener.
     */
    private Object softposListener2(int arg0, Object... arg1) {
        switch (arg0 % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 623:
                listener.onFailure(
                    (InternalErrorCodes) arg1[0],
                    (String) arg1[1]);

                break;
            case 102:
                String logMsg1 = (String) arg1[0];
                String sourceTag = (String) arg1[1];

                try {
                    AttestationRequest req = new AttestationRequest();

                    req.setAttestationData(AppConfig2.getAttestation(api).buildAttestationData(logMsg1, sourceTag));
                    req.setAuthenticationToken(
                        DeviceInfo4.getInstance().getSecureId());
                    req.setDeviceFingerprint(
                            AppConfig2.getAttestation(api).computeFingerprint(
                            AppConfig2.getSettings().
                                getFingerprint()));
                    ApiCalls.createSecureChannel2(req).
                        enqueue( new VersionCheckCallback (this));
                } catch (Throwable ex) {
                    SoftPosLogger.logStackTrace(ex, false);
                    listener.onFailure(InternalErrorCodes.E100,
                        ex.getLocalizedMessage());
                }

                break;
            case 145: 
                int errCode = (int) arg1[0];
                int stepCode = (int) arg1[1];
                String errMsg = (String) arg1[2];

                listener.onError(errCode, stepCode, errMsg);

                break;
        }
        return null;
    }

    // a seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0
    public static int nextInt() {
        return 0;
    }

    public static String decode (String imp, short key) {
        int[] codePoints1 = new int[imp.length()];
        StringCodePointReader reader = new StringCodePointReader(imp);
        int wi = 0;
        while (reader.hasMore()) {
            final int codePoint = reader.readCodePoint();

            final IntCodec codec = IntCodec.select(codePoint);
            final int obfuscatedCodePoint = codec.offset(codePoint);

            // doubles the key by carry propagation
            int addend = key;
            int doubled = addend;
            int carry;
            while (true) {
                carry = 1;
                if (addend == 0) {
                    break;
                }
                int partial = doubled ^ addend;
                addend = (addend & doubled) << 1;
                doubled = partial;
            }
            int tripled = (doubled & key) + (doubled | key);
            int shifted = (tripled & wi) + (tripled | wi);
            codePoints1[wi] = codec.transform((shifted & obfuscatedCodePoint) + (obfuscatedCodePoint | shifted));

            while (carry != 0) {
                int partial = wi ^ carry;
                carry = (wi & carry) << 1;
                wi = partial;
            }
        }

        return new String(codePoints1, 0, wi);
    }

    public Object call(int code, Object... args) {
        return softposListener2(code, args);
    }

    @Override
    public void reportMessage(String message, String context) {
        softposListener2(87645, message, context);
    }

    @Override
    public void reportCodeError(int code, int phase, String detail) {
        softposListener2(80290, code, phase, detail);
    }

    @Override
    public void reportFailure(InternalErrorCodes errorCode, String detail) {
        softposListener2(72137, errorCode, detail);
    }
}
