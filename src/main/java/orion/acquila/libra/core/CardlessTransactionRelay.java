/*
 * Relays a SoftPOS callback's outcome to a CardlessTransactionListener, and builds a byte frame
 * from TLV and application data. Each callback passes its arguments and a fixed op code to the
 * private dispatch. Dispatch reduces the op code modulo a value from SeedGenerator and runs one of
 * three cases. Two cases wrap error codes in a SoftPosError and report it. The third reads three
 * values from an EmvConfig2 through the owner's TransactionService and reports a success. The
 * static frame encoder shares no state with the callbacks.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.CardlessTransactionListener;
import com.pelriren.softpos.results.CardlessTransactionResult;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class CardlessTransactionRelay implements SoftPosCallback {
    final CardlessTransactionListener listener;
    final TransactionService owner;

    public CardlessTransactionRelay(TransactionService service, CardlessTransactionListener listener) {
        this.owner = service;
        this.listener = listener;
    }

    public static byte[] encodeFrame(byte[] tlvBytes, byte[] appDataBytes) {
        return (byte[]) encodeFrameStatic(86312, tlvBytes, appDataBytes);
    }

    /**
     * Runs only when op reduced modulo the SeedGenerator-derived value equals 2. Otherwise it
     * returns null without reading args. The frame is a flag byte, the TLV length byte, the TLV
     * bytes, two bytes derived from the app-data length, and then the app data. For 3 TLV bytes
     * and 2 app bytes that is 1+1+3+2+2 = 9 bytes.
     */
    public static Object encodeFrameStatic(int op, Object... args) {
        if (op % (SeedGenerator.nextInt() ^ 0xf9edff39) != 2) {
            return null;
        }

        byte[] tlvBytes = (byte[]) args[0];
        byte[] appDataBytes = (byte[]) args[1];

        byte tlvLength = (byte) tlvBytes.length;
        short appDataLength = (short) appDataBytes.length;

        // (a & b) + (a | b) equals a + b, so frameLength starts at tlvLength + 4. The 4 covers the
        // flag byte, the TLV length byte and the two app-length bytes.
        int frameLength = (tlvLength & 4) + (tlvLength | 4);
        int remaining = appDataLength;

        // Carry-propagating add: the loop adds appDataLength to frameLength, so 3 TLV bytes and 2
        // app bytes give 7 + 2 = 9.
        while (remaining != 0) {
            int sum = frameLength ^ remaining;
            remaining = (frameLength & remaining) << 1;
            frameLength = sum;
        }

        byte[] frameBuffer = new byte[frameLength];

        short writeOffset;

        // With no TLV data the output is the single flag byte 0, and the app data is dropped even
        // if present.
        if (tlvLength == 0) {
            writeOffset = 1;

            frameBuffer[0] = 0;
        } else {
            short startOffset = 1;

            frameBuffer[0] = 1;

            // Equals startOffset + 1, so TLV bytes start at index 2, after the flag and length
            // bytes.
            writeOffset = (short) ((startOffset & 1) + (startOffset | 1));
            frameBuffer[startOffset] = tlvLength;

            TerminalInfo.copyRange(frameBuffer, writeOffset, tlvBytes, tlvLength);
            writeOffset += tlvLength;

            // offset2 is the index right after the first app-length byte. The next assignment
            // advances past the second byte, so app data starts at 2 + tlvLength + 2.
            short offset2 = (short) ((writeOffset & 1) + (writeOffset | 1));
            frameBuffer[writeOffset] = DatabaseWriteTask4.asByte(appDataLength);

            writeOffset = (short) ((offset2 & 1) + (offset2 | 1));
            frameBuffer[offset2] = RecordDeleter.toByte(appDataLength);

            if (appDataLength > 0) {
                TerminalInfo.copyRange(frameBuffer, writeOffset, appDataBytes, appDataLength);
                writeOffset += appDataLength;
            }
        }

        // The buffer is sized for the full frame, but the empty-TLV branch writes only one byte,
        // so the result is trimmed to writeOffset bytes.
        byte[] resultBytes = new byte[writeOffset];
        RequestTask2.copyBytes(resultBytes, frameBuffer, writeOffset);

        return resultBytes;
    }

    @Override
    public void onSuccess2(Object data) {
        dispatch(6241, data);
    }

    @Override
    public void onFailure(InternalErrorCodes codes, String message) {
        dispatch(47477, codes, message);
    }

    @Override
    public void onError(int first, int second, String message) {
        dispatch(21106, first, second, message);
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    /**
     * Like encodeFrameStatic, this picks a case from op modulo the SeedGenerator-derived value and
     * returns null when none matches. All three cases return null after notifying the listener.
     */
    private Object dispatch(int op, Object... args) {
        int hash = op % (SeedGenerator.nextInt() ^ 0xf9edff39);

        if (hash != 76) {
            if (hash != 145) {
                if (hash != 623) {
                    return null;
                }

                // This case expects an InternalErrorCodes and a message, and reports them
                // unchanged as a SoftPosError.
                InternalErrorCodes codes = (InternalErrorCodes) args[0];
                String message = (String) args[1];

                SoftPosError errorData = new SoftPosError();
                errorData.setErrorCode(codes);
                errorData.setInternalErrorMessage(message);

                this.listener.onCardlessTransactionError(errorData);

                return null;
            }

            // This case expects two integer codes. ApiUtils.mapErrorCode derives the public error
            // code from both, and the raw pair is also kept as the internal code and sub-code.
            int first = (Integer) args[0];
            int second = (Integer) args[1];
            String message = (String) args[2];

            SoftPosError errorData = new SoftPosError();
            errorData.setErrorCode(ApiUtils.mapErrorCode(first, second));
            errorData.setInternalErrorCode(first);
            errorData.setInternalErrorSubCode(second);
            errorData.setInternalErrorMessage(message);

            this.listener.onCardlessTransactionError(errorData);

            return null;
        }

        // The success case treats args[0] as an EmvConfig2. It fills the custom message,
        // transaction id and refusal code from three separate extractors on the owner's service.
        Object emvConfig = args[0];

        CardlessTransactionResult result = new CardlessTransactionResult();
        result.setCustomMessage(TransactionService.getService(this.owner).extractFieldMap((EmvConfig2) emvConfig));
        result.setTransactionId(TransactionService.getService(this.owner).extractFieldValue((EmvConfig2) emvConfig));
        result.setRefusalCode(TransactionService.getService(this.owner).extractValue((EmvConfig2) emvConfig));

        this.listener.onCardlessTransactionSuccess(result);

        return null;
    }
}
