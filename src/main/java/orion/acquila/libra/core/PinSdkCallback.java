/*
 * Receives PIN SDK results: onSuccess and onError each forward to handleResult with a fixed
 * opcode, and the branch that runs depends on that opcode modulo a value derived at run time. The
 * error branch logs a message built from assembled text, the code and the message, then reports
 * E124 or E122 to owner.source.callback. The success branch looks up one entry of the result map,
 * hex-encodes it, logs it, and then either reports E123 or signals success. The callback on
 * owner.source is read at call time, and when it is null only logging happens.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.softpos.pin.sdk.IPinSdkReceiver;

import java.util.Map;

class PinSdkCallback implements IPinSdkReceiver {

    final KeyVersionTask owner;

    public PinSdkCallback(KeyVersionTask owner) {
        this.owner = owner;
    }

    /**
     * Each text fragment is assembled the same way: code points are read one by one, a CharCodec
     * is chosen per code point, and a keyed transform writes the result into a fixed-size int
     * buffer, so a longer input would overflow that buffer with ArrayIndexOutOfBoundsException.
     */
    private Object handleResult(int opcode, Object... args) {

        switch (opcode % (0xf9edff39 ^ SeededRandom.getIntValue())) {

            case 1: {

                // The cast unboxes an Integer, so a null first argument throws
                // NullPointerException.
                int errorCode = (Integer) args[0];

                String message = (String) args[1];

                String simpleName = this.getClass().getSimpleName();

                StringBuilder builder = new StringBuilder();
                short keyState = (short) (RandomSource2.nextRandom() ^ 0xffff9f71);

                int[] buffer = new int[28];
                {
                    StringCodeReader reader = new StringCodeReader("");
                    int writeIndex = 0;
                    while (reader.hasMore()) {
                        int cp = reader.readCodePoint();

                        CharCodec codec = CharCodec.select(cp);

                        int base = codec.offset(cp);
                        int step = keyState + keyState;
                        buffer[writeIndex] = ReflectionHelper.decodeChar(step & writeIndex, step | writeIndex, base, codec);
                        // (w | 1) + (w & 1) equals w + 1 because a + b = (a | b) + (a & b); for
                        // example w = 2 gives 3 + 0 = 3, and w = 3 gives 3 + 1 = 4.
                        writeIndex = (writeIndex | 1) + (writeIndex & 1);
                    }
                    builder.append(new String(buffer, 0, writeIndex)).append(errorCode);
                }

                short keyState2 = (short) (SecureRandomSource.nextInt2() ^ 0x1f4b);

                int[] buffer2 = new int[3];
                {
                    StringCodeReader reader = new StringCodeReader("");
                    int writeIndex = 0;
                    while (reader.hasMore()) {
                        int cp = reader.readCodePoint();

                        CharCodec codec = CharCodec.select(cp);

                        int base = codec.offset(cp);
                        // step is twice keyState2 plus the current position, so the amount
                        // subtracted grows by one per character.
                        int step = keyState2 + keyState2 + writeIndex;
                        buffer2[writeIndex] = codec.transform(base - step);
                        writeIndex = (writeIndex | 1) + (writeIndex & 1);
                    }
                    builder.append(new String(buffer2, 0, writeIndex)).append(message);
                }

                SoftPosLogger.e(simpleName, builder.toString());

                if (owner.source.callback != null) {
                    int limit = PinAppSession.getMaxRetries();
                    int seed = RandomSource2.nextRandom();
                    // (~s | k) & (s | ~k) with k = 0x4405 and ~k = 0xffffbbfa is the bitwise
                    // complement of s ^ 0x4405.
                    short decoded = (short) ((~seed | 0x4405) & (seed | 0xffffbbfa));
                    short updateKey = (short) (RandomSource2.nextRandom() ^ 0xffffc208);

                    int[] buffer3 = new int[3];
                    int length3;
                    {
                        StringCodeReader reader = new StringCodeReader("");

                        int writeIndex = 0;
                        while (reader.hasMore()) {
                            int cp = reader.readCodePoint();

                            CharCodec codec = CharCodec.select(cp);

                            int base = codec.offset(cp);

                            short[] source = ReflectiveLoader.table;
                            // The shared table is indexed by position modulo its length, so its
                            // keys repeat cyclically; an empty table would make the modulo throw
                            // ArithmeticException.
                            short tableKey = source[writeIndex % source.length];
                            int step = writeIndex * updateKey + decoded;

                            // (~t | ~s) & (t | s) is t ^ s, so each character is shifted by the
                            // table key XOR the position-scaled step.
                            buffer3[writeIndex] = codec.transform(base - ((~tableKey | ~step) & (tableKey | step)));
                            writeIndex++;
                        }

                        length3 = writeIndex;
                    }

                    String decodedText = new String(buffer3, 0, length3);
                    // A code equal to PinAppSession.getMaxRetries() is reported as E124 and
                    // returns early, so E122 is sent only for other codes and never both.
                    if (errorCode == limit) {
                        owner.source.callback.onError(
                                InternalErrorCodes.E124,
                                errorCode
                                        + decodedText
                                        + message);
                        return null;
                    }
                    owner.source.callback.onError(
                            InternalErrorCodes.E122,
                            errorCode
                                    + decodedText
                                    + message);
                }
                break;
            }

            case 2: {
                // Unchecked cast; the map entries are read as byte arrays when the looked-up value
                // is hex-encoded.
                Map<String, byte[]> data = (Map<String, byte[]>) args[0];

                int seed = SecureRandomSource.nextInt2();
                // 0xfffffb1e is ~0x4e1, so (~s | ~k) & (s | k) reduces to seed ^ 0x4e1.
                short decoded = (short) ((~seed | 0xfffffb1e) & (seed | 0x4e1));
                short updateKey = (short) (SecureRandomSource.nextInt2() ^ 0x6c1);

                int[] buffer = new int[6];
                String mapKey;
                {
                    StringCodeReader reader = new StringCodeReader("");

                    int writeIndex = 0;
                    while (reader.hasMore()) {
                        int cp = reader.readCodePoint();
                        CharCodec codec = CharCodec.select(cp);

                        int base = codec.offset(cp);
                        int step = writeIndex * updateKey;
                        // The subtracted key is the position times updateKey XOR decoded, so it
                        // changes with every character.
                        buffer[writeIndex] = codec.transform(base - ((~step | ~decoded) & (step | decoded)));
                        writeIndex++;
                    }
                    mapKey = new String(buffer, 0, writeIndex);
                }

                String valueHex = ByteCodec.bytesToUpperHex(data.get(mapKey));

                StringBuilder builder2 = new StringBuilder();
                int seed2 = LazySlotState.getCachedInt();
                // (~s & k) | (~k & s) is s ^ 0x21e.
                short decoded2 = (short) (~seed2 & 0x21e | ~0x21e & seed2);
                short updateKey2 = (short) (LazySlotState.getCachedInt() ^ 0x689e);

                int[] buffer2 = new int[22];
                String logPrefix;
                {
                    StringCodeReader reader = new StringCodeReader("");
                    int writeIndex = 0;
                    while (reader.hasMore()) {
                        int cp = reader.readCodePoint();

                        CharCodec codec = CharCodec.select(cp);

                        int base = codec.offset(cp);
                        // (d & w) + (d | w) equals d + w, and the next line likewise adds base,
                        // making each code base + decoded2 + writeIndex + updateKey2.
                        int add1 = (decoded2 & writeIndex) + (decoded2 | writeIndex);
                        int add2 = (add1 & base) + (base | add1) + updateKey2;

                        buffer2[writeIndex] = codec.transform(add2);
                        writeIndex = (writeIndex | 1) + (writeIndex & 1);
                    }
                    logPrefix = new String(buffer2, 0, writeIndex);
                }

                SoftPosLogger.d(
                        builder2.append(logPrefix).append(valueHex).toString()
                );

                if (owner.source.callback != null) {
                    int seed3 = SeededRandom.getIntValue();
                    // (~s & ~k) | (k & s) is the complement of seed3 ^ 0x417f.
                    short decoded3 = (short) (~seed3 & ~0x417f | 0x417f & seed3);

                    int[] buffer4 = new int[24];
                    int length4;
                    {
                        StringCodeReader reader = new StringCodeReader("");

                        int writeIndex = 0;
                        while (reader.hasMore()) {
                            int cp = reader.readCodePoint();

                            CharCodec codec = CharCodec.select(cp);

                            int base = codec.offset(cp);

                            int step = (decoded3 & writeIndex) + (decoded3 | writeIndex);

                            buffer4[writeIndex] = codec.transform((step & base) + (base | step));

                            int key = 1;
                            // Carry-propagation loop that adds 1 to writeIndex; for example 3
                            // becomes 2 with carry 2, then 0 with carry 4, then 4.
                            while (key != 0) {
                                int temp = writeIndex ^ key;
                                key = (writeIndex & key) << 1;
                                writeIndex = temp;
                            }
                        }
                        length4 = writeIndex;
                    }

                    // Compares the hex value case-insensitively with the first length4 assembled
                    // code points; a match is reported as E123 with an empty description.
                    if (SoftPosHelpers.equalsDecodedIgnoreCase(0, length4, valueHex, buffer4)) {
                        owner.source.callback.onError(
                                InternalErrorCodes.E123,
                                ""
                        );
                        return null;
                    }
                    // The result map is not passed on; the callback only receives null with
                    // ActionType.SUCCESS.
                    owner.source.callback.onSuccess(null, ActionType.SUCCESS);
                }
                break;
            }
        }
        // A remainder other than the two handled cases does nothing and returns null.
        return null;
    }


    public Object invoke(int opcode, Object... args) {
        return handleResult(opcode, args);
    }

    public void onSuccess(Map<String, byte[]> result) {
        handleResult(43157, result);
    }


    public void onError(int errorCode, String message) {
        handleResult(104806, errorCode, message);
    }
}
