/*
 * Receives the outcome of a PIN entry from the SDK and forwards it to the owning PinRequestTask's
 * callback. The two public callbacks and invokeMember all funnel into one private dispatch method,
 * which picks a branch from the remainder of a numeric id. The error branch logs the code and
 * message, chooses an internal error code by comparing the code with the session's maximum
 * retries, and records a log event. The result branch builds map keys from decoded code points,
 * reads byte-array entries into a PinBlockRequest and an AttestationData, and hands the
 * attestation to a reporter obtained by reflection. Only after that does it pass the request to
 * the callback, and every throwable leaves dispatch unchecked through sneakyThrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;
import com.softpos.pin.sdk.IPinSdkReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Holds no state besides the task reference, so every outcome handled here is reported to that one
 * task's callback.
 */
class PinSdkReceiver implements IPinSdkReceiver {
    /**
     * Supplies the callback that receives success, failure and error outcomes, and the pinHost
     * used to fetch the dummy PAN index; it is read only inside dispatch.
     */
    final PinRequestTask task;

    /**
     * Stores the task without a null check; a null task shows up only when dispatch first touches
     * the callback or pinHost, and that NullPointerException then leaves through sneakyThrow.
     */
    public PinSdkReceiver(PinRequestTask task) {
        this.task = task;
    }

