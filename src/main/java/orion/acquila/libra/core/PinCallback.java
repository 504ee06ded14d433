/*
 * Receives PIN entry outcomes and reports them to the PosCallback that PinAppSession returns for
 * the owner's manager. onError and onSuccess pass a fixed seed to handleResult, which picks a
 * branch from that seed's remainder against a divisor read at run time. The branch that reads an
 * int and a String logs both. It then reports failure with E124 when the code equals
 * PinAppSession.getMaxRetries(), and with E121 otherwise. The branch that reads a Map hex-encodes
 * the bytes stored under a decoded key and passes them on as a PIN_ENTRY success.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.softpos.pin.sdk.IPinSdkReceiver;

import java.util.Map;

// Receives PIN entry results and forwards them to the POS callback.
class PinCallback implements IPinSdkReceiver {
    final LocationInitTask owner;

    public PinCallback(LocationInitTask locationInitTask) {
        this.owner = locationInitTask;
    }

    /**
     * A remainder that matches neither case returns null and reports nothing. args must hold an
     * int and a String for the error branch, or a Map for the success branch.
     */
    private Object handleResult(int stepIndex, Object... args) {
        switch (stepIndex % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1: {
                int errorCode = (int) args[0];
                String message = (String) args[1];

                StringBuilder errorMessage = new StringBuilder()
                        .append(TextDecoder.decode("", (short) (SecureRandomSource.nextInt() ^ 0x125c)))
                        .append(errorCode);
                int seedValue = CipherSeed.value();
                // ~s & c | ~c & s is s ^ c, so key is the seed XOR 0x6c, cut to a short.
                short key = (short) (~seedValue & 0x6c | ~0x6c & seedValue);
                int[] separatorCodes = new int[3];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    int mixed = ~length & key | ~key & length;
                    // mixed is position XOR key, and (m & i) + (i | m) equals i + m, so each code
                    // index moves up by that amount. At most three code points fit.
                    separatorCodes[length] = mapper.fromIndex((mixed & index) + (index | mixed));
                    // increment without the + operator
                    int carry = 1;
                    while (carry != 0) {
                        int partial = length ^ carry;
                        carry = (length & carry) << 1;
                        length = partial;
                    }
                }
                SoftPosLogger.e(errorMessage.append(new String(separatorCodes, 0, length)).append(message).toString());

                int maxRetries = PinAppSession.getMaxRetries();
                short suffixKey = (short) (SecureRandomSource.nextInt() ^ 0x270b);
                int[] suffixCodes = new int[3];
                StringCursor suffixCursor = new StringCursor("");
                int suffixLength = 0;
                while (suffixCursor.hasNext()) {
                    int codePoint = suffixCursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    short[] table = KeyTable.values;
                    // Because + binds tighter than ^, the subtrahend is table[position %
                    // table.length] XOR (suffixKey + position). The modulo wraps the position over
                    // the table, for example position 4 on a three-entry table reads entry 1, so
                    // the table must be non-empty.
                    suffixCodes[suffixLength] = mapper.fromIndex(index - (table[suffixLength % table.length] ^ suffixKey + suffixLength));
                    int carry = 1;
                    while (carry != 0) {
                        int partial = suffixLength ^ carry;
                        carry = (suffixLength & carry) << 1;
                        suffixLength = partial;
                    }
                }
                String separator = new String(suffixCodes, 0, suffixLength);
                PosCallback posCallback = PinAppSession.getCallback(this.owner.manager);
                // Only an exact match selects E124; any code above or below the limit falls
                // through to E121. Both failures carry the text code + separator + message.
                if (errorCode == maxRetries) {
                    InternalErrorCodes retryCode = InternalErrorCodes.E124;
                    posCallback.onFailure(retryCode, errorCode + separator + message);
                    return null;
                }
                InternalErrorCodes errorCodeEnum = InternalErrorCodes.E121;
                posCallback.onFailure(errorCodeEnum, errorCode + separator + message);
                return null;
            }
            case 2: {
                Map<String, byte[]> pinDataMap = (Map<String, byte[]>) args[0];
                int seedValue = CipherSeed.value();
                short first = (short) ((~seedValue | 0xffffbd5e) & (seedValue | 0x42a1));
                int secondSeed = CipherSeed.value();
                short second = (short) (~secondSeed & 0x1dce | ~0x1dce & secondSeed);
                int[] keyCodes = new int[6];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    // Each key code point is produced by SoftPosHelpers.decodeChar from first, the
                    // position, the code index, second and the mapper.
                    keyCodes[length] = SoftPosHelpers.decodeChar(first, length, mapper.toIndex(codePoint), second, mapper);
                    length++;
                }

                // If the map has no entry under the decoded key, get returns null, and that null
                // is what reaches bytesToUpperHex.
                String pinHex = ByteCodec.bytesToUpperHex(pinDataMap.get(new String(keyCodes, 0, length)));

                StringBuilder successLog = new StringBuilder();
                int tagSeed = MaskSeed.value();
                // (~s & ~c) | (c & s) keeps the bits where the seed and 0x2105 agree, so tagKey is
                // the complement of their XOR.
                short tagKey = (short) (~tagSeed & ~0x2105 | 0x2105 & tagSeed);
                int[] prefixCodes = new int[19];
                StringCursor prefixCursor = new StringCursor("");
                int prefixLength = 0;
                while (prefixCursor.hasNext()) {
                    int codePoint = prefixCursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    // Each prefix code point comes from ReflectionHelper.decodeOffset with tagKey,
                    // the position and the code index. Up to 19 fit.
                    prefixCodes[prefixLength] = ReflectionHelper.decodeOffset(tagKey, prefixLength, mapper.toIndex(codePoint), mapper);
                    int carry = 1;
                    while (carry != 0) {
                        int partial = prefixLength ^ carry;
                        carry = (prefixLength & carry) << 1;
                        prefixLength = partial;
                    }
                }
                // the PIN data itself is not written to the log
                SoftPosLogger.d(successLog.append(new String(prefixCodes, 0, prefixLength)).toString());

                PosCallback posCallbackSuccess = PinAppSession.getCallback(this.owner.manager);
                // The POS callback receives the hex text produced from the bytes, not the byte
                // array itself.
                posCallbackSuccess.onSuccess(pinHex, ActionType.PIN_ENTRY);
                return null;
            }
        }
        return null;
    }

    public Object invoke(int seed, Object... args) {
        return handleResult(seed,args);
    }
    /**
     * The int comes first and the String second, matching the casts in the error branch.
     */
    public void onError(int i, String str) {
        handleResult(3700,i,str);
    }
    public void onSuccess(Map<String, byte[]> map) {
        handleResult(9866,map);
    }
}
