/*
 * Receives the PIN SDK's callbacks and passes them on to the session callback looked up from the
 * RkiCompleter's service. onSuccess decodes a map key, hex-encodes the bytes stored under it for a
 * debug log, then reports a default result with no payload. onError logs the SDK code and text
 * under this class's simple name and reports them with E121's code. dispatch routes remainder 1 to
 * onError and 2 to onSuccess.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.softpos.pin.sdk.IPinSdkReceiver;

import java.util.Map;

class PinSdkReceiver2 implements IPinSdkReceiver {
    final RkiCompleter completer;

    public PinSdkReceiver2(RkiCompleter rkiCompleter) {
        this.completer = rkiCompleter;
    }

    @SuppressWarnings("unchecked")
    public Object dispatch(int key, Object... args) {
        int op = key % (DispatchKeySource.getIntValue() ^ 0xf9edff39);
        if (op == 1) {
            onError((Integer) args[0], (String) args[1]);
        } else if (op == 2) {
            // The map cast is unchecked, so a wrong value type surfaces only later, when the entry
            // is read as byte[].
            onSuccess((Map<String, byte[]>) args[0]);
        }
        return null;
    }

    public void onSuccess(Map<String, byte[]> response) {
        // decode the key of the response entry
        short keyShift = (short) (RandomSource2.nextRandom() ^ 0xffffb73c);
        int[] keyChars = new int[6];
        StringCodeReader keyReader = new StringCodeReader("");
        int keyLength = 0;
        while (keyReader.hasMore()) {
            int codePoint = keyReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ShiftTable.values;
            short tableShift = table[keyLength % table.length];
            // Each position's key is keyShift doubled plus the position, XORed with a ShiftTable
            // entry chosen by position modulo the table length, and then added to the codec
            // offset.
            int shift = keyShift + keyShift + keyLength;
            keyChars[keyLength] = codec.transform((tableShift ^ shift) + offset);
            keyLength++;
        }
        // The decoded key is used for an exact Map lookup, so a response without that entry passes
        // null to HexCodec.encode.
        String hexResponse = HexCodec.encode(response.get(new String(keyChars, 0, keyLength)));

        // decode the log prefix
        int seed = KeySeedSource.nextSeed();
        short prefixShift = (short) (~seed & 0x2a52 | ~0x2a52 & seed);
        int[] prefixChars = new int[26];
        StringCodeReader prefixReader = new StringCodeReader("");
        int prefixLength = 0;
        while (prefixReader.hasMore()) {
            int codePoint = prefixReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int doubled = prefixShift + prefixShift;
            prefixChars[prefixLength] = ReflectionHelper.decodeCodePoint(doubled & prefixLength, doubled | prefixLength, offset, codec);
            prefixLength++;
        }
        SoftPosLogger.d(new StringBuilder().append(new String(prefixChars, 0, prefixLength)).append(hexResponse).toString());
        // The result is reported with a null payload, so the hex text reaches only the debug log
        // and not the callback.
        PinAppSession.getCallback(this.completer.service).reportResult(null, ActionType.DEFAULT);
    }

    public void onError(int i, String str) {
        String simpleName = getClass().getSimpleName();

        // decode the message prefix
        short prefixShift = (short) (EntropySource.getSeedInt() ^ 0xfffffd31);
        int[] prefixChars = new int[25];
        StringCodeReader prefixReader = new StringCodeReader("");
        int prefixLength = 0;
        while (prefixReader.hasMore()) {
            int codePoint = prefixReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            prefixChars[prefixLength] = codec.transform(offset - (prefixShift + prefixLength));
            prefixLength++;
        }
        StringBuilder message = new StringBuilder().append(new String(prefixChars, 0, prefixLength)).append(i);

        // decode the separator between code and text
        int seed = EntropySource.getSeedInt();
        short baseShift = (short) (~seed & ~0x73f5 | 0x73f5 & seed);
        short mixShift = (short) (EntropySource.getSeedInt() ^ 0xffffd74c);
        int[] separatorChars = new int[3];
        StringCodeReader separatorReader = new StringCodeReader("");
        int separatorLength = 0;
        while (separatorReader.hasMore()) {
            int codePoint = separatorReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            separatorChars[separatorLength] = ReflectionHelper.decodeMixedCodePoint(offset, baseShift + separatorLength, mixShift, codec);
            separatorLength++;
        }
        SoftPosLogger.e(simpleName, message.append(new String(separatorChars, 0, separatorLength)).append(str).toString());
        // The callback receives E121's numeric code as the main code and the SDK's own code i as
        // the sub-code, with the SDK text unchanged.
        PinAppSession.getCallback(this.completer.service).reportCodeError(InternalErrorCodes.E121.getCode(), i, str);
    }
}