    // Routes calls by member id: 1 handles an SDK error, 2 handles the SDK result map.
    private Object dispatch(int id, Object... args) {
        // The whole body sits in one try so that reflective checked exceptions, bad casts and
        // arithmetic errors all reach the single catch and are rethrown unchecked; a divisor of
        // zero on the next line would surface there as ArithmeticException.
        try {
            // The divisor is a seed value XORed with a fixed constant, so the branch depends on
            // that seed at run time and not on the literal ids alone; Java's % keeps the
            // dividend's sign, and with a divisor of 10 the id 46856 would give 6 and 34525 would
            // give 5.
            int member = id % (DispatchSeed.value() ^ 0xf9edff39);
            // Any remainder outside the two handled branches returns null without touching the
            // task, so that outcome is silently dropped.
            if (member != 1) {
                if (member != 2) {
                    return null;
                }
                // This branch expects args[0] to be a Map whose values are byte arrays, the shape
                // onSuccess passes; each value is cast to byte[] when it is read.
                Map map = (Map) args[0];
                int seed = BuildSeed.value();
                // The status entry is looked up under a key that WorkerTask.decode builds from a
                // seed-derived short; the bytes become a String used both for logging and for the
                // check below.
                String status = ByteCodec.bytesToString((byte[]) map.get(WorkerTask.decode("", (short) (~seed & 0x35d5 | ~0x35d5 & seed))));
                StringBuilder builder = new StringBuilder();
                // Two shorts come from the same seed XORed with different constants; key1 plus the
                // index forms the offset, and key2 is passed unchanged to
                // ReflectionHelper.decodeKeyed.
                short key1 = (short) (DecodeSeed.value() ^ 0xffffdf29);
                short key2 = (short) (DecodeSeed.value() ^ 0xfffffd55);
                // The array holds at most 17 decoded code points, and writing past that throws
                // ArrayIndexOutOfBoundsException, so its size has to match the encoded text.
                int[] codes1 = new int[17];
                StringCodeReader reader1 = new StringCodeReader("");
                int length1 = 0;
                // Each pass reads one code point, lets IntCodec.select pick a codec for it and
                // runs it through that codec's decode; a key that depends on the position is then
                // applied, so the same character can decode differently at different indices.
                while (reader1.hasMore()) {
                    int codePoint = reader1.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int decoded = codec.decode(codePoint);
                    int sum = key1;
                    int carry = length1;
                    // Carry-propagating addition: XOR adds without carries, AND shifted left
                    // supplies the carries, and the loop stops when none remain, leaving sum =
                    // key1 + length1. For 5 + 3 the steps are (6, carry 2), (4, carry 4), (0,
                    // carry 8), (8, carry 0), giving 8.
                    while (carry != 0) {
                        int next = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = next;
                    }
                    codes1[length1] = ReflectionHelper.decodeKeyed(decoded, sum, key2, codec);
                    int step = 1;
                    // The same carry loop with a step of 1 increments length1; from 3 (binary 011)
                    // it passes through 2 and 0 before settling at 4, which is the next write
                    // index and, at the end, the decoded length.
                    while (step != 0) {
                        int next = length1 ^ step;
                        step = (step & length1) << 1;
                        length1 = next;
                    }
                }
                // The decoded text is the prefix and the raw status follows it; only the first
                // length1 slots are turned into characters, so unused array slots never appear in
                // the log.
                SoftPosLogger.d(builder.append(new String(codes1, 0, length1)).append(status).toString());
                // Decodes the reference text, at most two code points, that the status is checked
                // against; decodeIndexed gets key3 and the current index.
                short key3 = (short) (DecodeSeed.value() ^ 0xffff8e8e);
                int[] codes2 = new int[2];
                StringCodeReader reader2 = new StringCodeReader("");
                int length2 = 0;
                while (reader2.hasMore()) {
                    int codePoint = reader2.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    codes2[length2] = ReflectionHelper.decodeIndexed(key3, length2, codec.decode(codePoint), codec);
                    int step = 1;
                    while (step != 0) {
                        int next = length2 ^ step;
                        step = (step & length2) << 1;
                        length2 = next;
                    }
                }
                // A request is built and delivered only when this helper accepts the status
                // against the reference code points. Otherwise the callback gets onFailure with
                // E123 and an empty message, and no attestation is reported.
                if (SoftPosHelpers.equalsDecodedIgnoreCase(0, length2, status, codes2)) {
                    StringBuilder builder1 = new StringBuilder();
                    // (~s | 0xffff8296) & (s | 0x7d69) reduces to s ^ 0x7d69, because 0xffff8296
                    // is the complement of 0x7d69. key5 is the same XOR written as ~s & c | ~c &
                    // s.
                    int seed1 = ExtraSeed.value();
                    short key4 = (short) ((~seed1 | 0xffff8296) & (seed1 | 0x7d69));
                    int seed2 = ExtraSeed.value();
                    short key5 = (short) (~seed2 & 0x1727 | ~0x1727 & seed2);
                    int[] codes3 = new int[26];
                    StringCodeReader reader3 = new StringCodeReader("");
                    int length3 = 0;
                    while (reader3.hasMore()) {
                        int codePoint = reader3.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // At each position this subtracts key4 plus the index, then adds key5
                        // through the carry loop, and passes the result to the codec's transform.
                        int sum = codec.decode(codePoint) - (key4 + length3);
                        int carry = key5;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        codes3[length3] = codec.transform(sum);
                        int step = 1;
                        while (step != 0) {
                            int next = length3 ^ step;
                            step = (step & length3) << 1;
                            length3 = next;
                        }
                    }
                    // append returns the same builder, so builder2 is builder1, and the decoded
                    // text becomes the prefix of the next log line.
                    StringBuilder builder2 = builder1.append(new String(codes3, 0, length3));
                    int seed3 = OffsetSeed.value();
                    short key6 = (short) ((~seed3 | 0xffff987c) & (seed3 | 0x6783));
                    int[] codes4 = new int[6];
                    StringCodeReader reader4 = new StringCodeReader("");
                    int length4 = 0;
                    while (reader4.hasMore()) {
                        int codePoint = reader4.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        // The shared ReflectiveLoader table is cycled by index, so position i uses
                        // table[i % table.length]; with 4 entries, position 5 uses entry 1. An
                        // empty table would make the modulo throw ArithmeticException.
                        short[] table = ReflectiveLoader.table;
                        short tableKey = table[length4 % table.length];
                        int doubled = key6 + key6;
                        // (a & b) + (a | b) equals a + b, so sum is 2·key6 + index; for a = 6 and
                        // b = 3 that is 2 + 7 = 9. The next line XORs sum with the table entry to
                        // make the mask, which the same identity then adds to the decoded value.
                        int sum = (doubled & length4) + (doubled | length4);
                        int mask = ~tableKey & sum | ~sum & tableKey;
                        codes4[length4] = codec.transform((mask & decoded) + (mask | decoded));
                        length4++;
                    }
                    // The decoded text names the map entry whose bytes are logged after the prefix
                    // built above.
                    SoftPosLogger.d(builder2.append(ByteCodec.bytesToString((byte[]) map.get(new String(codes4, 0, length4)))).toString());
                    // The request is filled one field at a time, and each field's map key is
                    // decoded just before it is read.
                    PinBlockRequest request = new PinBlockRequest();
                    int seed4 = OriginSeed.value();
                    // ~s & ~c | c & s is the complement of s ^ c, so key7 is an XNOR of the seed
                    // with 0x2a55.
                    short key7 = (short) (~seed4 & ~0x2a55 | 0x2a55 & seed4);
                    int[] codes5 = new int[8];
                    StringCodeReader reader5 = new StringCodeReader("");
                    int length5 = 0;
                    while (reader5.hasMore()) {
                        int codePoint = reader5.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        // sum starts at 2·key7; the first carry loop adds the index and the second
                        // adds the decoded value, so each output is transform(decoded + 2·key7 +
                        // index).
                        int sum = key7 + key7;
                        int carry = length5;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        while (decoded != 0) {
                            int next = sum ^ decoded;
                            decoded = (decoded & sum) << 1;
                            sum = next;
                        }
                        codes5[length5] = codec.transform(sum);
                        int step = 1;
                        while (step != 0) {
                            int next = length5 ^ step;
                            step = (step & length5) << 1;
                            length5 = next;
                        }
                    }
                    // The key serial number field takes whatever ByteCodec.bytesToString makes of
                    // the bytes stored under this decoded key.
                    request.setIpekPekKsn(ByteCodec.bytesToString((byte[]) map.get(new String(codes5, 0, length5))));
                    StringBuilder builder3 = new StringBuilder();
                    // This log text is decoded by passing key8 twice, together with the index, to
                    // SoftPosHelpers.subtractSumAndTransform.
                    short key8 = (short) (BuildSeed.value() ^ 0x30a6);
                    int[] codes6 = new int[12];
                    StringCodeReader reader6 = new StringCodeReader("");
                    int length6 = 0;
                    while (reader6.hasMore()) {
                        int codePoint = reader6.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        codes6[length6] = SoftPosHelpers.subtractSumAndTransform(key8, key8, length6, codec.decode(codePoint), codec);
                        // (x | 1) + (x & 1) equals x + 1 for any int: for x = 4 it is 5 + 0, and
                        // for x = 5 it is 5 + 1 = 6.
                        length6 = (length6 | 1) + (length6 & 1);
                    }
                    SoftPosLogger.d(builder3.append(new String(codes6, 0, length6)).toString());
                    int seed5 = OffsetSeed.value();
                    // Both keys are the seed XORed with a constant, since 0xffffe50c is the
                    // complement of 0x1af3.
                    short key9 = (short) (~seed5 & 0x4a4c | ~0x4a4c & seed5);
                    int seed6 = OffsetSeed.value();
                    short key10 = (short) ((~seed6 | 0xffffe50c) & (seed6 | 0x1af3));
                    int[] codes7 = new int[10];
                    StringCodeReader reader7 = new StringCodeReader("");
                    int length7 = 0;
                    while (reader7.hasMore()) {
                        int codePoint = reader7.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] table = ReflectiveLoader.table;
                        short tableKey = table[length7 % table.length];
                        // The offset is index·key10 + key9; it is XORed with the cycled table
                        // entry, and the result is subtracted from the decoded value.
                        int sum = length7 * key10;
                        int carry = key9;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        codes7[length7] = codec.transform(decoded - (tableKey ^ sum));
                        length7 = (length7 | 1) + (length7 & 1);
                    }
                    // The PIN block field is filled from the entry under this decoded key.
                    request.setPinBlock(ByteCodec.bytesToString((byte[]) map.get(new String(codes7, 0, length7))));
                    StringBuilder builder4 = new StringBuilder();
                    int seed7 = OffsetSeed.value();
                    short key11 = (short) ((~seed7 | 0xfffff272) & (seed7 | 0xd8d));
                    int seed8 = OffsetSeed.value();
                    short key12 = (short) (~seed8 & 0x32e3 | ~0x32e3 & seed8);
                    int[] codes8 = new int[19];
                    StringCodeReader reader8 = new StringCodeReader("");
                    int length8 = 0;
                    while (reader8.hasMore()) {
                        int codePoint = reader8.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        int product = length8 * key12;
                        // (~a & b | ~b & a) is plain XOR, so this subtracts key11 ^ (index·key12)
                        // from the decoded value.
                        codes8[length8] = codec.transform(decoded - (~key11 & product | ~product & key11));
                        int step = 1;
                        while (step != 0) {
                            int next = length8 ^ step;
                            step = (step & length8) << 1;
                            length8 = next;
                        }
                    }
                    SoftPosLogger.d(builder4.append(new String(codes8, 0, length8)).toString());
                    // key13 is an XOR of the seed and key14 an XNOR, with different constants.
                    short key13 = (short) (GuardSeed.value() ^ 0xffffad27);
                    int seed9 = GuardSeed.value();
                    short key14 = (short) (~seed9 & ~0x6894 | 0x6894 & seed9);
                    int[] codes9 = new int[6];
                    StringCodeReader reader9 = new StringCodeReader("");
                    int length9 = 0;
                    while (reader9.hasMore()) {
                        int codePoint = reader9.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        int offset = key13 + length9;
                        // The identity gives decoded + key13 + index, and the carry loop then adds
                        // key14.
                        int sum = (offset & decoded) + (decoded | offset);
                        int carry = key14;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = next;
                        }
                        codes9[length9] = codec.transform(sum);
                        length9++;
                    }
                    // The PIN MAC field comes from the entry under this decoded key.
                    request.setPinMac(ByteCodec.bytesToString((byte[]) map.get(new String(codes9, 0, length9))));
                    StringBuilder builder5 = new StringBuilder();
                    short key15 = (short) (OriginSeed.value() ^ 0xffff8cd0);
                    int[] codes10 = new int[16];
                    StringCodeReader reader10 = new StringCodeReader("");
                    int length10 = 0;
                    while (reader10.hasMore()) {
                        int codePoint = reader10.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        int sum = key15;
                        int carry = length10;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = next;
                        }
                        // Adds key15 + index, built by the carry loop, to the decoded value before
                        // transform.
                        codes10[length10] = codec.transform(sum + decoded);
                        int step = 1;
                        while (step != 0) {
                            int next = length10 ^ step;
                            step = (step & length10) << 1;
                            length10 = next;
                        }
                    }
                    SoftPosLogger.d(builder5.append(new String(codes10, 0, length10)).toString());
                    int seed10 = OriginSeed.value();
                    short key16 = (short) (~seed10 & ~0x7b97 | 0x7b97 & seed10);
                    int seed11 = OriginSeed.value();
                    // 0xffff8777 is the complement of 0x7888, so this form is the XNOR of the seed
                    // with 0x7888, the same kind of key as key16.
                    short key17 = (short) ((~seed11 | 0x7888) & (seed11 | 0xffff8777));
                    int[] codes11 = new int[13];
                    StringCodeReader reader11 = new StringCodeReader("");
                    int length11 = 0;
                    while (reader11.hasMore()) {
                        int codePoint = reader11.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        // Multiplication binds tighter than ^, so sum starts as (index·key17) ^
                        // key16, and the loop then adds the decoded value.
                        int sum = length11 * key17 ^ key16;
                        while (decoded != 0) {
                            int next = sum ^ decoded;
                            decoded = (decoded & sum) << 1;
                            sum = next;
                        }
                        codes11[length11] = codec.transform(sum);
                        length11++;
                    }
                    // The MAC key serial number field comes from the entry under this decoded key.
                    request.setPinMacKsn(ByteCodec.bytesToString((byte[]) map.get(new String(codes11, 0, length11))));
                    StringBuilder builder6 = new StringBuilder();
                    int seed12 = RotationSeed.value();
                    short key18 = (short) ((~seed12 | 0x4a34) & (seed12 | 0xffffb5cb));
                    short key19 = (short) (RotationSeed.value() ^ 0xffffcfea);
                    int[] codes12 = new int[23];
                    StringCodeReader reader12 = new StringCodeReader("");
                    int length12 = 0;
                    while (reader12.hasMore()) {
                        int codePoint = reader12.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // key18 & index and key18 | index are passed separately, and by the
                        // identity above they sum to key18 + index; key19 is passed unchanged.
                        codes12[length12] = ReflectionHelper.decodeMixed(key18 & length12, key18 | length12, codec.decode(codePoint), key19, codec);
                        length12 = (length12 & 1) + (length12 | 1);
                    }
                    SoftPosLogger.d(builder6.append(new String(codes12, 0, length12)).toString());
                    // The dummy PAN index does not come from the map. It comes from
                    // PinAppSession.getNonce for the task's pinHost and is logged right after
                    // being set, so the logged value is the stored one.
                    request.setDummyPanIndex(PinAppSession.getNonce(this.task.pinHost));
                    StringBuilder builder7 = new StringBuilder();
                    short key20 = (short) (DecodeSeed.value() ^ 0xffff932c);
                    int[] codes13 = new int[22];
                    StringCodeReader reader13 = new StringCodeReader("");
                    int length13 = 0;
                    while (reader13.hasMore()) {
                        int codePoint = reader13.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // Subtracts key20 ^ index from each decoded value.
                        codes13[length13] = codec.transform(codec.decode(codePoint) - (key20 ^ length13));
                        length13++;
                    }
                    SoftPosLogger.d(builder7.append(new String(codes13, 0, length13)).append(request.getDummyPanIndex()).toString());
                    int seed13 = OriginSeed.value();
                    short key21 = (short) (~seed13 & ~0x381 | 0x381 & seed13);
                    int[] codes14 = new int[15];
                    StringCodeReader reader14 = new StringCodeReader("");
                    int length14 = 0;
                    while (reader14.hasMore()) {
                        int codePoint = reader14.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        // Chained additions give 2·key21, then 3·key21, then plus the index, then
                        // plus the decoded value; with key21 = 2, index 1 and decoded 10 that is 6
                        // + 1 + 10 = 17 before transform.
                        int sum = key21 + key21;
                        int carry = key21;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        int indexCarry = length14;
                        while (indexCarry != 0) {
                            int next = sum ^ indexCarry;
                            indexCarry = (sum & indexCarry) << 1;
                            sum = next;
                        }
                        while (decoded != 0) {
                            int next = sum ^ decoded;
                            decoded = (decoded & sum) << 1;
                            sum = next;
                        }
                        codes14[length14] = codec.transform(sum);
                        int step = 1;
                        while (step != 0) {
                            int next = length14 ^ step;
                            step = (step & length14) << 1;
                            length14 = next;
                        }
                    }
                    // The combined MAC key serial number field comes from the entry under this
                    // decoded key.
                    request.setIpekPekMacKsn(ByteCodec.bytesToString((byte[]) map.get(new String(codes14, 0, length14))));
                    StringBuilder builder8 = new StringBuilder();
                    int seed14 = DecodeSeed.value();
                    short key22 = (short) ((~seed14 | 0xab7) & (seed14 | 0xfffff548));
                    int seed15 = DecodeSeed.value();
                    short key23 = (short) (~seed15 & ~0x4e18 | 0x4e18 & seed15);
                    int[] codes15 = new int[23];
                    StringCodeReader reader15 = new StringCodeReader("");
                    int length15 = 0;
                    while (reader15.hasMore()) {
                        int codePoint = reader15.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] table = ReflectiveLoader.table;
                        short tableKey = table[length15 % table.length];
                        // With sum and carry both starting at key22, the loop doubles it to
                        // 2·key22. Adding index·key23 and XORing with the table entry gives the
                        // mask that is added to the decoded value.
                        int carry = key22;
                        int sum = carry;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        int product = length15 * key23;
                        int total = (sum & product) + (sum | product);
                        int mask = (tableKey | total) & (~tableKey | ~total);
                        codes15[length15] = codec.transform((mask & decoded) + (decoded | mask));
                        int step = 1;
                        while (step != 0) {
                            int next = length15 ^ step;
                            step = (step & length15) << 1;
                            length15 = next;
                        }
                    }
                    SoftPosLogger.d(builder8.append(new String(codes15, 0, length15)).toString());
                    // Attestation fields are read from the same map after every request field is
                    // set, and the request is delivered only after the attestation has been
                    // reported.
                    AttestationData attestation = new AttestationData();
                    short key24 = (short) (DecodeSeed.value() ^ 0xffffa08d);
                    int[] codes16 = new int[19];
                    StringCodeReader reader16 = new StringCodeReader("");
                    int length16 = 0;
                    while (reader16.hasMore()) {
                        int codePoint = reader16.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        int doubled = key24 + key24;
                        // doubled & key24 and doubled | key24 together sum to 3·key24; both parts
                        // go to subtractSumAndTransform together with the index.
                        codes16[length16] = SoftPosHelpers.subtractSumAndTransform(doubled & key24, doubled | key24, length16, decoded, codec);
                        length16++;
                    }
                    // The attestation token comes from the entry under this decoded key.
                    attestation.setAttestToken(ByteCodec.bytesToString((byte[]) map.get(new String(codes16, 0, length16))));
                    StringBuilder builder9 = new StringBuilder();
                    int seed16 = DispatchSeed.value();
                    short key25 = (short) (~seed16 & ~0x4d37 | 0x4d37 & seed16);
                    int[] codes17 = new int[28];
                    StringCodeReader reader17 = new StringCodeReader("");
                    int length17 = 0;
                    while (reader17.hasMore()) {
                        int codePoint = reader17.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // Adds key25 ^ index to each decoded value.
                        codes17[length17] = codec.transform((key25 ^ length17) + codec.decode(codePoint));
                        length17 = (length17 | 1) + (length17 & 1);
                    }
                    SoftPosLogger.d(builder9.append(new String(codes17, 0, length17)).toString());
                    int seed17 = DispatchSeed.value();
                    short key26 = (short) ((~seed17 | 0x1af4) & (seed17 | 0xffffe50b));
                    int[] codes18 = new int[13];
                    StringCodeReader reader18 = new StringCodeReader("");
                    int length18 = 0;
                    while (reader18.hasMore()) {
                        int codePoint = reader18.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] table = ReflectiveLoader.table;
                        short tableKey = table[length18 % table.length];
                        // sum is key26 + index, and the expression (~t | ~s) & (t | s) below is
                        // the table entry XOR sum, which is subtracted from the decoded value.
                        int sum = (key26 & length18) + (key26 | length18);
                        codes18[length18] = codec.transform(decoded - ((~tableKey | ~sum) & (tableKey | sum)));
                        length18++;
                    }
                    // The attestation MAC comes from the entry under this decoded key.
                    attestation.setAttestMac(ByteCodec.bytesToString((byte[]) map.get(new String(codes18, 0, length18))));
                    StringBuilder builder10 = new StringBuilder();
                    int seed18 = OffsetSeed.value();
                    short key27 = (short) ((~seed18 | 0xfffff8c2) & (seed18 | 0x73d));
                    short key28 = (short) (OffsetSeed.value() ^ 0x685b);
                    int[] codes19 = new int[22];
                    StringCodeReader reader19 = new StringCodeReader("");
                    int length19 = 0;
                    while (reader19.hasMore()) {
                        int codePoint = reader19.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // key27 is split into its AND and OR with the index, and key28 is passed
                        // unchanged to decodeMasked.
                        codes19[length19] = SoftPosHelpers.decodeMasked(key27 & length19, key27 | length19, codec.decode(codePoint), key28, codec);
                        int step = 1;
                        while (step != 0) {
                            int next = length19 ^ step;
                            step = (step & length19) << 1;
                            length19 = next;
                        }
                    }
                    SoftPosLogger.d(builder10.append(new String(codes19, 0, length19)).toString());
                    int seed19 = BuildSeed.value();
                    short key29 = (short) ((~seed19 | 0xffffef52) & (seed19 | 0x10ad));
                    int[] codes20 = new int[9];
                    StringCodeReader reader20 = new StringCodeReader("");
                    int length20 = 0;
                    while (reader20.hasMore()) {
                        int codePoint = reader20.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        codes20[length20] = ReflectionHelper.decodeIndexed(key29, length20, codec.decode(codePoint), codec);
                        length20++;
                    }
                    // The device key serial number comes from the entry under this decoded key.
                    attestation.setDeviceKsn(ByteCodec.bytesToString((byte[]) map.get(new String(codes20, 0, length20))));
                    StringBuilder builder11 = new StringBuilder();
                    int seed20 = BuildSeed.value();
                    short key30 = (short) ((~seed20 | 0xfffff0fe) & (seed20 | 0xf01));
                    int seed21 = BuildSeed.value();
                    short key31 = (short) ((~seed21 | 0xffffde36) & (seed21 | 0x21c9));
                    int[] codes21 = new int[17];
                    StringCodeReader reader21 = new StringCodeReader("");
                    int length21 = 0;
                    while (reader21.hasMore()) {
                        int codePoint = reader21.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // key30 and key31 are both seed XOR constant, and decodeScaled receives
                        // them together with the index.
                        codes21[length21] = ReflectionHelper.decodeScaled(key30, length21, codec.decode(codePoint), key31, codec);
                        int step = 1;
                        while (step != 0) {
                            int next = length21 ^ step;
                            step = (step & length21) << 1;
                            length21 = next;
                        }
                    }
                    SoftPosLogger.d(builder11.append(new String(codes21, 0, length21)).toString());
                    short key32 = (short) (DispatchSeed.value() ^ 0xffff950d);
                    int[] codes22 = new int[16];
                    StringCodeReader reader22 = new StringCodeReader("");
                    int length22 = 0;
                    while (reader22.hasMore()) {
                        int codePoint = reader22.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] table = ReflectiveLoader.table;
                        short tableKey = table[length22 % table.length];
                        // Same pattern as before: 2·key32 + index, XORed with the table entry; the
                        // last loop adds the decoded value into mask, which then holds the result.
                        int carry = key32;
                        int sum = carry;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = next;
                        }
                        int indexCarry = length22;
                        while (indexCarry != 0) {
                            int next = sum ^ indexCarry;
                            indexCarry = (indexCarry & sum) << 1;
                            sum = next;
                        }
                        int mask = (~tableKey | ~sum) & (tableKey | sum);
                        while (decoded != 0) {
                            int next = mask ^ decoded;
                            decoded = (decoded & mask) << 1;
                            mask = next;
                        }
                        codes22[length22] = codec.transform(mask);
                        length22 = (length22 | 1) + (length22 & 1);
                    }
                    // The device MAC comes from the entry under this decoded key.
                    attestation.setDeviceMac(ByteCodec.bytesToString((byte[]) map.get(new String(codes22, 0, length22))));
                    StringBuilder builder12 = new StringBuilder();
                    int seed22 = OriginSeed.value();
                    short key33 = (short) (~seed22 & ~0x4de3 | 0x4de3 & seed22);
                    int[] codes23 = new int[26];
                    StringCodeReader reader23 = new StringCodeReader("");
                    int length23 = 0;
                    while (reader23.hasMore()) {
                        int codePoint = reader23.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        int doubled = key33 + key33;
                        // The AND and OR of 2·key33 with the index sum to 2·key33 + index, and
                        // decodeSummed receives both parts.
                        codes23[length23] = ReflectionHelper.decodeSummed(doubled & length23, doubled | length23, decoded, codec);
                        length23 = (length23 | 1) + (length23 & 1);
                    }
                    SoftPosLogger.d(builder12.append(new String(codes23, 0, length23)).toString());
                    // The acquirer id comes from SoftPosInfo and not from the result map.
                    attestation.setAcquirerId(SoftPosInfo.getAcquirerId());
                    int seed23 = BuildSeed.value();
                    short key34 = (short) ((~seed23 | 0xffffb0fa) & (seed23 | 0x4f05));
                    int[] codes24 = new int[25];
                    StringCodeReader reader24 = new StringCodeReader("");
                    int length24 = 0;
                    while (reader24.hasMore()) {
                        int codePoint = reader24.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        int doubled = key34 + key34;
                        codes24[length24] = ReflectionHelper.decodeIndexed(doubled & length24, doubled | length24, decoded, codec);
                        length24++;
                    }
                    // Loads a class by the name in the first length24 decoded code points; if the
                    // lookup throws, the throwable leaves dispatch through the outer catch before
                    // either callback is called.
                    Class reporterClass = ReflectionHelper.classForName(0, length24, codes24);
                    short key35 = (short) (RotationSeed.value() ^ 0xffffaae9);
                    short key36 = (short) (RotationSeed.value() ^ 0xffff82b4);
                    int[] codes25 = new int[2];
                    StringCodeReader reader25 = new StringCodeReader("");
                    int length25 = 0;
                    while (reader25.hasMore()) {
                        int codePoint = reader25.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] table = ReflectiveLoader.table;
                        short tableKey = table[length25 % table.length];
                        int product = length25 * key36;
                        int sum = (product & key35) + (product | key35);
                        // Subtracts (index·key36 + key35) XORed with the table entry.
                        codes25[length25] = codec.transform(decoded - (~tableKey & sum | ~sum & tableKey));
                        int step = 1;
                        while (step != 0) {
                            int next = length25 ^ step;
                            step = (step & length25) << 1;
                            length25 = next;
                        }
                    }
                    // Static accessor on the reporter class, resolved reflectively
                    Method getter = SoftPosHelpers.findMethod(codes25, 0, length25, reporterClass, null);
                    // Method.invoke takes the null argument array as an empty argument list, so
                    // the accessor must take no parameters; the null receiver works only for a
                    // static method.
                    Object reporter;
                    try {
                        // setAccessible is called before invoke so that a non-public accessor can
                        // be called without IllegalAccessException.
                        getter.setAccessible(true);
                        reporter = getter.invoke(null, null);
                    } catch (InvocationTargetException e) {
                        // Unwraps the accessor's own exception so that it, not the reflective
                        // wrapper, passes through the outer catch and sneakyThrow.
                        throw e.getCause();
                    }
                    ((AttestationReporter) reporter).report(attestation);
                    // The callback gets the request only after report returns normally; a throw
                    // from report or from the cast skips onSuccess2.
                    this.task.callback.onSuccess2(request);
                    return null;
                }
                // Reached when the status check fails; at this point only the status has been read
                // from the map.
                this.task.callback.onFailure(InternalErrorCodes.E123, "");
                return null;
            }
            // This branch expects an Integer code in args[0] and a String message in args[1], the
            // order onError passes them; a null code would throw NullPointerException on unboxing.
            int code = (Integer) args[0];
            String message = (String) args[1];
            // The runtime simple class name is used as the log tag.
            String simpleName = getClass().getSimpleName();
            StringBuilder builder = new StringBuilder();
            int seed = OriginSeed.value();
            short key1 = (short) (~seed & ~0x67ed | 0x67ed & seed);
            int[] codes1 = new int[28];
            StringCodeReader reader1 = new StringCodeReader("");
            int length1 = 0;
            while (reader1.hasMore()) {
                int codePoint = reader1.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int decoded = codec.decode(codePoint);
                // sum becomes 2·key1, and the second loop adds key1 again, so decodeIndexed gets
                // 3·key1 with the index; with key1 = 4 that is 12.
                int carry = key1;
                int sum = carry;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                int keyCarry = key1;
                while (keyCarry != 0) {
                    int next = sum ^ keyCarry;
                    keyCarry = (keyCarry & sum) << 1;
                    sum = next;
                }
                codes1[length1] = ReflectionHelper.decodeIndexed(sum, length1, decoded, codec);
                length1 = (length1 | 1) + (length1 & 1);
            }
            // The error log line is the decoded prefix, the numeric code, a short decoded
            // separator, then the message.
            StringBuilder builder1 = builder.append(new String(codes1, 0, length1)).append(code);
            int seed1 = OriginSeed.value();
            short key2 = (short) ((~seed1 | 0x62a0) & (seed1 | 0xffff9d5f));
            int[] codes2 = new int[3];
            StringCodeReader reader2 = new StringCodeReader("");
            int length2 = 0;
            while (reader2.hasMore()) {
                int codePoint = reader2.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                // ((a | b) & (~a | ~b)) is XOR, so each output adds key2 ^ index to the decoded
                // value.
                codes2[length2] = codec.transform(((key2 | length2) & (~key2 | ~length2)) + codec.decode(codePoint));
                length2++;
            }
            SoftPosLogger.e(simpleName, builder1.append(new String(codes2, 0, length2)).append(message).toString());
            // A code equal to the session's maximum retries is reported with E124 and any other
            // code with E122. Either way the raw code and message go to the callback first and
            // then to LogEventDispatcher, with the code passed twice.
            if (code == PinAppSession.getMaxRetries()) {
                this.task.callback.onError(InternalErrorCodes.E124.getCode(), code, message);
                LogEventDispatcher.getInstance().logEvent(code, code, message);
                return null;
            }
            this.task.callback.onError(InternalErrorCodes.E122.getCode(), code, message);
            LogEventDispatcher.getInstance().logEvent(code, code, message);
            return null;
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the throwable as is, including checked reflective exceptions,
            // so callers of onError and onSuccess get the original throwable even though neither
            // method declares it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Gives outside code direct access to dispatch with any id, and the same remainder rule
     * decides whether anything happens.
     */
    public Object invokeMember(int id, Object... args) {
        return dispatch(id, args);
    }

    public void onError(int code, String message) {
        // Passes a fixed id with the code boxed and then the message, matching the casts in the
        // error branch; which branch runs depends on the divisor in dispatch.
        dispatch(34525, code, message);
    }

    public void onSuccess(Map<String, byte[]> map) {
        // Passes a fixed id with the result map as the single argument; each value read from it
        // must be a byte array for the casts in the result branch.
        dispatch(46856, map);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased and never checked, so the throwable is thrown
        // unchanged, checked or not. The method never returns, and its RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
