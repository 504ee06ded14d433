/*
 * When run, builds a log event from a request and queues it with LogWorker. It also offers a
 * static helper that decodes a scaled offset from three bytes. sendLog serializes the request to
 * JSON with Moshi, puts a decoded prefix before it to form the payload, and adds an event name, a
 * log tag and a device secure ID before handing the LogEventRequest to LogWorker.addLog.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.model.request.LogEventRequest;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.HashMap;

public class LogTask implements Runnable {
    final ScaRequest request;
    final LogEventDispatcher dispatcher;

    public LogTask(LogEventDispatcher dispatcher, ScaRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        sendLog(30584);
    }

    /**
     * Reads three bytes from start, so data needs at least start + 3 elements. The fourth byte of
     * the buffer is zero.
     */
    public static int decodeOffset(byte[] data, int start, boolean bigEndian) {
        byte b0 = data[start];
        // carry-propagating addition: next = start + 1
        int next = start;
        // Adds one to start by carry propagation, giving the index of the second byte.
        int carry = 1;
        while (carry != 0) {
            int sum = next ^ carry;
            carry = (carry & next) << 1;
            next = sum;
        }
        byte b1 = data[next];
        byte b2 = data[start + 2];
        byte[] padded = new byte[4];
        padded[0] = b0;
        padded[1] = b1;
        padded[SecureRandomSource.nextInt2() ^ 0x3a014949] = b2;
        padded[3] = 0;
        // The four bytes are read as an int in the requested byte order and shifted right 5 bits
        // without sign, which leaves at most 27 bits.
        int raw = (int) RuleChain.readValue(padded, 0, AbiType.INT_TYPE, bigEndian) >>> 5;
        int seed = SeedGenerator.nextInt();
        // The mask is the complement of seed XOR a constant. Since the shifted value is below
        // 2^27, multiplying by 4 gives a non-negative multiple of 4 no larger than 2^29 - 4.
        return (raw & ((~seed | 0x94f7f529) & (0x6b080ad6 | seed))) * 4;
    }

    private Object sendLog(int key, Object... outEnc) {
        Object result = null;
        // Nothing is logged unless the key's remainder by the SaltSource-derived divisor is 992;
        // run's fixed key depends on this.
        int cond = key % (SaltSource.nextInt() ^ 0xf9edff39);
        if (cond == 992) {
            HashMap<String, String> requestFields = new HashMap<>();
            // A new Moshi instance and adapter are built on every call. The request is serialized
            // here and again for the payload below.
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<ScaRequest> adapter = moshi.adapter(ScaRequest.class);

            String requestJson = adapter.toJson(this.request);

            // decode the map key character by character
            short keyLow = (short) (RandomSource2.nextRandom() ^ 0xffff965f);
            int keySeed = RandomSource2.nextRandom();
            short keyHigh = (short) (~keySeed & ~0x44dc | 0x44dc & keySeed);
            int[] keyChars = new int[21];
            CharReader keyReader = new CharReader("");
            int keyLength = 0;
            while (true) {
                boolean hasNext = keyReader.hasNext();
                int carry = 1;
                if (!hasNext) {
                    break;
                }
                int c = keyReader.next();
                CharCodec codec = CharCodec.of(c);
                // decodeChar receives the low key, the index, the encoded value and the high key,
                // plus the codec that turns the result back into a character.
                keyChars[keyLength] = SoftPosHelpers.decodeChar(keyLow, keyLength, codec.toValue(c), keyHigh, codec);
                while (carry != 0) {
                    int sum = keyLength ^ carry;
                    carry = (keyLength & carry) << 1;
                    keyLength = sum;
                }
            }
            requestFields.put(new String(keyChars, 0, keyLength), requestJson);

            HashMap<String, String> logRequest = new HashMap<>();
            String value = EventNames.decode(2);

            // decode the payload prefix
            StringBuilder builder = new StringBuilder();
            int prefixSeed = SaltSource.nextInt();
            short prefixKey = (short) (~prefixSeed & ~0x2930 | 0x2930 & prefixSeed);
            int[] prefixChars = new int[13];
            CharReader prefixReader = new CharReader("");
            int prefixLength = 0;
            while (prefixReader.hasNext()) {
                int c = prefixReader.next();
                CharCodec codec = CharCodec.of(c);
                int v = codec.toValue(c);
                // shift is key plus index, added by carry propagation; each character is the
                // encoded value minus shift.
                int shift = prefixKey;
                int carry = prefixLength;
                while (carry != 0) {
                    int sum = shift ^ carry;
                    carry = (carry & shift) << 1;
                    shift = sum;
                }
                prefixChars[prefixLength] = codec.fromValue(v - shift);
                // (n | 1) + (n & 1) equals n + 1.
                prefixLength = (prefixLength | 1) + (prefixLength & 1);
            }
            SoftPosHelpers.appendDecodedChars(prefixChars, 0, prefixLength, builder);
            String payload = builder.append(adapter.toJson(this.request)).toString();

            String appVersion = LogEventDispatcher.getLogTag();
            String deviceId = DeviceInfo4.getInstance().getSecureId();

            // logRequest is still empty here. The event name comes from EventNames.decode(2), and
            // the fourth argument comes from LogEventDispatcher.getLogTag.
            LogEventRequest logEventRequest = new LogEventRequest(value, payload, logRequest, appVersion, deviceId);

            LogWorker.addLog(logEventRequest);
        }
        return result;
    }

    public Object dispatch(int __alt, Object... __vargs) {
        return sendLog(__alt, __vargs);
    }
}
