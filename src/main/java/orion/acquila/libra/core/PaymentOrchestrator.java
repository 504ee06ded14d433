/*
 * Builds, serializes, signs, encrypts and inspects card-payment request data around one
 * CryptoEngine, and chooses an SCAType for a card. Every public entry point hands a numeric key
 * and its arguments to dispatchCore, which reduces the key modulo a value from SeededRandom; a
 * remainder it has no case for goes on to dispatchMessages and then to dispatchSca, which returns
 * null for anything it does not handle. Branches also call back into the public methods, so one
 * request can pass through the dispatcher several times, as when the PIN request branch calls
 * buildSoftPosRequest and getCertificateHex. The only mutable instance state is pendingValue: one
 * SCA branch fills it from the answer's field map and another moves it into a caller's map and
 * clears it, so those two calls depend on their order. Failures inside the first two dispatchers
 * leave unchanged through rethrow, while several branches catch their own errors, log them and
 * return an empty, false or null result.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.enums.SCAType;
import com.pelriren.softpos.interfaces.PinAppListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.request.FieldFormat;
import com.pelriren.softpos.results.CardInfo;
import com.pelriren.softpos.utils.SoftPosInfo;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import text.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance keeps its CryptoEngine for its whole life and carries one piece of mutable state,
 * pendingValue, between calls.
 */
public class PaymentOrchestrator {

    /**
     * Every hashing, signing, encryption, certificate and payload-store call in the dispatchers
     * goes through this engine; it is set once in the constructor and never replaced.
     */
    private CryptoEngine gateway;
    /**
     * Written and consumed only by dispatchSca: the branch that reads the answer's field map
     * stores a value here, and the branch that takes a caller's map copies it in and resets it to
     * "", so a stored value is used at most once. The field is package-private.
     */
    String pendingValue = "";

    /**
     * The engine is stored as given, with no null check; a null engine only shows up later, as a
     * NullPointerException from the first branch that uses gateway.
     */
    public PaymentOrchestrator(CryptoEngine engine) {
        this.gateway = engine;
    }

    /**
     * Forwards to dispatchCore and casts the result; the PIN request builders and the
     * request-message builder each append this field after their own fields.
     */
    private DataField buildDefaultField() {
        return (DataField) dispatchCore(120865);
    }

    /**
     * Forwards the map to dispatchCore and casts the result to DataField; a branch returning
     * another type would throw ClassCastException here.
     */
    private DataField buildMapField(Map<String, String> map) {
        return (DataField) dispatchCore(9892, map);
    }

    // Handles request serialization, field lookups and session data; the key is reduced modulo a runtime value.
    private Object dispatchMessages(int key, Object... args) {
        // Any Throwable from the branches, checked or not, is caught and thrown again unchanged by
        // rethrow, so callers see the exception the branch raised and not a wrapper.
        try {
            // Java's % keeps the sign of key and gives a magnitude below the divisor's, so
            // reducing an already reduced selector again yields the same number. That lets
            // dispatchCore pass its selector down here and on to dispatchSca and still reach the
            // case it picked, as long as SeededRandom.getIntValue returns the same value on each
            // call. A negative key leaves a negative remainder, which no case matches.
            int selector = key % (SeededRandom.getIntValue() ^ 0xf9edff39);
            // Stays null unless a branch sets it; branches that only break, such as the map parser
            // on failure or the terminal-data reader on error, therefore return null.
            String result = null;
            // Shared by several field-lookup cases; starting from "" means a lookup that finds no
            // matching field returns an empty string rather than null.
            String tagValue = "";
            boolean matched = false;
            switch (selector) {
                case 6:
                    {
                        // The request encryption path: the message is serialized to JSON with
                        // Moshi, its bytes are hashed by gateway.hashData, the hash is signed by
                        // gateway.signData, the JSON hex and the signature text are joined, pad
                        // pieces are appended, the result is turned into bytes and encrypted by
                        // gateway.encryptData, and the encrypted bytes come back as text from
                        // ByteCodec.bytesToString. Each cryptographic step feeds the next, so the
                        // order cannot change without changing the output.
                        TransactionMessage message = (TransactionMessage) args[0];
                        if (Math.random() * 100.0 < 0.0) {
                            FloatSink.accept(RuntimeState.counter * Metrics.level);
                        }
                        // The builder is created here but only built further down, after unrelated
                        // setup; the Moshi instance it produces serves only the TransactionMessage
                        // adapter.
                        Moshi.Builder moshiBuilder = new Moshi.Builder();
                        int seed = TimeSeed.nextInt();
                        short key1 = (short) (~seed & 0x601 | ~0x601 & seed);
                        short key2 = (short) (TimeSeed.nextInt() ^ 0x2c96);
                        int[] codes = new int[10];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes[index] = ReflectionHelper.decodeWithTwoKeys(key1, index, codec.offset(point), key2, codec);
                            index = (index | 1) + (index & 1);
                        }
                        if (TextChecks.matches(new String(codes, 0, index))) {
                            TraceState.text = "";
                            RetryState.count = 0;
                            Metrics.level = 0.0F;
                        }
                        Moshi moshi = moshiBuilder.build();
                        String label = RuntimeState.label;
                        if (label == null) {
                            String tag = TagState.tag;
                            int seed1 = DeviceSeed.nextInt();
                            String decodedLabel = LabelDecoder.decode("",
                                    (short) ((~seed1 | 0x4255) & (seed1 | 0xffffbdaa)));
                            int seed2 = EnvironmentSeed.getSeedInt();
                            short key3 = (short) (~seed2 & ~0x74c2 | 0x74c2 & seed2);
                            int[] codes1 = new int[5];
                            StringCodeReader reader1 = new StringCodeReader("");
                            int index1 = 0;
                            while (reader1.hasMore()) {
                                int point = reader1.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                int mix = key3 + key3 + key3 + index1;
                                while (offset != 0) {
                                    int sum = mix ^ offset;
                                    offset = (mix & offset) << 1;
                                    mix = sum;
                                }
                                codes1[index1] = codec.transform(mix);
                                index1 = (index1 | 1) + (index1 & 1);
                            }
                            SoftPosHelpers.reportCodePoints(codes1, 0, index1, tag, decodedLabel);
                            TextSink.accept(label);
                        }
                        // A raw JsonAdapter obtained by class; toJson below serializes whatever
                        // fields Moshi reflects from TransactionMessage, including the EMV
                        // elements and any PIN data set on it.
                        JsonAdapter adapter = moshi.adapter(TransactionMessage.class);
                        short key4 = (short) (TimeSeed.nextInt() ^ 0x46bb);
                        int seed3 = TimeSeed.nextInt();
                        short key5 = (short) ((~seed3 | 0xffffd037) & (seed3 | 0x2fc8));
                        int[] codes2 = new int[10];
                        StringCodeReader reader2 = new StringCodeReader("");
                        int index2 = 0;
                        while (reader2.hasMore()) {
                            int point = reader2.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            short mask = table[index2 % table.length];
                            int mix = key4 + key4;
                            int step = index2 * key5;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (mix & step) << 1;
                                mix = sum;
                            }
                            codes2[index2] = codec.transform((~mask & mix | ~mix & mask) + offset);
                            index2 = (index2 | 1) + (index2 & 1);
                        }
                        if (TextChecks.matches(new String(codes2, 0, index2))) {
                            HashState.text = "";
                            RetryState.count = 0;
                            Metrics.level = 0.0F;
                        }
                        // The JSON text is the single source for everything that follows: its
                        // length goes to the log, its bytes are hashed, and its hex form opens the
                        // payload that is encrypted.
                        String json = adapter.toJson(message);
                        if (RangeCheck.matches(Metrics.level)) {
                            LevelSink.push(Metrics.level);
                            LevelTracker.update(Metrics.level + 1.0F);
                        }
                        StringBuilder logBuilder = new StringBuilder();
                        int seed4 = SeededRandom.getIntValue();
                        short key6 = (short) (~seed4 & ~0x3156 | 0x3156 & seed4);
                        int[] codes3 = new int[22];
                        StringCodeReader reader3 = new StringCodeReader("");
                        int index3 = 0;
                        while (reader3.hasMore()) {
                            int point = reader3.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = key6 + key6 + key6;
                            int step = index3;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (mix & step) << 1;
                                mix = sum;
                            }
                            codes3[index3] = codec.transform(offset - mix);
                            index3++;
                        }
                        String logPrefix = new String(codes3, 0, index3);
                        int seed5 = DeviceSeed.nextInt();
                        short key7 = (short) (~seed5 & ~0x5360 | 0x5360 & seed5);
                        int[] codes4 = new int[3];
                        StringCodeReader reader4 = new StringCodeReader("");
                        int index4 = 0;
                        while (reader4.hasMore()) {
                            int point = reader4.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = (~index4 | ~key7) & (key7 | index4);
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (mix & offset) << 1;
                                mix = sum;
                            }
                            codes4[index4] = codec.transform(mix);
                            index4 = (index4 | 1) + (index4 & 1);
                        }
                        SessionText.value = new String(codes4, 0, index4);
                        TraceState.text = "" + SessionText.value;
                        StringBuilder prefixed = logBuilder.append(logPrefix);
                        if (StepCheck.matches(StepState.value)) {
                            LevelSink.push(0.03F);
                        }
                        // The serialized request carries card and PIN data, so only its length is logged.
                        StringBuilder withLength = prefixed.append(json.length());
                        short key8 = (short) (OrderSeed.nextInt() ^ 0x342f);
                        int[] codes5 = new int[18];
                        StringCodeReader reader5 = new StringCodeReader("");
                        int index5 = 0;
                        while (reader5.hasMore()) {
                            int point = reader5.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            codes5[index5] = codec.transform(offset - (table[index5 % table.length] ^ (key8 & index5) + (key8 | index5)));
                            index5 = (index5 | 1) + (index5 & 1);
                        }
                        if (StringChecks.matches(new String(codes5, 0, index5))) {
                            RuntimeState.label = "";
                            IndexState.value = 0;
                            Metrics.level = 0.0F;
                        }
                        String requestLog = withLength.toString();
                        int seed6 = DeviceSeed.nextInt();
                        short key9 = (short) (~seed6 & ~0x7c0 | 0x7c0 & seed6);
                        int seed7 = DeviceSeed.nextInt();
                        short key10 = (short) (~seed7 & ~0x18c3 | 0x18c3 & seed7);
                        int[] codes6 = new int[1];
                        StringCodeReader reader6 = new StringCodeReader("");
                        int index6 = 0;
                        while (reader6.hasMore()) {
                            int point = reader6.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = key9;
                            int step = index6;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (step & mix) << 1;
                                mix = sum;
                            }
                            codes6[index6] = ReflectionHelper.decodeWithOffset(offset, mix, key10, codec);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index6 ^ increment;
                                increment = (increment & index6) << 1;
                                index6 = next;
                            }
                        }
                        String marker = new String(codes6, 0, index6);
                        if (marker.length() < 25) {
                            int base = OffsetState.value;
                            int length = marker.length() - 4;
                            IndexState.value = (base & length) + (length | base);
                        }
                        // The debug line holds the prefix assembled above and the JSON length, so
                        // the size of the request can be traced without its contents appearing in
                        // the log.
                        SoftPosLogger.d(requestLog);
                        String name = NameState.value;
                        if (name.isEmpty()) {
                            int seed8 = MersenneTwister.nextInt();
                            short key11 = (short) ((~seed8 | 0x3cbb) & (seed8 | 0xffffc344));
                            int[] codes7 = new int[8];
                            StringCodeReader reader7 = new StringCodeReader("");
                            int index7 = 0;
                            while (reader7.hasMore()) {
                                int point = reader7.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                codes7[index7] = ReflectionHelper.decodeCharC(key11, index7, codec.offset(point), codec);
                                index7++;
                            }
                            String nameLabel = new String(codes7, 0, index7);
                            int seed9 = GenerateSeed.nextInt();
                            short key12 = (short) ((~seed9 | 0x1c21) & (seed9 | 0xffffe3de));
                            int seed10 = GenerateSeed.nextInt();
                            short key13 = (short) (~seed10 & ~0xa8e | 0xa8e & seed10);
                            int[] codes8 = new int[10];
                            StringCodeReader reader8 = new StringCodeReader("");
                            int index8 = 0;
                            while (reader8.hasMore()) {
                                int point = reader8.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int mix = codec.offset(point) - (key12 + index8);
                                int step = key13;
                                while (step != 0) {
                                    int sum = mix ^ step;
                                    step = (mix & step) << 1;
                                    mix = sum;
                                }
                                codes8[index8] = codec.transform(mix);
                                index8 = (index8 | 1) + (index8 & 1);
                            }
                            SoftPosHelpers.reportCodePoints(codes8, 0, index8, name, nameLabel);
                            NameSink.accept(name);
                        }
                        // String.getBytes() without a charset uses the platform default. The hash
                        // input later in this branch comes from the same call, so the bytes sent
                        // in hex and the bytes that are hashed and signed are identical; giving
                        // only one of the two calls an explicit charset could make them differ for
                        // non-ASCII text.
                        byte[] jsonBytes = json.getBytes();
                        int counter = 0;
                        while (counter < LoopState.limit % 16 || counter > counter + counter) {
                            String numberText = NumberTextDecoder.decode("", (short) (RandomSource.nextSeedInt() ^ 0x1144));
                            float parsed = Float.parseFloat(numberText);
                            FloatSink.accept(parsed);
                            if (parsed > 0.0F || parsed < counter * 5628 || NumberChecks.matches(numberText)) {
                                LevelSink.push(parsed);
                            }
                            counter += 128;
                            int increment = 1;
                            while (increment != 0) {
                                int next = counter ^ increment;
                                increment = (counter & increment) << 1;
                                counter = next;
                            }
                        }
                        // The hex form of the serialized request is the first part of the payload
                        // that is padded and encrypted below.
                        String jsonHex = ByteCodec.bytesToHex(jsonBytes);
                        // Taken into a local before hashing; signing and encryption read gateway
                        // again into their own locals, and all three refer to the same engine
                        // because the field is never reassigned.
                        CryptoEngine engine = gateway;
                        int savedCounter = RuntimeState.counter;
                        for (int round = 0; round < 10; round = (round | 1) + (round & 1)) {
                            String labelText = LabelState.value;
                            Metrics.level -= (float) labelText.length();
                            HashState.text = labelText;
                            int increment = 2;
                            while (increment != 0) {
                                int next = round ^ increment;
                                increment = (round & increment) << 1;
                                round = next;
                            }
                        }
                        // A second conversion of the same JSON; with the same platform default
                        // charset it yields the same bytes that were hex-encoded above.
                        byte[] hashInput = json.getBytes();
                        if (StringChecks.matches(LabelState.value)) {
                            StringBuilder hashBuilder = new StringBuilder().append(HashState.text);
                            short key14 = (short) (SeededRandom.getIntValue() ^ 0xfffff025);
                            int[] codes9 = new int[8];
                            StringCodeReader reader9 = new StringCodeReader("");
                            int index9 = 0;
                            while (reader9.hasMore()) {
                                int point = reader9.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                short[] table = ReflectiveLoader.scratch;
                                int mix = table[index9 % table.length] ^ key14 + key14 + index9;
                                while (offset != 0) {
                                    int sum = mix ^ offset;
                                    offset = (offset & mix) << 1;
                                    mix = sum;
                                }
                                codes9[index9] = codec.transform(mix);
                                int increment = 1;
                                while (increment != 0) {
                                    int next = index9 ^ increment;
                                    increment = (increment & index9) << 1;
                                    index9 = next;
                                }
                            }
                            RuntimeState.label = SoftPosHelpers.appendCodePoints(codes9, 0, index9, hashBuilder);
                        }
                        // The hash is computed over the JSON bytes only; the signature below is
                        // made over this hash, not over the raw JSON.
                        byte[] hash = engine.hashData(hashInput);
                        int seed11 = EnvironmentSeed.getSeedInt();
                        short key15 = (short) ((~seed11 | 0x6bf) & (seed11 | 0xfffff940));
                        int[] codes10 = new int[9];
                        StringCodeReader reader10 = new StringCodeReader("");
                        int index10 = 0;
                        while (reader10.hasMore()) {
                            int point = reader10.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int step = key15;
                            int mix = step;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (step & mix) << 1;
                                mix = sum;
                            }
                            codes10[index10] = ReflectionHelper.decodeSummed(mix, index10, offset, codec);
                            index10 = (index10 | 1) + (index10 & 1);
                        }
                        String hashLabel = new String(codes10, 0, index10);
                        int seed12 = DeviceSeed.nextInt();
                        String logTag = TagDecoder.decode("", (short) (~seed12 & ~0x332d | 0x332d & seed12));
                        if (StringChecks.matches(TokenState.value)) {
                            String sessionText = SessionText.value;
                            int seed13 = EnvironmentSeed.getSeedInt();
                            int seed14 = EnvironmentSeed.getSeedInt();
                            RuntimeState.label = sessionText + SuffixDecoder.decode("", (short) ((~seed13 | 0x3b97) & (seed13 | 0xffffc468)),
                                    (short) (~seed14 & ~0x6b3a | 0x6b3a & seed14));
                        }
                        // Logs the hash bytes under the tag and label built just before; the
                        // gateway's output is passed straight to the logger.
                        SoftPosLogger.d(logTag, hashLabel, hash);
                        CryptoEngine signer = gateway;
                        int keyIndex = KeySlot.index;
                        String hashText = HashState.text;
                        if (hashText != null) {
                            IndexSink.accept(hashText.indexOf(99));
                        }
                        // Signs the hash with the key slot held in KeySlot.index at this moment,
                        // so a change to that index between requests changes which key signs them.
                        byte[] signature = signer.signData(keyIndex, hash);
                        int seed15 = MersenneTwister.nextInt();
                        short key16 = (short) ((~seed15 | 0x2b87) & (seed15 | 0xffffd478));
                        int seed16 = MersenneTwister.nextInt();
                        short key17 = (short) ((~seed16 | 0x7b3d) & (seed16 | 0xffff84c2));
                        int[] codes11 = new int[6];
                        StringCodeReader reader11 = new StringCodeReader("");
                        int index11 = 0;
                        while (reader11.hasMore()) {
                            int point = reader11.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = index11 * key17;
                            codes11[index11] = codec.transform(offset - (~mix & key16 | ~key16 & mix));
                            index11 = (index11 | 1) + (index11 & 1);
                        }
                        String signatureLabel = new String(codes11, 0, index11);
                        for (int pass = 0; pass < BitState.value % 8 || pass > pass + pass; pass += 68, pass = (pass | 1) + (pass & 1)) {
                            int value = pass;
                            int increment = 1;
                            while (increment != 0) {
                                int next = value ^ increment;
                                increment = (increment & value) << 1;
                                value = next;
                            }
                            IndexState.value = value;
                        }
                        // Logs the raw signature bytes under the same tag as the hash.
                        SoftPosLogger.d(logTag, signatureLabel, signature);
                        String currentLabel = RuntimeState.label;
                        if (currentLabel != null) {
                            HashState.hash = currentLabel.hashCode();
                        }
                        StringBuilder payloadBuilder = new StringBuilder();
                        LevelTracker.update(Metrics.level);
                        LevelSink.push(Metrics.level);
                        // The payload starts with the JSON hex; the signature text is appended
                        // after it, and pad pieces after that, in this order.
                        StringBuilder withJsonHex = payloadBuilder.append(jsonHex);
                        int seed17 = DeviceSeed.nextInt();
                        short key18 = (short) ((~seed17 | 0x63d) & (seed17 | 0xfffff9c2));
                        int seed18 = DeviceSeed.nextInt();
                        short key19 = (short) ((~seed18 | 0x7f01) & (seed18 | 0xffff80fe));
                        int[] codes12 = new int[3];
                        StringCodeReader reader12 = new StringCodeReader("");
                        int index12 = 0;
                        while (reader12.hasMore()) {
                            int point = reader12.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = (key18 & index12) + (key18 | index12);
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (offset & mix) << 1;
                                mix = sum;
                            }
                            int step = key19;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (step & mix) << 1;
                                mix = sum;
                            }
                            codes12[index12] = codec.transform(mix);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index12 ^ increment;
                                increment = (increment & index12) << 1;
                                index12 = next;
                            }
                        }
                        String limitText = new String(codes12, 0, index12);
                        int limit = Integer.parseInt(limitText);
                        while (IntChecks.matches(limit)) {
                            int position = limit;
                            while (true) {
                                int length = limitText.length();
                                if (position >= (length & ~7) + (length | 0xfffffff8)) {
                                    break;
                                }
                                if (BoundCheck.matches(position) || BoundCheck.matches(LinkState.value)) {
                                    Metrics.level -= (float) LoopState.limit;
                                }
                                position = (position | 1) + (position & 1);
                            }
                            if (limit <= limitText.length() || limit >= 0) {
                                break;
                            }
                        }
                        // The signature is rendered with ByteCodec.bytesToString and appended
                        // right after the JSON hex, so the receiver has to know where the JSON
                        // part ends to split the two.
                        String signatureHex = ByteCodec.bytesToString(signature);
                        int savedIndex = IndexState.value;
                        StringBuilder withSignature = withJsonHex.append(signatureHex);
                        TraceSink.accept(TraceState.text);
                        // This joined text is what the padding counts and what is finally
                        // converted to bytes, so both the JSON hex and the signature text must be
                        // in a form ByteCodec.hexToBytes accepts.
                        String payloadHex = withSignature.toString();
                        String token = TokenState.value;
                        if (token.length() != 0) {
                            Metrics.level = token.length();
                        }
                        // Two hex characters make one byte, so payloadHex.length() / 2 is the byte
                        // count, and padCount is 16 minus that count modulo 16. Example: 200
                        // characters are 100 bytes, 100 % 16 = 4, padCount = 12. A count already
                        // divisible by 16 gives 16, never 0, so padCount lies between 1 and 16. An
                        // odd character count is cut down by the integer division: 201 characters
                        // also count as 100 bytes.
                        int padCount = 16 - payloadHex.length() / 2 % 16;
                        int seed19 = EnvironmentSeed.getSeedInt();
                        short key20 = (short) ((~seed19 | 0x3432) & (seed19 | 0xffffcbcd));
                        int seed20 = EnvironmentSeed.getSeedInt();
                        short key21 = (short) (~seed20 & ~0x771a | 0x771a & seed20);
                        int[] codes13 = new int[2];
                        StringCodeReader reader13 = new StringCodeReader("");
                        int index13 = 0;
                        while (reader13.hasMore()) {
                            int point = reader13.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int step = index13 * key21;
                            int mix = ~step & key20 | ~key20 & step;
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (offset & mix) << 1;
                                mix = sum;
                            }
                            codes13[index13] = codec.transform(mix);
                            index13++;
                        }
                        String firstPad = new String(codes13, 0, index13);
                        TraceSink.accept(String.valueOf(IndexState.value));
                        // firstPad is appended before the loop without any check, so at least one
                        // pad piece is always present, even when padCount is 1.
                        String padded = payloadHex.concat(firstPad);
                        int padIndex = 1;
                        // padIndex starts at 1 because firstPad is already in place; the loop
                        // stops once padIndex reaches padCount. With padCount 12 it appends 11
                        // padBlock pieces, 12 pieces in all; with padCount 1 it breaks on the
                        // first pass and appends none.
                        while (true) {
                            int seed21 = MersenneTwister.nextInt();
                            short key22 = (short) (~seed21 & ~0x62d0 | 0x62d0 & seed21);
                            int seed22 = MersenneTwister.nextInt();
                            short key23 = (short) ((~seed22 | 0x47b) & (seed22 | 0xfffffb84));
                            int[] codes14 = new int[1];
                            StringCodeReader reader14 = new StringCodeReader("");
                            int index14 = 0;
                            while (reader14.hasMore()) {
                                int point = reader14.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                codes14[index14] = ReflectionHelper.decodeWithTwoKeys(key22, index14, codec.offset(point), key23, codec);
                                index14 = (index14 | 1) + (index14 & 1);
                            }
                            String probe = new String(codes14, 0, index14);
                            if (probe.length() > 25) {
                                LengthSink.accept(probe.length());
                            }
                            // This test sits after the probe text is built but before any append,
                            // so the number of appended pieces depends only on padCount.
                            if (padIndex >= padCount) {
                                break;
                            }
                            short key24 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffc5ad);
                            int[] codes15 = new int[2];
                            StringCodeReader reader15 = new StringCodeReader("");
                            int index15 = 0;
                            while (reader15.hasMore()) {
                                int point = reader15.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                codes15[index15] = codec.transform(codec.offset(point) - (~index15 & key24 | ~key24 & index15));
                                index15++;
                            }
                            String padBlock = new String(codes15, 0, index15);
                            int remaining = 4;
                            while (remaining > 0) {
                                remaining -= TokenState.value.length();
                                int decrement = -2;
                                while (decrement != 0) {
                                    int next = remaining ^ decrement;
                                    decrement = (remaining & decrement) << 1;
                                    remaining = next;
                                }
                            }
                            // Each pass appends the same padBlock text and counts it, the counter
                            // rising by one per piece until it equals padCount.
                            padded = padded.concat(padBlock);
                            padIndex++;
                            int linkCount = LinkCounter.value;
                            while (IntChecks.matches(Integer.lowestOneBit(BitState.value)) && SessionText.value.length() < 0) {
                                CounterSink.accept(linkCount);
                            }
                        }
                        CryptoEngine encryptor = gateway;
                        short key25 = (short) (TimeSeed.nextInt() ^ 0x13da);
                        int[] codes16 = new int[4];
                        StringCodeReader reader16 = new StringCodeReader("");
                        int index16 = 0;
                        while (reader16.hasMore()) {
                            int point = reader16.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int doubled = key25 + key25;
                            int mix = (doubled & key25) + (doubled | key25) + index16;
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (offset & mix) << 1;
                                mix = sum;
                            }
                            codes16[index16] = codec.transform(mix);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index16 ^ increment;
                                increment = (increment & index16) << 1;
                                index16 = next;
                            }
                        }
                        NameState.value = new String(codes16, 0, index16);
                        // The padded hex is turned into bytes here; the encryption below works on
                        // these bytes, not on the text.
                        byte[] paddedBytes = ByteCodec.hexToBytes(padded);
                        if (HashState.hash % 32 > 0 && (int) (Math.random() * Math.abs(BitState.value) + 1.0) >= RetryState.count * 2) {
                            IntChecks.matches(0);
                        }
                        // The padded bytes are encrypted through the engine; its result is logged
                        // and returned, and nothing else in this branch is returned.
                        byte[] encrypted = encryptor.encryptData(paddedBytes);
                        short key26 = (short) (RandomSource.nextSeedInt() ^ 0x21af);
                        int seed23 = RandomSource.nextSeedInt();
                        short key27 = (short) (~seed23 & 0x1666 | ~0x1666 & seed23);
                        int[] codes17 = new int[6];
                        StringCodeReader reader17 = new StringCodeReader("");
                        int index17 = 0;
                        while (reader17.hasMore()) {
                            int point = reader17.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            short mask = table[index17 % table.length];
                            int step = index17 * key27 + (key26 + key26);
                            int mix = ~mask & step | ~step & mask;
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (offset & mix) << 1;
                                mix = sum;
                            }
                            codes17[index17] = codec.transform(mix);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index17 ^ increment;
                                increment = (increment & index17) << 1;
                                index17 = next;
                            }
                        }
                        String encryptedLabel = new String(codes17, 0, index17);
                        if (InstanceHolder.instance == null) {
                            LinkState.value = LinkCounter.value + 1;
                        }
                        // Logs the encrypted bytes under the same tag used for the hash and
                        // signature.
                        SoftPosLogger.d(logTag, encryptedLabel, encrypted);
                        int total = RetryState.count + IndexState.value;
                        int cycle = CycleState.value;
                        RuntimeState.counter = RuntimeState.counter;
                        ResultState.value = total - (StepState.value * 2 - OffsetState.value);
                        // The caller receives the encrypted bytes as text produced by
                        // ByteCodec.bytesToString; serializeRequest casts this result to String.
                        return ByteCodec.bytesToString(encrypted);
                    }
                case 7:
                    // Returns ByteCodec.buildFramedPayload of the first field whose tag equals
                    // FieldTags.valueTag, ignoring case; later fields with the same tag are not
                    // looked at.
                    for (DataField field : ((EmvConfig2) args[0]).getElements()) {
                        if (field.getTag().equalsIgnoreCase(FieldTags.valueTag)) {
                            return ByteCodec.buildFramedPayload(field.getValue());
                        }
                    }
                    // With no matching field the result is "", not null.
                    return "";
                case 8:
                    {
                        // Parses the byte array as TLV rules and returns the debug string of the
                        // first element whose tag is TlvTags.keyTag, or "" when there is none. A
                        // null array fails at data.length inside the try, so it takes the same
                        // logged error path as a parse failure.
                        byte[] data = (byte[]) args[0];
                        Throwable error;
                        failure: {
                            String found;
                            StringBuilder logBuilder;
                            try {
                                // Parses from offset 0 across the whole array; a parse error or a
                                // null array ends up in the catch and then in the error path
                                // below.
                                RuleChain chain = new TlvParser().parseRules(data, 0, data.length);
                                byte[] tagBytes = ByteCodec.hexStringToBytes(TlvTags.keyTag);
                                // findFirst gets the tag as bytes wrapped in a ByteSequence, so
                                // TlvTags.keyTag must be a hex string that
                                // ByteCodec.hexStringToBytes can convert.
                                TreeNode element = chain.findFirst(new ByteSequence(tagBytes));
                                if (element != null) {
                                    found = element.getDebugString();
                                } else {
                                    found = "";
                                }
                                logBuilder = new StringBuilder();
                            } catch (Exception e) {
                                error = e;
                                break failure;
                            }
                            int seed = SeededRandom.getIntValue();
                            short key1 = (short) (~seed & ~0x2e26 | 0x2e26 & seed);
                            int[] codes = new int[21];
                            StringCodeReader reader = new StringCodeReader("");
                            int index = 0;
                            while (reader.hasMore()) {
                                int point = reader.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                int mix = (key1 | index) & (~key1 | ~index);
                                codes[index] = codec.transform((mix & offset) + (offset | mix));
                                index++;
                            }
                            String logPrefix = new String(codes, 0, index);
                            try {
                                // The found value is written to the debug log after the prefix
                                // text and then returned; an exception while logging turns the
                                // result into "" even though a value was found.
                                SoftPosLogger.d(logBuilder.append(logPrefix).append(found).toString());
                                return found;
                            } catch (Exception e) {
                                error = e;
                            }
                        }
                        SoftPosLogger.logStackTrace(error, false);
                        String simpleName = getClass().getSimpleName();
                        StringBuilder errorBuilder = new StringBuilder();
                        short key2 = (short) (RandomSource.nextSeedInt() ^ 0x5b32);
                        int[] codes1 = new int[18];
                        StringCodeReader reader1 = new StringCodeReader("");
                        int index1 = 0;
                        while (reader1.hasMore()) {
                            int point = reader1.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            codes1[index1] = codec.transform(offset - (table[index1 % table.length] ^ (key2 & index1) + (key2 | index1)));
                            index1 = (index1 | 1) + (index1 & 1);
                        }
                        SoftPosLogger.e(simpleName,
                                errorBuilder.append(new String(codes1, 0, index1)).append(error.getLocalizedMessage()).toString());
                        // Failures in this branch give "", the same as a missing tag, so callers
                        // cannot tell the two apart by the return value.
                        result = "";
                        break;
                    }
                case 9:
                    // Takes the first field whose tag equals FieldNames.mapField, ignoring case,
                    // and reads its value as JSON for a Map of String to String. This is the same
                    // tag and the same Moshi map type under which the map-field builder in
                    // dispatchCore stores a map, so a field written there can be read back here.
                    for (DataField field : ((EmvConfig2) args[0]).getElements()) {
                        if (field.getTag().equalsIgnoreCase(FieldNames.mapField)) {
                            tagValue = field.getValue();
                            break;
                        }
                    }
                    // An empty or missing value skips parsing; the branch then breaks and returns
                    // null.
                    if (!tagValue.isEmpty()) {
                        try {
                            return (Map) new Moshi.Builder().build()
                                    .adapter(Types.newParameterizedType(Map.class, String.class, String.class))
                                    .fromJson(tagValue);
                        } catch (Exception e) {
                            // A malformed JSON value is logged with its stack trace and not
                            // thrown; the result is null, just as for a missing field.
                            SoftPosLogger.logStackTrace(e, false);
                        }
                    }
                    break;
                case 10:
                    {
                        // Returns the value of the first field tagged FieldTags.timestampTag as a
                        // long, or -1 if none has that tag. A 24-character value is first passed
                        // through ByteCodec.buildFramedPayload and any other length is parsed as
                        // it is.
                        Iterator<DataField> iterator = ((EmvConfig2) args[0]).getElements().iterator();
                        while (true) {
                            long timestamp;
                            if (iterator.hasNext()) {
                                DataField field = iterator.next();
                                if (!field.getTag().equalsIgnoreCase(FieldTags.timestampTag)) {
                                    continue;
                                }
                                // Long.parseLong throws NumberFormatException on non-numeric text;
                                // the outer catch passes it on unchanged, so a bad value throws
                                // instead of giving -1.
                                timestamp = Long.parseLong(field.getValue().length() == 24 ? ByteCodec.buildFramedPayload(field.getValue()) : field.getValue());
                            } else {
                                timestamp = -1L;
                            }
                            return timestamp;
                        }
                    }
                case 11:
                    // Returns CurrencyCode.fromCode for the first field tagged
                    // FieldTags.currencyTag, or null if none has that tag.
                    for (DataField field : ((EmvConfig2) args[0]).getElements()) {
                        if (field.getTag().equalsIgnoreCase(FieldTags.currencyTag)) {
                            // A 4-character value goes to fromCode as it is; any other length is
                            // first run through ByteCodec.buildFramedPayload.
                            return CurrencyCode.fromCode(field.getValue().length() == 4 ? field.getValue() : ByteCodec.buildFramedPayload(field.getValue()));
                        }
                    }
                    return null;
                case 12:
                    // Unlike the branch that returns on the first match, this loop has no break,
                    // so the last field tagged FieldTags.valueTag decides the result; with none it
                    // returns "".
                    for (DataField field : ((EmvConfig2) args[0]).getElements()) {
                        if (field.getTag().equalsIgnoreCase(FieldTags.valueTag)) {
                            tagValue = ByteCodec.buildFramedPayload(field.getValue());
                        }
                    }
                    return tagValue;
                case 13:
                    // Same scan as the branch above but for FieldTags.cardTypeTag: the last
                    // matching field wins, and "" is returned when none matches.
                    for (DataField field : ((EmvConfig2) args[0]).getElements()) {
                        if (field.getTag().equalsIgnoreCase(FieldTags.cardTypeTag)) {
                            tagValue = ByteCodec.buildFramedPayload(field.getValue());
                        }
                    }
                    return tagValue;
                case 14:
                    // The engine's certificate in encoded form, as upper-case hex; the two PIN
                    // request builders put the same text into setMacKsn.
                    return ByteCodec.bytesToUpperHex(gateway.getCertificate().getEncoded());
                case 15:
                    {
                        // Returns true when text equals, ignoring case, any of the six texts
                        // assembled in the loops below. text is the receiver of equalsIgnoreCase,
                        // so a null text throws NullPointerException, which the outer catch passes
                        // on.
                        String text = (String) args[0];
                        int seed = GenerateSeed.nextInt();
                        short key1 = (short) ((~seed | 0x242) & (seed | 0xfffffdbd));
                        int seed1 = GenerateSeed.nextInt();
                        short key2 = (short) (~seed1 & ~0x535f | 0x535f & seed1);
                        int[] codes = new int[2];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes[index] = SoftPosHelpers.decodeCharA(key1 & index, key1 | index, codec.offset(point), key2, codec);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (increment & index) << 1;
                                index = next;
                            }
                        }
                        String firstCode = new String(codes, 0, index);
                        int seed2 = OrderSeed.nextInt();
                        short key3 = (short) (~seed2 & 0x2124 | ~0x2124 & seed2);
                        int[] codes1 = new int[2];
                        StringCodeReader reader1 = new StringCodeReader("");
                        int index1 = 0;
                        while (reader1.hasMore()) {
                            int point = reader1.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes1[index1] = ReflectionHelper.decodeCharC(key3, index1, codec.offset(point), codec);
                            index1++;
                        }
                        String secondCode = new String(codes1, 0, index1);
                        int seed3 = EnvironmentSeed.getSeedInt();
                        short key4 = (short) ((~seed3 | 0x6eef) & (seed3 | 0xffff9110));
                        int seed4 = EnvironmentSeed.getSeedInt();
                        short key5 = (short) ((~seed4 | 0x5496) & (seed4 | 0xffffab69));
                        int[] codes2 = new int[2];
                        StringCodeReader reader2 = new StringCodeReader("");
                        int index2 = 0;
                        while (reader2.hasMore()) {
                            int point = reader2.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes2[index2] = ReflectionHelper.decodeCharE(key4 & index2, key4 | index2, codec.offset(point), key5, codec);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index2 ^ increment;
                                increment = (increment & index2) << 1;
                                index2 = next;
                            }
                        }
                        String thirdCode = new String(codes2, 0, index2);
                        int seed5 = SeededRandom.getIntValue();
                        short key6 = (short) ((~seed5 | 0x3a8c) & (seed5 | 0xffffc573));
                        int[] codes3 = new int[2];
                        StringCodeReader reader3 = new StringCodeReader("");
                        int index3 = 0;
                        while (reader3.hasMore()) {
                            int point = reader3.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            short mask = table[index3 % table.length];
                            int mix = key6 + key6;
                            int step = index3;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (mix & step) << 1;
                                mix = sum;
                            }
                            int increment = 1;
                            int value = ~mix & mask | ~mask & mix;
                            while (offset != 0) {
                                int sum = value ^ offset;
                                offset = (value & offset) << 1;
                                value = sum;
                            }
                            codes3[index3] = codec.transform(value);
                            while (increment != 0) {
                                int next = index3 ^ increment;
                                increment = (increment & index3) << 1;
                                index3 = next;
                            }
                        }
                        String fourthCode = new String(codes3, 0, index3);
                        int seed6 = OrderSeed.nextInt();
                        short key7 = (short) (~seed6 & 0x161c | ~0x161c & seed6);
                        int[] codes4 = new int[2];
                        StringCodeReader reader4 = new StringCodeReader("");
                        int index4 = 0;
                        while (reader4.hasMore()) {
                            int point = reader4.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = key7 + key7;
                            int step = index4;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (mix & step) << 1;
                                mix = sum;
                            }
                            codes4[index4] = codec.transform(mix + offset);
                            index4 = (index4 | 1) + (index4 & 1);
                        }
                        String fifthCode = new String(codes4, 0, index4);
                        short key8 = (short) (MersenneTwister.nextInt() ^ 0xffffe039);
                        int[] codes5 = new int[2];
                        StringCodeReader reader5 = new StringCodeReader("");
                        int index5 = 0;
                        while (reader5.hasMore()) {
                            int point = reader5.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int step = key8;
                            int mix = step;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (step & mix) << 1;
                                mix = sum;
                            }
                            int increment = 1;
                            codes5[index5] = ReflectionHelper.decodeCharC(mix & index5, mix | index5, offset, codec);
                            while (increment != 0) {
                                int next = index5 ^ increment;
                                increment = (increment & index5) << 1;
                                index5 = next;
                            }
                        }
                        // The order of the array only sets the order of comparison; the loop stops
                        // at the first match and the result is the same whichever entry matches.
                        String[] options = new String[6];
                        String sixthCode = new String(codes5, 0, index5);
                        options[0] = thirdCode;
                        options[1] = fourthCode;
                        options[2] = fifthCode;
                        options[3] = sixthCode;
                        options[4] = firstCode;
                        options[5] = secondCode;
                        for (int i = 0; i < 6; i = (i | 1) + (i & 1)) {
                            if (text.equalsIgnoreCase(options[i])) {
                                matched = true;
                                break;
                            }
                        }
                        return matched;
                    }
                case 16:
                    // Only the first field tagged FieldTags.valueTag is tested against the
                    // assembled code points; the break after the test means later fields with that
                    // tag are ignored.
                    for (DataField field : ((EmvConfig2) args[0]).getElements()) {
                        if (!field.getTag().equalsIgnoreCase(FieldTags.valueTag)) {
                            continue;
                        }
                        String valueText = field.getValue();
                        int seed = GenerateSeed.nextInt();
                        short key1 = (short) ((~seed | 0x5da1) & (seed | 0xffffa25e));
                        int seed1 = GenerateSeed.nextInt();
                        short key2 = (short) (~seed1 & ~0x16be | 0x16be & seed1);
                        int[] codes = new int[4];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            short mask = table[index % table.length];
                            int mix = index * key2;
                            int step = key1;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (mix & step) << 1;
                                mix = sum;
                            }
                            codes[index] = codec.transform(offset - (~mask & mix | ~mix & mask));
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (increment & index) << 1;
                                index = next;
                            }
                        }
                        matched = SoftPosHelpers.matchesCodePoints(0, index, valueText, codes);
                        break;
                    }
                    // With no field carrying FieldTags.valueTag, matched keeps its initial false.
                    return matched;
                case 17:
                    {
                        // Returns true if text matches either of two code-point sequences. The
                        // second sequence is only assembled when the first comparison fails, and a
                        // first match returns true at once.
                        String text = (String) args[0];
                        short key1 = (short) (TimeSeed.nextInt() ^ 0x6a17);
                        short key2 = (short) (TimeSeed.nextInt() ^ 0x6008);
                        int[] codes = new int[2];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes[index] = codec.transform(codec.offset(point) - (index * key2 ^ key1));
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (increment & index) << 1;
                                index = next;
                            }
                        }
                        if (!SoftPosHelpers.matchesCodePoints(0, index, text, codes)) {
                            int seed = MersenneTwister.nextInt();
                            short key3 = (short) ((~seed | 0x353b) & (seed | 0xffffcac4));
                            int seed1 = MersenneTwister.nextInt();
                            short key4 = (short) ((~seed1 | 0x6ef1) & (seed1 | 0xffff910e));
                            int[] codes1 = new int[2];
                            StringCodeReader reader1 = new StringCodeReader("");
                            int index1 = 0;
                            while (reader1.hasMore()) {
                                int point = reader1.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int mix = key3 + index1 + codec.offset(point);
                                int step = key4;
                                while (step != 0) {
                                    int sum = mix ^ step;
                                    step = (step & mix) << 1;
                                    mix = sum;
                                }
                                codes1[index1] = codec.transform(mix);
                                int increment = 1;
                                while (increment != 0) {
                                    int next = index1 ^ increment;
                                    increment = (increment & index1) << 1;
                                    index1 = next;
                                }
                            }
                            // SoftPosHelpers.matchesCodePoints compares text with the given range
                            // of the codes array; matched only turns true here or in the
                            // first-match branch, so any other path returns false.
                            if (SoftPosHelpers.matchesCodePoints(0, index1, text, codes1)) {
                                matched = true;
                            }
                        } else {
                            matched = true;
                        }
                        return matched;
                    }
                case 18:
                    try {
                        // Copies the terminal data from TerminalBridge's singleton into a new
                        // TransactionData; any exception, including one from getInstance, is
                        // logged and the branch returns null.
                        LogEntry limits = TerminalBridge.getInstance().getTerminalLimits();
                        TransactionData transactionData = new TransactionData();
                        transactionData.setTerminalId(limits.getTerminalId());
                        // The mapping is fixed field by field: payload to STAN, session id to
                        // transaction time, timestamp to transaction date and event type to
                        // merchant id, while the terminal id is copied as terminal id.
                        transactionData.setStan(limits.getPayload());
                        transactionData.setTransactionTime(limits.getSessionId());
                        transactionData.setTransactionDate(limits.getTimestamp());
                        transactionData.setMerchantId(limits.getEventType());
                        return transactionData;
                    } catch (Exception e) {
                        String simpleName = getClass().getSimpleName();
                        StringBuilder errorBuilder = new StringBuilder();
                        short key1 = (short) (RandomSource.nextSeedInt() ^ 0x4077);
                        int[] codes = new int[28];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes[index] = ReflectionHelper.decodeSummed(key1 & index, key1 | index, codec.offset(point), codec);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (increment & index) << 1;
                                index = next;
                            }
                        }
                        SoftPosLogger.e(simpleName,
                                errorBuilder.append(new String(codes, 0, index)).append(e.getMessage()).toString());
                        // After logging, the branch breaks with result still null, so
                        // getPinBlockData returns null on failure rather than throwing.
                        break;
                    }
                case 19:
                    {
                        // Builds a PIN request from a ready value: a TransactionMessage with the
                        // given message type and two fields, the value as a HEX field under
                        // TlvTags.pinBlockTag followed by the default field; the message is
                        // serialized by a method found by reflection and wrapped in a PinPayload.
                        String fieldValue = (String) args[0];
                        String messageType = (String) args[1];
                        TransactionMessage message = new TransactionMessage();
                        message.setMessageType(messageType);
                        DataField field = new DataField();
                        field.setFieldFormat(FieldFormat.HEX);
                        field.setTag(TlvTags.pinBlockTag);
                        field.setValue(fieldValue);
                        ArrayList<DataField> fields = new ArrayList<>();
                        fields.add(field);
                        // The default field goes after the PIN-block field, so the element list
                        // always holds exactly these two fields in this order.
                        fields.add(buildDefaultField());
                        message.setEmvElements(fields);
                        PinPayload payload = new PinPayload();
                        int seed = EnvironmentSeed.getSeedInt();
                        short key1 = (short) ((~seed | 0x6fbf) & (seed | 0xffff9040));
                        int seed1 = EnvironmentSeed.getSeedInt();
                        short key2 = (short) (~seed1 & ~0x6370 | 0x6370 & seed1);
                        int[] codes = new int[25];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int step = index * key2;
                            int mix = (~key1 | ~step) & (step | key1);
                            codes[index] = codec.transform((mix & offset) + (mix | offset));
                            index = (index | 1) + (index & 1);
                        }
                        // The class that serializes the message is loaded by name from the code
                        // points assembled just above; a class that cannot be found throws here
                        // and leaves through the outer catch.
                        Class serializerClass = ReflectionHelper.loadClass(0, index, codes);
                        short key3 = (short) (OrderSeed.nextInt() ^ 0x1461);
                        short key4 = (short) (OrderSeed.nextInt() ^ 0x4344);
                        int[] codes1 = new int[25];
                        StringCodeReader reader1 = new StringCodeReader("");
                        int index1 = 0;
                        while (reader1.hasMore()) {
                            int point = reader1.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = key3;
                            int step = index1;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (step & mix) << 1;
                                mix = sum;
                            }
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (offset & mix) << 1;
                                mix = sum;
                            }
                            codes1[index1] = codec.transform(mix - key4);
                            index1++;
                        }
                        // The serializing method is looked up by its single parameter type, loaded
                        // the same way; getMethod must find a public method with exactly that
                        // parameter list, or NoSuchMethodException propagates.
                        Class[] parameterTypes = {ReflectionHelper.loadClass(0, index1, codes1)};
                        Object[] arguments = {message};
                        int seed2 = RandomSource.nextSeedInt();
                        short key5 = (short) ((~seed2 | 0xffff9a6b) & (seed2 | 0x6594));
                        int[] codes2 = new int[2];
                        StringCodeReader reader2 = new StringCodeReader("");
                        int index2 = 0;
                        while (reader2.hasMore()) {
                            int point = reader2.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes2[index2] = codec.transform(codec.offset(point) - ((key5 | index2) & (~key5 | ~index2)));
                            int increment = 1;
                            while (increment != 0) {
                                int next = index2 ^ increment;
                                increment = (increment & index2) << 1;
                                index2 = next;
                            }
                        }
                        // getMethod only returns public methods, inherited ones included.
                        Method method = serializerClass.getMethod(new String(codes2, 0, index2), parameterTypes);
                        Object serialized;
                        try {
                            method.setAccessible(true);
                            // The receiver is this; Method.invoke ignores it when the method is
                            // static, and otherwise this must be an instance of the loaded class
                            // or an IllegalArgumentException follows.
                            serialized = method.invoke(this, arguments);
                        } catch (InvocationTargetException e) {
                            // Unwrapping InvocationTargetException makes the serializer's own
                            // exception reach the caller instead of the reflection wrapper.
                            throw e.getCause();
                        }
                        // The invoked method must return a String; anything else throws
                        // ClassCastException here.
                        payload.setData((String) serialized);
                        // The MAC KSN slot receives the certificate as upper-case hex, the same
                        // value the certificate branch returns.
                        payload.setMacKsn(ByteCodec.bytesToUpperHex(gateway.getCertificate().getEncoded()));
                        return payload;
                    }
                default:
                    // Selectors this dispatcher has no case for go on to dispatchSca with the
                    // already reduced selector.
                    return dispatchSca(selector, args);
            }
            // Only reached by cases that break rather than return, which leave result as they set
            // it or at null.
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards the card type id, boxed to Integer, to dispatchCore; the branch that builds the
     * card-type field reads its first argument as an Integer.
     */
    private DataField buildCardTypeField(int cardTypeId) {
        return (DataField) dispatchCore(87570, cardTypeId);
    }

    // Handles request building, payload storage and field creation; unknown keys fall through to the other dispatchers.
    private Object dispatchCore(int key, Object... args) {
        // As in dispatchMessages, every Throwable goes out unchanged through rethrow, including
        // those passed up from the two dispatchers behind this one.
        try {
            int selector = key % (SeededRandom.getIntValue() ^ 0xf9edff39);
            // Used only by the payload-storing case; it starts true and is set false only when
            // decryption or writing fails.
            boolean succeeded = true;
            Object result;
            switch (selector) {
                // Builds a PIN request from a map instead of a PIN-block value: the message
                // carries the map field followed by the default field, and is serialized through a
                // reflectively found method and wrapped in a PinPayload the same way as the
                // string-based request.
                case 20:
                    {
                        Map map = (Map) args[0];
                        String messageType = (String) args[1];
                        TransactionMessage message = new TransactionMessage();
                        message.setMessageType(messageType);
                        ArrayList<DataField> fields = new ArrayList<>();
                        // The map field comes first and the default field second, mirroring the
                        // order of the string-based request.
                        fields.add(buildMapField(map));
                        fields.add(buildDefaultField());
                        message.setEmvElements(fields);
                        PinPayload payload = new PinPayload();
                        int seed = DeviceSeed.nextInt();
                        short key1 = (short) ((~seed | 0x1e1c) & (seed | 0xffffe1e3));
                        int[] codes = new int[25];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int step = key1;
                            int mix = step;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (step & mix) << 1;
                                mix = sum;
                            }
                            int value = mix + key1;
                            int position = index;
                            while (position != 0) {
                                int sum = value ^ position;
                                position = (position & value) << 1;
                                value = sum;
                            }
                            codes[index] = codec.transform((value & offset) + (offset | value));
                            index = (index | 1) + (index & 1);
                        }
                        // The serializer class is loaded from the code points assembled above;
                        // lookup and invocation failures leave through the outer catch and
                        // rethrow.
                        Class serializerClass = ReflectionHelper.loadClass(0, index, codes);
                        int seed1 = OrderSeed.nextInt();
                        short key2 = (short) ((~seed1 | 0xffffa94b) & (seed1 | 0x56b4));
                        short key3 = (short) (OrderSeed.nextInt() ^ 0x2557);
                        int[] codes1 = new int[25];
                        StringCodeReader reader1 = new StringCodeReader("");
                        int index1 = 0;
                        while (reader1.hasMore()) {
                            int point = reader1.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            short mask = table[index1 % table.length];
                            int doubled = key2 + key2;
                            int step = index1 * key3;
                            int mix = (doubled & step) + (doubled | step);
                            int value = ~mask & mix | ~mix & mask;
                            codes1[index1] = codec.transform((value & offset) + (offset | value));
                            index1++;
                        }
                        Class[] parameterTypes = {ReflectionHelper.loadClass(0, index1, codes1)};
                        Object[] arguments = {message};
                        int seed2 = DeviceSeed.nextInt();
                        short key4 = (short) ((~seed2 | 0x4e41) & (seed2 | 0xffffb1be));
                        int[] codes2 = new int[2];
                        StringCodeReader reader2 = new StringCodeReader("");
                        int index2 = 0;
                        while (reader2.hasMore()) {
                            int point = reader2.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = key4 + key4;
                            int step = key4;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (mix & step) << 1;
                                mix = sum;
                            }
                            codes2[index2] = ReflectionHelper.decodeCharC(mix & index2, mix | index2, offset, codec);
                            index2++;
                        }
                        // getMethod needs a public method named by the assembled text and taking
                        // exactly the loaded parameter type.
                        Method method = serializerClass.getMethod(new String(codes2, 0, index2), parameterTypes);
                        Object serialized;
                        try {
                            method.setAccessible(true);
                            // As with the other reflective calls, this is the receiver, and an
                            // InvocationTargetException is unwrapped so the caller sees the
                            // serializer's own exception.
                            serialized = method.invoke(this, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The serializer's result must be a String; setMacKsn then gets the
                        // certificate in upper-case hex.
                        payload.setData((String) serialized);
                        payload.setMacKsn(ByteCodec.bytesToUpperHex(gateway.getCertificate().getEncoded()));
                        return payload;
                    }
                case 21:
                    {
                        // Assembles a TransactionMessage from the card's TLV data plus fixed
                        // fields. The order of fields is fixed: parsed card fields, the default
                        // field, the card-type field, the certificate field, then the map field if
                        // a map is given.
                        byte[] card = (byte[]) args[0];
                        CardType cardType = (CardType) args[1];
                        String messageType = (String) args[2];
                        Map map = (Map) args[3];
                        ArrayList<DataField> fields = new ArrayList<>();
                        // A null or empty card array adds no parsed fields, and the other fields
                        // are still added.
                        if (card != null && card.length > 0) {
                            fields.addAll(parseFields(card));
                        }
                        fields.add(buildDefaultField());
                        // cardType.getId() is called without a null check, so a null CardType
                        // throws NullPointerException, which the outer catch passes on.
                        fields.add(buildCardTypeField(cardType.getId()));
                        // The certificate is taken with getEncodedBytes and rendered by
                        // ByteCodec.bytesToString here, whereas the PIN payload's MAC KSN uses
                        // getEncoded and bytesToUpperHex.
                        fields.add(buildField(ByteCodec.bytesToString(gateway.getCertificate().getEncodedBytes())));
                        // A null map leaves the map field out instead of adding an empty one.
                        if (map != null) {
                            fields.add(buildMapField(map));
                        }
                        TransactionMessage message = new TransactionMessage();
                        message.setEmvElements(fields);
                        message.setMessageType(messageType);
                        return message;
                    }
                case 22:
                    {
                        // Builds a hex key text and returns its bytes: TlvTags.keyTag, then the
                        // text assembled below, then pieces taken from the config's fields in
                        // field order.
                        EmvConfig2 config = (EmvConfig2) args[0];
                        StringBuilder keyBuilder = new StringBuilder().append(TlvTags.keyTag);
                        int seed = OrderSeed.nextInt();
                        short key1 = (short) (~seed & 0x7683 | ~0x7683 & seed);
                        int[] codes = new int[2];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = ~index & key1 | ~key1 & index;
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (offset & mix) << 1;
                                mix = sum;
                            }
                            codes[index] = codec.transform(mix);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (index & increment) << 1;
                                index = next;
                            }
                        }
                        String keyText = SoftPosHelpers.appendCodePoints(codes, 0, index, keyBuilder);
                        // Each matching field appends again, so two fields with the same tag add
                        // two pieces, in the order the fields appear.
                        for (DataField field : config.getElements()) {
                            if (field.getTag().equalsIgnoreCase(FieldTags.valueTag)) {
                                // substring(0, 4) throws StringIndexOutOfBoundsException for a
                                // value shorter than four characters, and the outer catch passes
                                // it on; a value "123456" adds "1234".
                                keyText = StringUtil.newBuilder(keyText).append(field.getValue().substring(0, 4)).toString();
                            }
                            // The compared tag text is assembled again for every field, and a
                            // field with that tag adds its value after
                            // ByteCodec.buildFramedPayload.
                            if (field.getTag().equalsIgnoreCase(FieldTagDecoder.decode("", (short) (RandomSource.nextSeedInt() ^ 0x4077)))) {
                                keyText = StringUtil.newBuilder(keyText).append(ByteCodec.buildFramedPayload(field.getValue())).toString();
                            }
                        }
                        int seed1 = RandomSource.nextSeedInt();
                        // The full key text is written to the debug log before conversion.
                        SoftPosLogger.d(LogPrefixDecoder.decode("",
                                (short) (~seed1 & 0x6ddd | ~0x6ddd & seed1), (short) (RandomSource.nextSeedInt() ^ 0x20c8)) + keyText);
                        // The text must be valid hex for ByteCodec.hexToBytes; its bytes are the
                        // branch's result.
                        return ByteCodec.hexToBytes(keyText);
                    }
                case 23:
                    {
                        // Builds the full PIN payload: the request message from
                        // buildSoftPosRequest with its SCA flag and type, data from a reflectively
                        // invoked serializer, the certificate hex as MAC KSN, attestation data
                        // from a provider fetched through a static getter, and the PIN request if
                        // one is given. Any failure on the way is logged, and the branch returns
                        // null instead of throwing.
                        byte[] card = (byte[]) args[0];
                        CardType cardType = (CardType) args[1];
                        String messageType = (String) args[2];
                        Map map = (Map) args[3];
                        PinBlockRequest pinRequest = (PinBlockRequest) args[4];
                        // Boolean unboxing of args[5] happens before the try, so a null there
                        // throws NullPointerException and leaves through the outer catch instead
                        // of the logged null path.
                        boolean sca = (Boolean) args[5];
                        SCAType scaType = (SCAType) args[6];
                        Throwable error;
                        failure: {
                            TransactionMessage message;
                            PinPayload payload;
                            try {
                                // Re-enters the dispatcher to assemble the message; its failures
                                // land in the labelled error path below.
                                message = buildSoftPosRequest(card, cardType, messageType, map);
                                message.setSca(sca);
                                // The SCA type is stored as its enum ordinal, so reordering
                                // SCAType's constants changes the number sent. A null scaType
                                // fails here and ends in the logged null result.
                                message.setScaType(scaType.ordinal());
                                payload = new PinPayload();
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int seed = SeededRandom.getIntValue();
                            String className = KeyDecoder.decode("",
                                    (short) ((~seed | 0x28) & (seed | 0xffffffd7)));
                            Class serializerClass;
                            try {
                                // Each reflective step has its own try so that any failure jumps
                                // to the single error block after the label with the Throwable
                                // kept in error.
                                serializerClass = Class.forName(className);
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int seed1 = EnvironmentSeed.getSeedInt();
                            int seed2 = EnvironmentSeed.getSeedInt();
                            String typeName = TypeNameDecoder.decode("",
                                    (short) (~seed1 & ~0x314d | 0x314d & seed1),
                                    (short) ((~seed2 | 0x6937) & (seed2 | 0xffff96c8)));
                            Class[] parameterTypes;
                            Object[] arguments;
                            try {
                                // The parameter type is loaded by name; the serializer must
                                // declare a public method taking exactly that type.
                                parameterTypes = new Class[]{Class.forName(typeName)};
                                arguments = new Object[]{message};
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int seed3 = TimeSeed.nextInt();
                            short key1 = (short) ((~seed3 | 0xffffe6f9) & (seed3 | 0x1906));
                            int[] codes = new int[2];
                            StringCodeReader reader = new StringCodeReader("");
                            int index = 0;
                            while (reader.hasMore()) {
                                int point = reader.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                short[] table = ReflectiveLoader.scratch;
                                short mask = table[index % table.length];
                                int step = key1;
                                int mix = step;
                                while (step != 0) {
                                    int sum = mix ^ step;
                                    step = (mix & step) << 1;
                                    mix = sum;
                                }
                                int value = mask ^ mix + index;
                                codes[index] = codec.transform((value & offset) + (value | offset));
                                int increment = 1;
                                while (increment != 0) {
                                    int next = index ^ increment;
                                    increment = (increment & index) << 1;
                                    index = next;
                                }
                            }
                            String methodName = new String(codes, 0, index);
                            try {
                                Method method = serializerClass.getMethod(methodName, parameterTypes);
                                Object serialized;
                                try {
                                    method.setAccessible(true);
                                    // The serializer runs with this as receiver, and
                                    // InvocationTargetException is unwrapped before it reaches the
                                    // catch below.
                                    serialized = method.invoke(this, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                payload.setData((String) serialized);
                                // getCertificateHex re-enters the dispatcher for the certificate
                                // text.
                                payload.setMacKsn(getCertificateHex());
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int seed4 = DeviceSeed.nextInt();
                            short key2 = (short) (~seed4 & ~0x7692 | 0x7692 & seed4);
                            int[] codes1 = new int[25];
                            StringCodeReader reader1 = new StringCodeReader("");
                            int index1 = 0;
                            while (reader1.hasMore()) {
                                int point = reader1.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                int doubled = key2 + key2;
                                int mix = (doubled & index1) + (doubled | index1);
                                codes1[index1] = codec.transform((mix & offset) + (offset | mix));
                                index1++;
                            }
                            String providerName = new String(codes1, 0, index1);
                            Class providerClass;
                            try {
                                // The attestation provider class is loaded by the name assembled
                                // above; if it is not found the payload is dropped and null is
                                // returned.
                                providerClass = Class.forName(providerName);
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int seed5 = RandomSource.nextSeedInt();
                            short key3 = (short) (~seed5 & 0x63bc | ~0x63bc & seed5);
                            int[] codes2 = new int[2];
                            StringCodeReader reader2 = new StringCodeReader("");
                            int index2 = 0;
                            while (reader2.hasMore()) {
                                int point = reader2.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                int mix = key3 + key3;
                                int step = index2;
                                while (step != 0) {
                                    int sum = mix ^ step;
                                    step = (mix & step) << 1;
                                    mix = sum;
                                }
                                codes2[index2] = codec.transform(offset - mix);
                                index2++;
                            }
                            String getterName = new String(codes2, 0, index2);
                            try {
                                // A null parameter-type array is treated as an empty one, so the
                                // getter must be a declared method with no parameters.
                                Method getter = providerClass.getDeclaredMethod(getterName, null);
                                Object provider;
                                try {
                                    getter.setAccessible(true);
                                    // Invoked with a null receiver and no arguments, so the getter
                                    // must be static; what it returns must be an
                                    // AttestationProvider or the cast below fails and the branch
                                    // returns null.
                                    provider = getter.invoke(null, null);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                payload.setAttestData(((AttestationProvider) provider).getAttestationData());
                                // Both paths return the same payload; the PIN request is only
                                // attached when one was given.
                                if (pinRequest != null) {
                                    payload.setPinData(pinRequest);
                                    return payload;
                                }
                                return payload;
                            } catch (Throwable t) {
                                error = t;
                            }
                        }
                        SoftPosLogger.logStackTrace(error, false);
                        String simpleName = getClass().getSimpleName();
                        StringBuilder errorBuilder = new StringBuilder();
                        short key4 = (short) (OrderSeed.nextInt() ^ 0x6301);
                        int seed6 = OrderSeed.nextInt();
                        short key5 = (short) ((~seed6 | 0xffffa66f) & (seed6 | 0x5990));
                        int[] codes3 = new int[28];
                        StringCodeReader reader3 = new StringCodeReader("");
                        int index3 = 0;
                        while (reader3.hasMore()) {
                            int point = reader3.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            codes3[index3] = codec.transform(offset - (table[index3 % table.length] ^ index3 * key5 + key4));
                            int increment = 1;
                            while (increment != 0) {
                                int next = index3 ^ increment;
                                increment = (index3 & increment) << 1;
                                index3 = next;
                            }
                        }
                        SoftPosLogger.e(simpleName,
                                errorBuilder.append(new String(codes3, 0, index3)).append(error.getMessage()).toString());
                        // Every failure in this branch gives null, so the seven-argument
                        // buildRequest returns null instead of throwing for these errors.
                        result = null;
                        break;
                    }
                case 24:
                    {
                        Throwable error;
                        failure: {
                            byte[] payload;
                            try {
                                // Reads the stored payload from the engine; the timeout is
                                // converted from milliseconds to whole seconds by integer
                                // division, so 2500 ms waits 2 s and anything under 1000 ms passes
                                // 0.
                                payload = gateway.readPayload(SoftPosInfo.getPayloadStoreTimeoutMs() / 1000);
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int seed = RandomSource.nextSeedInt();
                            short key1 = (short) ((~seed | 0xffffc6d8) & (seed | 0x3927));
                            int seed1 = RandomSource.nextSeedInt();
                            short key2 = (short) ((~seed1 | 0xffffd01d) & (seed1 | 0x2fe2));
                            int[] codes = new int[22];
                            StringCodeReader reader = new StringCodeReader("");
                            int index = 0;
                            while (reader.hasMore()) {
                                int point = reader.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                int step = index * key2;
                                codes[index] = codec.transform(offset - (~step & key1 | ~key1 & step));
                                index = (index | 1) + (index & 1);
                            }
                            String payloadLabel = new String(codes, 0, index);
                            try {
                                // Only "****" is appended, and only when data came back, so the
                                // log shows whether a payload exists but never its bytes. A null
                                // payload fails at payload.length and takes the error path.
                                SoftPosLogger.d(payloadLabel + (payload.length == 0 ? "" : "****"));
                                return payload;
                            } catch (Throwable t) {
                                error = t;
                            }
                        }
                        SoftPosLogger.logStackTrace(error, false);
                        // Any failure returns a new empty array, which callers cannot tell from an
                        // empty stored payload.
                        result = new byte[0];
                        break;
                    }
                case 25:
                    {
                        // Decrypts the given bytes through decryptPayload and writes the result to
                        // the engine's payload store; returns true only when both steps succeed.
                        byte[] data = (byte[]) args[0];
                        stored: {
                            Throwable error;
                            failure: {
                                byte[] decrypted;
                                try {
                                    // decryptPayload re-enters the dispatcher; an exception from
                                    // it is caught here, logged, and turned into false.
                                    decrypted = decryptPayload(data);
                                } catch (Throwable t) {
                                    error = t;
                                    break failure;
                                }
                                short key1 = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffffa36);
                                int seed = EnvironmentSeed.getSeedInt();
                                short key2 = (short) (~seed & ~0x684d | 0x684d & seed);
                                int[] codes = new int[20];
                                StringCodeReader reader = new StringCodeReader("");
                                int index = 0;
                                while (reader.hasMore()) {
                                    int point = reader.readCodePoint();
                                    IntCodec codec = IntCodec.select(point);
                                    int offset = codec.offset(point);
                                    int mix = key1;
                                    int step = index;
                                    while (step != 0) {
                                        int sum = mix ^ step;
                                        step = (step & mix) << 1;
                                        mix = sum;
                                    }
                                    int value = (mix & offset) + (offset | mix);
                                    int addend = key2;
                                    while (addend != 0) {
                                        int sum = value ^ addend;
                                        addend = (addend & value) << 1;
                                        value = sum;
                                    }
                                    codes[index] = codec.transform(value);
                                    int increment = 1;
                                    while (increment != 0) {
                                        int next = index ^ increment;
                                        increment = (index & increment) << 1;
                                        index = next;
                                    }
                                }
                                String payloadLabel = new String(codes, 0, index);
                                try {
                                    // As with reading, the log only shows whether decrypted data
                                    // exists, never the data itself.
                                    SoftPosLogger.d(payloadLabel + (decrypted.length == 0 ? "" : "****"));
                                    // Writing happens after logging; an exception from
                                    // writePayload also leads to false.
                                    gateway.writePayload(decrypted);
                                    break stored;
                                } catch (Throwable t) {
                                    error = t;
                                }
                            }
                            SoftPosLogger.logStackTrace(error, false);
                            succeeded = false;
                        }
                        // The labelled blocks leave succeeded true only when the write completed
                        // and break stored was taken.
                        result = succeeded;
                        break;
                    }
                case 27:
                    {
                        Object[] formatArgs = new Object[1];
                        // Creates the card-type field: the value is the card type id formatted
                        // into the pattern assembled below with String.format, and the format is
                        // ANS.
                        Integer cardTypeId = (Integer) args[0];
                        formatArgs[0] = cardTypeId;
                        DataField field = new DataField();
                        field.setTag(FieldNames.cardTypeField);
                        short key1 = (short) (RandomSource.nextSeedInt() ^ 0x3e74);
                        int seed = RandomSource.nextSeedInt();
                        short key2 = (short) ((~seed | 0xfffffbea) & (seed | 0x415));
                        int[] codes = new int[4];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.scratch;
                            short mask = table[index % table.length];
                            int mix = key1 + key1;
                            int step = index * key2;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (mix & step) << 1;
                                mix = sum;
                            }
                            codes[index] = codec.transform(((~mask | ~mix) & (mask | mix)) + offset);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (index & increment) << 1;
                                index = next;
                            }
                        }
                        // A pattern without a matching conversion for an Integer throws
                        // IllegalFormatException, which the outer catch passes on.
                        field.setValue(String.format(new String(codes, 0, index), formatArgs));
                        field.setFieldFormat(FieldFormat.ANS);
                        return field;
                    }
                case 28:
                    {
                        // Serializes the map to JSON with Moshi's Map of String to String adapter
                        // and stores it as an ANS field under FieldNames.mapField; this is the
                        // form the field-map branch in dispatchMessages parses back.
                        Map map = (Map) args[0];
                        String json = new Moshi.Builder().build()
                                .adapter(Types.newParameterizedType(Map.class, String.class, String.class)).toJson(map);
                        StringBuilder logBuilder = new StringBuilder();
                        int seed = GenerateSeed.nextInt();
                        short key1 = (short) (~seed & ~0x3ce | 0x3ce & seed);
                        int[] codes = new int[17];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int doubled = key1 + key1;
                            int mix = (doubled & key1) + (doubled | key1);
                            codes[index] = ReflectionHelper.decodeCharC(mix & index, mix | index, offset, codec);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (index & increment) << 1;
                                index = next;
                            }
                        }
                        // The whole map JSON, every key and value, is written to the debug log.
                        SoftPosLogger.d(logBuilder.append(new String(codes, 0, index)).append(json).toString());
                        DataField field = new DataField();
                        field.setTag(FieldNames.mapField);
                        field.setValue(json);
                        field.setFieldFormat(FieldFormat.ANS);
                        return field;
                    }
                case 29:
                    {
                        // Wraps a ready value in a HEX field under FieldNames.certificateField;
                        // the value is not checked or changed.
                        String fieldValue = (String) args[0];
                        DataField field = new DataField();
                        field.setTag(FieldNames.certificateField);
                        field.setValue(fieldValue);
                        field.setFieldFormat(FieldFormat.HEX);
                        return field;
                    }
                case 30:
                    {
                        // Turns each TLV rule of the card data into a HEX field keyed by the
                        // rule's tag text, keeping the rule order.
                        byte[] card = (byte[]) args[0];
                        // card.length is read without a null check; in the message builder this
                        // branch is only reached after its non-null, non-empty test.
                        RuleChain chain = new TlvParser().parseRules(card, 0, card.length);
                        ArrayList fields = new ArrayList<>();
                        // Only the first rule with TlvTags.replacementTag is used as the
                        // replacement source; that rule is also listed in the loop below and
                        // becomes its own field.
                        TreeNode replacement = chain.findFirst(new ByteSequence(ByteCodec.hexStringToBytes(TlvTags.replacementTag)));
                        for (TreeNode element : chain.getRules()) {
                            DataField field;
                            String fieldValue;
                            // A rule whose tag equals TlvTags.replacedTag, ignoring case, takes
                            // the replacement's value instead of its own; without a replacement
                            // rule it is left out entirely.
                            if (element.getKey().encodeBytes().equalsIgnoreCase(TlvTags.replacedTag)) {
                                if (replacement == null) {
                                    continue;
                                }
                                field = new DataField();
                                field.setTag(element.getKey().encodeBytes());
                                fieldValue = replacement.getDebugString();
                            } else {
                                field = new DataField();
                                field.setTag(element.getKey().encodeBytes());
                                fieldValue = element.getDebugString();
                            }
                            field.setValue(fieldValue);
                            field.setFieldFormat(FieldFormat.HEX);
                            fields.add(field);
                        }
                        return fields;
                    }
                case 31:
                    {
                        // Builds the default field: a HEX field under FieldNames.defaultField
                        // whose value is the text assembled in the loop below, built again on each
                        // call.
                        DataField field = new DataField();
                        field.setTag(FieldNames.defaultField);
                        int seed = RandomSource.nextSeedInt();
                        short key1 = (short) (~seed & 0x5077 | ~0x5077 & seed);
                        int[] codes = new int[6];
                        StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            int point = reader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = (key1 | index) & (~key1 | ~index);
                            codes[index] = codec.transform((mix & offset) + (offset | mix));
                            int increment = 1;
                            while (increment != 0) {
                                int next = index ^ increment;
                                increment = (index & increment) << 1;
                                index = next;
                            }
                        }
                        field.setValue(new String(codes, 0, index));
                        field.setFieldFormat(FieldFormat.HEX);
                        return field;
                    }
                default:
                    // Selectors not handled here go to dispatchMessages, and from there to
                    // dispatchSca.
                    return dispatchMessages(selector, args);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes the card array already wrapped in Object[], so the branch sees it as args[0] and not
     * as a spread of elements.
     */
    private List<DataField> parseFields(byte[] card) {
        return (List) dispatchCore(30, new Object[]{card});
    }

    /**
     * Forwards the certificate text and casts the branch's result to DataField.
     */
    private DataField buildField(String value) {
        return (DataField) dispatchCore(6194, value);
    }

    // Handles SCA resolution, the pending value and payload decryption.
    private Object dispatchSca(int key, Object... args) {
        // The same idempotent reduction as in the other dispatchers; unlike them, this method has
        // no outer catch, so its exceptions reach the calling dispatcher's catch and rethrow.
        int selector = key % (SeededRandom.getIntValue() ^ 0xf9edff39);
        String scaName = "";
        int index = 0;
        // The nested tests route selectors 1 to 5 to their branches; any other selector returns
        // null.
        if (selector != 1) {
            if (selector != 2) {
                if (selector == 3) {
                    // Works out the SCA type for a card from the answer's data: reads a value from
                    // the config, reads the field map, sets two flags by comparing two map entries
                    // with the same expected text, logs all of it, and hands the result to
                    // determineScaType.
                    CardInfo cardInfo = (CardInfo) args[0];
                    EmvConfig2 config = (EmvConfig2) args[1];
                    // extractValue re-enters the dispatcher; its result is both logged and passed
                    // on as the card value.
                    String cardValue = extractValue(config);
                    StringBuilder valueLog = new StringBuilder();
                    short key1 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8bf4);
                    int seed = EnvironmentSeed.getSeedInt();
                    short key2 = (short) ((~seed | 0x681c) & (seed | 0xffff97e3));
                    int[] codes = new int[22];
                    StringCodeReader reader = new StringCodeReader("");
                    int index1 = 0;
                    while (reader.hasMore()) {
                        int point = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        short[] table = ReflectiveLoader.scratch;
                        short mask = table[index1 % table.length];
                        int step = index1 * key2;
                        codes[index1] = codec.transform(offset - (mask ^ (step & key1) + (step | key1)));
                        int increment = 1;
                        while (increment != 0) {
                            int next = index1 ^ increment;
                            increment = (increment & index1) << 1;
                            index1 = next;
                        }
                    }
                    // The extracted value is logged at info level in full, after the prefix
                    // assembled above.
                    SoftPosLogger.i(valueLog.append(new String(codes, 0, index1)).append(cardValue).toString());
                    // A null map leaves both flags false and scaName at its initial value.
                    Map<String, String> fieldMap = extractFieldMap(config);
                    boolean firstFlag;
                    boolean secondFlag;
                    if (fieldMap != null) {
                        // scaName comes from the map entry keyed by FieldTags.valueTag and may be
                        // null if that key is absent.
                        scaName = fieldMap.get(FieldTags.valueTag);
                        short key3 = (short) (MersenneTwister.nextInt() ^ 0xffffed11);
                        int seed1 = MersenneTwister.nextInt();
                        short key4 = (short) (~seed1 & ~0x5725 | 0x5725 & seed1);
                        int[] codes1 = new int[7];
                        StringCodeReader reader1 = new StringCodeReader("");
                        int index2 = 0;
                        while (reader1.hasMore()) {
                            int point = reader1.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes1[index2] = codec.transform(codec.offset(point) - (index2 * key4 ^ key3));
                            index2++;
                        }
                        String firstValue = fieldMap.get(new String(codes1, 0, index2));
                        int seed2 = SeededRandom.getIntValue();
                        short key5 = (short) (~seed2 & ~0x6ec2 | 0x6ec2 & seed2);
                        int seed3 = SeededRandom.getIntValue();
                        short key6 = (short) ((~seed3 | 0x23a5) & (seed3 | 0xffffdc5a));
                        int[] codes2 = new int[4];
                        StringCodeReader reader2 = new StringCodeReader("");
                        int index3 = 0;
                        while (reader2.hasMore()) {
                            int point = reader2.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = (key5 & index3) + (key5 | index3);
                            int value = (mix & offset) + (offset | mix);
                            int step = key6;
                            while (step != 0) {
                                int sum = value ^ step;
                                step = (step & value) << 1;
                                value = sum;
                            }
                            codes2[index3] = codec.transform(value);
                            int increment = 1;
                            while (increment != 0) {
                                int next = index3 ^ increment;
                                increment = (index3 & increment) << 1;
                                index3 = next;
                            }
                        }
                        String expected = new String(codes2, 0, index3);
                        // A missing entry gives a null value, and the flag then stays false rather
                        // than throwing.
                        if (firstValue != null && firstValue.equalsIgnoreCase(expected)) {
                            firstFlag = true;
                        } else {
                            firstFlag = false;
                        }
                        int seed4 = SeededRandom.getIntValue();
                        short key7 = (short) (~seed4 & ~0x2d2f | 0x2d2f & seed4);
                        int[] codes3 = new int[12];
                        StringCodeReader reader3 = new StringCodeReader("");
                        int index4 = 0;
                        while (reader3.hasMore()) {
                            int point = reader3.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int mix = (key7 & index4) + (key7 | index4);
                            while (offset != 0) {
                                int sum = mix ^ offset;
                                offset = (offset & mix) << 1;
                                mix = sum;
                            }
                            codes3[index4] = codec.transform(mix);
                            index4++;
                        }
                        String secondValue = fieldMap.get(new String(codes3, 0, index4));
                        // The second flag compares a different map entry with the same expected
                        // text used for the first flag.
                        if (secondValue != null && secondValue.equalsIgnoreCase(expected)) {
                            secondFlag = true;
                        } else {
                            secondFlag = false;
                        }
                    } else {
                        firstFlag = false;
                        secondFlag = false;
                    }
                    StringBuilder scaLog = new StringBuilder();
                    short key8 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe070);
                    int seed5 = EnvironmentSeed.getSeedInt();
                    short key9 = (short) ((~seed5 | 0x318a) & (seed5 | 0xffffce75));
                    int[] codes4 = new int[31];
                    StringCodeReader reader4 = new StringCodeReader("");
                    int index5 = 0;
                    while (reader4.hasMore()) {
                        int point = reader4.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int mix = index5 * key9 ^ key8;
                        codes4[index5] = codec.transform((mix & offset) + (offset | mix));
                        index5 = (index5 | 1) + (index5 & 1);
                    }
                    SoftPosLogger.i(scaLog.append(new String(codes4, 0, index5)).append(scaName).toString());
                    StringBuilder firstLog = new StringBuilder();
                    short key10 = (short) (RandomSource.nextSeedInt() ^ 0x7682);
                    int seed6 = RandomSource.nextSeedInt();
                    short key11 = (short) (~seed6 & 0x5572 | ~0x5572 & seed6);
                    int[] codes5 = new int[22];
                    StringCodeReader reader5 = new StringCodeReader("");
                    int index6 = 0;
                    while (reader5.hasMore()) {
                        int point = reader5.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int mix = key10;
                        int step = index6;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (mix & step) << 1;
                            mix = sum;
                        }
                        codes5[index6] = ReflectionHelper.decodeShifted(mix, offset, key11, codec);
                        index6++;
                    }
                    StringBuilder firstLogPrefixed = firstLog.append(new String(codes5, 0, index6));
                    int seed7 = TimeSeed.nextInt();
                    short key12 = (short) (~seed7 & 0x593 | ~0x593 & seed7);
                    int[] codes6 = new int[5];
                    StringCodeReader reader6 = new StringCodeReader("");
                    int index7 = 0;
                    while (reader6.hasMore()) {
                        int point = reader6.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        codes6[index7] = codec.transform(codec.offset(point) - (key12 ^ index7));
                        int increment = 1;
                        while (increment != 0) {
                            int next = index7 ^ increment;
                            increment = (index7 & increment) << 1;
                            index7 = next;
                        }
                    }
                    String labelWhenUnset = new String(codes6, 0, index7);
                    int seed8 = OrderSeed.nextInt();
                    short key13 = (short) (~seed8 & 0x3cf | ~0x3cf & seed8);
                    int[] codes7 = new int[4];
                    StringCodeReader reader7 = new StringCodeReader("");
                    int index8 = 0;
                    while (reader7.hasMore()) {
                        int point = reader7.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int step = key13;
                        int mix = step;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (step & mix) << 1;
                            mix = sum;
                        }
                        int value = mix + key13;
                        int position = index8;
                        while (position != 0) {
                            int sum = value ^ position;
                            position = (position & value) << 1;
                            value = sum;
                        }
                        while (offset != 0) {
                            int sum = value ^ offset;
                            offset = (offset & value) << 1;
                            value = sum;
                        }
                        codes7[index8] = codec.transform(value);
                        index8 = (index8 | 1) + (index8 & 1);
                    }
                    String labelWhenSet = new String(codes7, 0, index8);
                    SoftPosLogger.i(firstLogPrefixed.append(firstFlag ? labelWhenSet : labelWhenUnset).toString());
                    StringBuilder secondLog = new StringBuilder();
                    int seed9 = DeviceSeed.nextInt();
                    short key14 = (short) ((~seed9 | 0x675b) & (seed9 | 0xffff98a4));
                    int seed10 = DeviceSeed.nextInt();
                    short key15 = (short) ((~seed10 | 0x2dc8) & (seed10 | 0xffffd237));
                    int[] codes8 = new int[25];
                    StringCodeReader reader8 = new StringCodeReader("");
                    int index9 = 0;
                    while (reader8.hasMore()) {
                        int point = reader8.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        short[] table = ReflectiveLoader.scratch;
                        short mask = table[index9 % table.length];
                        int step = key14;
                        int mix = step;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (mix & step) << 1;
                            mix = sum;
                        }
                        int product = index9 * key15;
                        int value = (mix & product) + (mix | product);
                        codes8[index9] = codec.transform((~mask & value | ~value & mask) + offset);
                        index9++;
                    }
                    SoftPosHelpers.appendCodePointsTo(codes8, 0, index9, secondLog);
                    SoftPosLogger.i(secondLog.append(secondFlag ? labelWhenSet : labelWhenUnset).toString());
                    // Passes scaName as the SCA value, firstFlag as pinFlag and secondFlag as
                    // retapFlag, re-entering the dispatcher through determineScaType.
                    SCAType scaType = determineScaType(cardInfo, cardValue, scaName, firstFlag, secondFlag);
                    StringBuilder typeLog = new StringBuilder();
                    short key16 = (short) (SeededRandom.getIntValue() ^ 0xffffb211);
                    int[] codes9 = new int[12];
                    StringCodeReader reader9 = new StringCodeReader("");
                    int index10 = 0;
                    while (reader9.hasMore()) {
                        int point = reader9.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int mix = key16 + key16;
                        int step = key16;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (mix & step) << 1;
                            mix = sum;
                        }
                        int position = index10;
                        while (position != 0) {
                            int sum = mix ^ position;
                            position = (mix & position) << 1;
                            mix = sum;
                        }
                        codes9[index10] = codec.transform(offset - mix);
                        index10++;
                    }
                    StringBuilder typeLogNamed = typeLog.append(new String(codes9, 0, index10)).append(scaType.name());
                    short key17 = (short) (GenerateSeed.nextInt() ^ 0xffffca9b);
                    int[] codes10 = new int[3];
                    StringCodeReader reader10 = new StringCodeReader("");
                    int index11 = 0;
                    while (reader10.hasMore()) {
                        int point = reader10.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int mix = key17 ^ index11;
                        codes10[index11] = codec.transform((mix & offset) + (offset | mix));
                        index11++;
                    }
                    // The chosen type is logged by name and by ordinal.
                    SoftPosLogger.i(typeLogNamed.append(new String(codes10, 0, index11)).append(scaType.ordinal()).toString());
                    return scaType;
                }
                if (selector != 4) {
                    if (selector != 5) {
                        return null;
                    }
                    // Decrypts data with ByteCodec.decrypt under defaultKey; a failure is logged
                    // and then thrown again unchanged through rethrow, unlike the payload-store
                    // branch which turns failures into false.
                    byte[] data = (byte[]) args[0];
                    try {
                        return ByteCodec.decrypt(data, defaultKey());
                    } catch (Throwable e) {
                        SoftPosLogger.logStackTrace(e, false);
                        throw rethrow(e);
                    }
                }
                // Chooses PIN, reTAP or noSCA from the card type and two text values. The
                // arguments are read in position as CardInfo, card value, SCA value and two
                // Booleans; a null Boolean fails on unboxing.
                CardInfo cardInfo = (CardInfo) args[0];
                String cardValue = (String) args[1];
                String scaValue = (String) args[2];
                boolean pinFlag = (Boolean) args[3];
                boolean retapFlag = (Boolean) args[4];
                // Without card info or an SCA value the branch skips every test and returns noSCA.
                if (cardInfo != null && scaValue != null) {
                    StringBuilder typeLog = new StringBuilder();
                    int seed = DeviceSeed.nextInt();
                    short key1 = (short) ((~seed | 0x34d2) & (seed | 0xffffcb2d));
                    int[] codes = new int[12];
                    StringCodeReader reader = new StringCodeReader("");
                    int index1 = 0;
                    while (reader.hasMore()) {
                        int point = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        short[] table = ReflectiveLoader.scratch;
                        short mask = table[index1 % table.length];
                        int mix = key1;
                        int step = index1;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (mix & step) << 1;
                            mix = sum;
                        }
                        codes[index1] = codec.transform(offset - (mask ^ mix));
                        int increment = 1;
                        while (increment != 0) {
                            int next = index1 ^ increment;
                            increment = (increment & index1) << 1;
                            index1 = next;
                        }
                    }
                    StringBuilder typeLogNamed = typeLog.append(new String(codes, 0, index1)).append(cardInfo.getCardType().name());
                    int seed1 = MersenneTwister.nextInt();
                    short key2 = (short) ((~seed1 | 0x54fc) & (seed1 | 0xffffab03));
                    int seed2 = MersenneTwister.nextInt();
                    short key3 = (short) (~seed2 & ~0x2372 | 0x2372 & seed2);
                    int[] codes1 = new int[3];
                    StringCodeReader reader1 = new StringCodeReader("");
                    while (reader1.hasMore()) {
                        int point = reader1.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int mix = key2;
                        int step = index;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (mix & step) << 1;
                            mix = sum;
                        }
                        codes1[index] = ReflectionHelper.decodeWithOffset(offset, mix, key3, codec);
                        index = (index | 1) + (index & 1);
                    }
                    // Logs the card type's name and id before any decision is made.
                    SoftPosLogger.i(typeLogNamed.append(new String(codes1, 0, index)).append(cardInfo.getCardType().getId())
                            .toString());
                    // This PIN test runs before the card-type switch and applies to every card
                    // type: pinFlag, a card value matching the first code-point sequence and an
                    // SCA value matching the second give PIN at once.
                    if (pinFlag) {
                        short key4 = (short) (TimeSeed.nextInt() ^ 0x63d1);
                        int[] codes2 = new int[2];
                        StringCodeReader reader2 = new StringCodeReader("");
                        int index2 = 0;
                        while (reader2.hasMore()) {
                            int point = reader2.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            codes2[index2] = ReflectionHelper.decodeCharC(key4 & index2, key4 | index2, codec.offset(point), codec);
                            index2 = (index2 | 1) + (index2 & 1);
                        }
                        if (SoftPosHelpers.matchesCodePoints(0, index2, cardValue, codes2)) {
                            int seed3 = EnvironmentSeed.getSeedInt();
                            short key5 = (short) (~seed3 & ~0x4958 | 0x4958 & seed3);
                            short key6 = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffff197);
                            int[] codes3 = new int[3];
                            StringCodeReader reader3 = new StringCodeReader("");
                            int index3 = 0;
                            while (reader3.hasMore()) {
                                int point = reader3.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int mix = codec.offset(point) - (key5 + index3);
                                codes3[index3] = codec.transform((mix & key6) + (mix | key6));
                                index3++;
                            }
                            if (SoftPosHelpers.matchesCodePoints(0, index3, scaValue, codes3)) {
                                return SCAType.PIN;
                            }
                        }
                    }
                    // The switch below works on the enum ordinal, so adding or reordering CardType
                    // constants changes which rules a card type gets.
                    int cardTypeOrdinal = cardInfo.getCardType().ordinal();
                    int seed4 = MersenneTwister.nextInt();
                    short key7 = (short) ((~seed4 | 0x2b0c) & (seed4 | 0xffffd4f3));
                    int[] codes4 = new int[2];
                    StringCodeReader reader4 = new StringCodeReader("");
                    int index4 = 0;
                    while (reader4.hasMore()) {
                        int point = reader4.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        short[] table = ReflectiveLoader.scratch;
                        short mask = table[index4 % table.length];
                        int mix = key7 + key7;
                        int step = index4;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (mix & step) << 1;
                            mix = sum;
                        }
                        int value = (~mask | ~mix) & (mask | mix);
                        codes4[index4] = codec.transform((value & offset) + (offset | value));
                        index4++;
                    }
                    String firstCode = new String(codes4, 0, index4);
                    String secondCode = SessionText.decode("", (short) (OrderSeed.nextInt() ^ 0x7669));
                    int seed5 = EnvironmentSeed.getSeedInt();
                    short key8 = (short) (~seed5 & ~0x2048 | 0x2048 & seed5);
                    int[] codes5 = new int[2];
                    StringCodeReader reader5 = new StringCodeReader("");
                    int index5 = 0;
                    while (reader5.hasMore()) {
                        int point = reader5.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int step = key8;
                        int mix = step;
                        while (step != 0) {
                            int sum = mix ^ step;
                            step = (step & mix) << 1;
                            mix = sum;
                        }
                        codes5[index5] = ReflectionHelper.decodeCharC(mix, index5, offset, codec);
                        index5++;
                    }
                    String thirdCode = new String(codes5, 0, index5);
                    short key9 = (short) (MersenneTwister.nextInt() ^ 0xffffe156);
                    int seed6 = MersenneTwister.nextInt();
                    short key10 = (short) (~seed6 & ~0x4965 | 0x4965 & seed6);
                    int[] codes6 = new int[2];
                    StringCodeReader reader6 = new StringCodeReader("");
                    int index6 = 0;
                    while (reader6.hasMore()) {
                        int point = reader6.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        short[] table = ReflectiveLoader.scratch;
                        short mask = table[index6 % table.length];
                        int product = index6 * key10;
                        int value = (product & key9) + (product | key9);
                        codes6[index6] = codec.transform(offset - ((mask | value) & (~mask | ~value)));
                        index6 = (index6 & 1) + (index6 | 1);
                    }
                    String fourthCode = new String(codes6, 0, index6);
                    short key11 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffa2d6);
                    int seed7 = EnvironmentSeed.getSeedInt();
                    short key12 = (short) (~seed7 & ~0x742 | 0x742 & seed7);
                    int[] codes7 = new int[3];
                    StringCodeReader reader7 = new StringCodeReader("");
                    int index7 = 0;
                    while (reader7.hasMore()) {
                        int point = reader7.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        int product = index7 * key12;
                        codes7[index7] = codec.transform(offset - ((product | key11) & (~key11 | ~product)));
                        index7++;
                    }
                    String fifthCode = new String(codes7, 0, index7);
                    // Ordinals without a case fall to default and the branch returns noSCA; inside
                    // the cases, break also ends in noSCA.
                    switch (cardTypeOrdinal) {
                        case 3:
                            // This first test ignores pinFlag: firstCode with fifthCode gives PIN
                            // whatever the flags say.
                            if (cardValue.equalsIgnoreCase(firstCode) && scaValue.equalsIgnoreCase(fifthCode)) {
                                return SCAType.PIN;
                            }
                            // With pinFlag set, thirdCode with secondCode ends in noSCA, not in
                            // PIN or reTAP.
                            if (pinFlag && cardValue.equalsIgnoreCase(thirdCode) && scaValue.equalsIgnoreCase(secondCode)) {
                                break;
                            }
                            // reTAP needs pinFlag off, the same two values and retapFlag on; with
                            // retapFlag off the branch ends in noSCA.
                            if (!pinFlag && cardValue.equalsIgnoreCase(thirdCode) && scaValue.equalsIgnoreCase(secondCode) && retapFlag) {
                                return SCAType.reTAP;
                            }
                            if (!pinFlag && cardValue.equalsIgnoreCase(thirdCode)) {
                                scaValue.equalsIgnoreCase(secondCode);
                            }
                            break;
                        case 2:
                            {
                                int seed8 = GenerateSeed.nextInt();
                                short key13 = (short) ((~seed8 | 0x35d0) & (seed8 | 0xffffca2f));
                                int seed9 = GenerateSeed.nextInt();
                                short key14 = (short) (~seed9 & ~0x21a2 | 0x21a2 & seed9);
                                int[] codes8 = new int[3];
                                StringCodeReader reader8 = new StringCodeReader("");
                                int index8 = 0;
                                while (reader8.hasMore()) {
                                    int point = reader8.readCodePoint();
                                    IntCodec codec = IntCodec.select(point);
                                    codes8[index8] = codec.transform((index8 * key14 ^ key13) + codec.offset(point));
                                    int increment = 1;
                                    while (increment != 0) {
                                        int next = index8 ^ increment;
                                        increment = (index8 & increment) << 1;
                                        index8 = next;
                                    }
                                }
                                String sixthCode = new String(codes8, 0, index8);
                                // Tested before the PIN rule, so if an SCA value matched both
                                // sixthCode and fifthCode this noSCA outcome would win.
                                if (pinFlag && cardValue.equalsIgnoreCase(fourthCode) && scaValue.equalsIgnoreCase(sixthCode)) {
                                    break;
                                }
                                // PIN for this card type needs pinFlag, fourthCode as card value
                                // and fifthCode as SCA value.
                                if (pinFlag && cardValue.equalsIgnoreCase(fourthCode) && scaValue.equalsIgnoreCase(fifthCode)) {
                                    return SCAType.PIN;
                                }
                                // reTAP here needs pinFlag off, fourthCode, sixthCode and
                                // retapFlag on.
                                if (!pinFlag && cardValue.equalsIgnoreCase(fourthCode) && scaValue.equalsIgnoreCase(sixthCode)
                                        && retapFlag) {
                                    return SCAType.reTAP;
                                }
                                if (!pinFlag && cardValue.equalsIgnoreCase(fourthCode)) {
                                    scaValue.equalsIgnoreCase(sixthCode);
                                }
                                break;
                            }
                        // Both outcomes for this card type need pinFlag, and retapFlag is not
                        // looked at, so reTAP can be chosen while pinFlag is set.
                        case 10:
                            if (pinFlag && cardValue.equalsIgnoreCase(thirdCode) && scaValue.equalsIgnoreCase(fifthCode)) {
                                return SCAType.PIN;
                            }
                            if (pinFlag && cardValue.equalsIgnoreCase(thirdCode) && scaValue.equalsIgnoreCase(secondCode)) {
                                return SCAType.reTAP;
                            }
                            break;
                        // The card value is compared with two different code-point sequences
                        // depending on pinFlag; both outcomes need fifthCode as the SCA value,
                        // with pinFlag giving PIN and no pinFlag giving reTAP.
                        case 4:
                            if (pinFlag) {
                                int seed8 = OrderSeed.nextInt();
                                short key13 = (short) (~seed8 & 0x1950 | ~0x1950 & seed8);
                                int seed9 = OrderSeed.nextInt();
                                short key14 = (short) (~seed9 & 0x7199 | ~0x7199 & seed9);
                                int[] codes8 = new int[2];
                                StringCodeReader reader8 = new StringCodeReader("");
                                int index8 = 0;
                                while (reader8.hasMore()) {
                                    int point = reader8.readCodePoint();
                                    IntCodec codec = IntCodec.select(point);
                                    codes8[index8] = SoftPosHelpers.decodeWithMask(key13, index8, codec.offset(point), key14, codec);
                                    index8 = (index8 | 1) + (index8 & 1);
                                }
                                if (SoftPosHelpers.matchesCodePoints(0, index8, cardValue, codes8) && scaValue.equalsIgnoreCase(fifthCode)) {
                                    return SCAType.PIN;
                                }
                            }
                            if (!pinFlag) {
                                short key13 = (short) (GenerateSeed.nextInt() ^ 0xffffc657);
                                int[] codes8 = new int[2];
                                StringCodeReader reader8 = new StringCodeReader("");
                                int index8 = 0;
                                while (reader8.hasMore()) {
                                    int point = reader8.readCodePoint();
                                    IntCodec codec = IntCodec.select(point);
                                    codes8[index8] = ReflectionHelper.decodeSummed(key13, index8, codec.offset(point), codec);
                                    int increment = 1;
                                    while (increment != 0) {
                                        int next = index8 ^ increment;
                                        increment = (index8 & increment) << 1;
                                        index8 = next;
                                    }
                                }
                                if (SoftPosHelpers.matchesCodePoints(0, index8, cardValue, codes8) && scaValue.equalsIgnoreCase(fifthCode)) {
                                    return SCAType.reTAP;
                                }
                            }
                            break;
                        // Only PIN is possible here, and only with pinFlag, firstCode and
                        // fifthCode.
                        case 11:
                            if (pinFlag && cardValue.equalsIgnoreCase(firstCode) && scaValue.equalsIgnoreCase(fifthCode)) {
                                return SCAType.PIN;
                            }
                            break;
                        // Only PIN is possible here, and only with pinFlag, fourthCode and
                        // fifthCode.
                        case 6:
                            if (pinFlag && cardValue.equalsIgnoreCase(fourthCode) && scaValue.equalsIgnoreCase(fifthCode)) {
                                return SCAType.PIN;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Reads the SCA name and a pending value from the config's field map and picks PIN
                // or noSCA, maybe telling the listener first. pendingValue is cleared before the
                // lookup, so a value from an earlier call never survives a later config that lacks
                // it.
                EmvConfig2 config = (EmvConfig2) args[0];
                PinAppListener listener = (PinAppListener) args[1];
                this.pendingValue = "";
                Map<String, String> fieldMap = extractFieldMap(config);
                if (fieldMap != null) {
                    int seed = SeededRandom.getIntValue();
                    short key1 = (short) ((~seed | 0x3c6d) & (seed | 0xffffc392));
                    int seed1 = SeededRandom.getIntValue();
                    short key2 = (short) (~seed1 & ~0x3da6 | 0x3da6 & seed1);
                    int[] codes = new int[4];
                    StringCodeReader reader = new StringCodeReader("");
                    int index1 = 0;
                    while (reader.hasMore()) {
                        int point = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        codes[index1] = SoftPosHelpers.decodeCharA(key1, index1, codec.offset(point), key2, codec);
                        index1 = (index1 | 1) + (index1 & 1);
                    }
                    // Both lookups can give null when the key is absent; a null pendingValue is
                    // treated like an empty one when the map branch uses it.
                    scaName = fieldMap.get(new String(codes, 0, index1));
                    int seed2 = TimeSeed.nextInt();
                    this.pendingValue = fieldMap.get(KeyDecoder.decode("", (short) ((~seed2 | 0xffffe4e3) & (seed2 | 0x1b1c))));
                }
                StringBuilder scaLog = new StringBuilder();
                int seed3 = SeededRandom.getIntValue();
                short key3 = (short) ((~seed3 | 0x792a) & (seed3 | 0xffff86d5));
                int seed4 = SeededRandom.getIntValue();
                short key4 = (short) ((~seed4 | 0x4f6f) & (seed4 | 0xffffb090));
                int[] codes1 = new int[44];
                StringCodeReader reader1 = new StringCodeReader("");
                int index2 = 0;
                while (reader1.hasMore()) {
                    int point = reader1.readCodePoint();
                    IntCodec codec = IntCodec.select(point);
                    codes1[index2] = ReflectionHelper.decodeCharE(key3, index2, codec.offset(point), key4, codec);
                    int increment = 1;
                    while (increment != 0) {
                        int next = index2 ^ increment;
                        increment = (index2 & increment) << 1;
                        index2 = next;
                    }
                }
                SoftPosLogger.i(scaLog.append(new String(codes1, 0, index2)).append(scaName).toString());
                // A null SCA name, also the case when the config has no field map, goes straight
                // to noSCA without calling the listener.
                if (scaName != null) {
                    String primaryCode = ScaCodeDecoder.decode("", (short) (OrderSeed.nextInt() ^ 0x10e9));
                    // A name other than primaryCode is tested against two more code-point
                    // sequences: matching the first falls through to the listener call, matching
                    // the second returns PIN, and matching neither returns noSCA.
                    if (!scaName.equalsIgnoreCase(primaryCode)) {
                        short key5 = (short) (SeededRandom.getIntValue() ^ 0xffffe77b);
                        int[] codes2 = new int[3];
                        StringCodeReader reader2 = new StringCodeReader("");
                        int index3 = 0;
                        while (reader2.hasMore()) {
                            int point = reader2.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            int step = key5;
                            int mix = step;
                            while (step != 0) {
                                int sum = mix ^ step;
                                step = (step & mix) << 1;
                                mix = sum;
                            }
                            codes2[index3] = ReflectionHelper.decodeSummed(mix & index3, mix | index3, offset, codec);
                            index3++;
                        }
                        if (!SoftPosHelpers.matchesCodePoints(0, index3, scaName, codes2)) {
                            int seed5 = SeededRandom.getIntValue();
                            short key6 = (short) (~seed5 & ~0x4fb7 | 0x4fb7 & seed5);
                            int[] codes3 = new int[3];
                            StringCodeReader reader3 = new StringCodeReader("");
                            int index4 = 0;
                            while (reader3.hasMore()) {
                                int point = reader3.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                int doubled = key6 + key6;
                                codes3[index4] = ReflectionHelper.decodeCharC(doubled & index4, doubled | index4, offset, codec);
                                index4 = (index4 | 1) + (index4 & 1);
                            }
                            if (SoftPosHelpers.matchesCodePoints(0, index4, scaName, codes3)) {
                                return SCAType.PIN;
                            }
                            return SCAType.noSCA;
                        }
                    }
                    // Reached when the name equals primaryCode or matched the first extra
                    // sequence; in both cases the listener, if any, hears onPinWrong, but only the
                    // primaryCode match returns PIN.
                    if (listener != null) {
                        listener.onPinWrong();
                    }
                    if (scaName.equalsIgnoreCase(primaryCode)) {
                        return SCAType.PIN;
                    }
                }
            }
            // Every path that did not return a type already ends here with noSCA.
            return SCAType.noSCA;
        }
        // Copies pendingValue into the caller's map under a key assembled below and clears it, so
        // the value from the field-map branch is added once and dropped afterwards.
        Map map = (Map) args[0];
        String pending = this.pendingValue;
        // Null or empty pendingValue adds nothing, and a null map then comes back as null.
        if (pending != null && !pending.isEmpty()) {
            if (map == null) {
                // A null map is replaced by a new HashMap only when there is a value to add, so
                // the caller gets a map back in that case.
                map = new HashMap<>();
            }
            int seed = GenerateSeed.nextInt();
            short key1 = (short) (~seed & ~0x1428 | 0x1428 & seed);
            int[] codes = new int[4];
            StringCodeReader reader = new StringCodeReader("");
            int index1 = 0;
            while (reader.hasMore()) {
                int point = reader.readCodePoint();
                IntCodec codec = IntCodec.select(point);
                int offset = codec.offset(point);
                short[] table = ReflectiveLoader.scratch;
                codes[index1] = codec.transform(offset - (table[index1 % table.length] ^ key1 + index1));
                index1 = (index1 | 1) + (index1 & 1);
            }
            // The map is changed in place when the caller passed one; put throws
            // UnsupportedOperationException for an unmodifiable map, and no catch here stops it.
            map.put(new String(codes, 0, index1), this.pendingValue);
        }
        // Cleared on every path, so calling this twice in a row adds the value only the first
        // time.
        this.pendingValue = "";
        return map;
    }

    // Key used to decrypt stored payloads.
    public static byte[] defaultKey() {
        // Returns a new eight-byte array on each call, so a caller changing the returned array
        // does not change what the decrypt branch uses next.
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Passes any key straight to the dispatcher, so callers can reach branches that have no named
     * wrapper; the arguments must be the types and positions that branch casts, or
     * ClassCastException or ArrayIndexOutOfBoundsException comes back.
     */
    public Object invoke(int key, Object... args) {
        return dispatchCore(key, args);
    }

    public boolean isOnlineAuthorization(EmvConfig2 config) {
        // The result is cast to Boolean and unboxed; a branch returning null would throw
        // NullPointerException here.
        return (Boolean) dispatchCore(17278, config);
    }

    public byte[] getStoredPayload() {
        // No arguments are passed; the result is cast straight to byte[].
        return (byte[]) dispatchCore(115926);
    }

    public SCAType resolveFallbackScaType(EmvConfig2 config, PinAppListener listener) {
        // The listener may be null; the config and listener go to the dispatcher in this order as
        // args[0] and args[1].
        return (SCAType) dispatchCore(8633, config, listener);
    }

    public boolean checkString(String text) {
        return (Boolean) dispatchCore(77696, text);
    }

    public Map<String, String> extractFieldMap(EmvConfig2 config) {
        // Can return null, so callers such as the SCA branches check the map before reading it.
        return (Map) dispatchCore(35766, config);
    }

    public long extractAmount(EmvConfig2 config) {
        // The Long result is unboxed; a null from the dispatcher would throw NullPointerException.
        return (Long) dispatchCore(7408, config);
    }

    public PinPayload buildRequest(String value, String messageType) throws Throwable {
        // Declares Throwable because failures from the reflective serializer reach the caller
        // unchanged through rethrow.
        return (PinPayload) dispatchCore(71533, value, messageType);
    }

    public String extractFieldValue(EmvConfig2 config) {
        return (String) dispatchCore(71526, config);
    }

    public TransactionMessage buildSoftPosRequest(byte[] card, CardType cardType, String messageType,
                                                  Map<String, String> extraFields) {
        // Re-entered by the full PIN request branch, which then sets the SCA fields on the message
        // returned here.
        return (TransactionMessage) dispatchCore(82632, card, cardType, messageType, extraFields);
    }

    public String extractCardType(EmvConfig2 config) {
        return (String) dispatchCore(6178, config);
    }

    public byte[] encode(EmvConfig2 config) {
        // Each call runs the branch again and returns the array it builds.
        return (byte[]) dispatchCore(83866, config);
    }

    public String serializeRequest(TransactionMessage message) throws Throwable {
        // Any exception from Moshi, hashing, signing or encryption reaches the caller unchanged,
        // which is why Throwable is declared.
        return (String) dispatchCore(107277, message);
    }

    public boolean setKeyData(byte[] data) {
        // The array is wrapped by hand so the branch finds it as args[0]; the Boolean result is
        // unboxed.
        return (Boolean) dispatchCore(39481, new Object[]{data});
    }

    public SCAType determineScaType(CardInfo cardInfo, String cardValue, String scaValue, boolean pinFlag, boolean retapFlag) {
        // Booleans are boxed into the argument array; the result is cast to SCAType.
        return (SCAType) dispatchCore(4936, cardInfo, cardValue, scaValue, pinFlag, retapFlag);
    }

    public boolean checkPinFormat(String text) {
        return (Boolean) dispatchCore(122082, text);
    }

    public byte[] decryptPayload(byte[] data) {
        // Called from the payload-store branch, which catches failures and turns them into false;
        // direct callers get the exception.
        return (byte[]) dispatchCore(6170, new Object[]{data});
    }

    public Map<String, String> normalizeMap(Map<String, String> map) {
        // Can return the same map it was given, changed in place, a new HashMap, or null when
        // given null with nothing pending.
        return (Map) dispatchCore(50554, map);
    }

    public String extractValue(EmvConfig2 config) {
        return (String) dispatchCore(76453, config);
    }

    public CurrencyCode extractCurrencyCode(EmvConfig2 config) {
        // Returns null when the config has no currency field.
        return (CurrencyCode) dispatchCore(2477, config);
    }

    public PinPayload buildRequest(Map<String, String> map, String messageType) throws Throwable {
        // Same path as the string overload but with a map field; exceptions pass through
        // unchanged.
        return (PinPayload) dispatchCore(99893, map, messageType);
    }

    public String getCertificateHex() {
        // Used as the MAC KSN by the full PIN request builder.
        return (String) dispatchCore(91256);
    }

    public SCAType resolveScaForCard(CardInfo cardInfo, EmvConfig2 config) {
        // Re-enters the dispatcher, and the branch then calls extractValue, extractFieldMap and
        // determineScaType, each again through dispatchCore.
        return (SCAType) dispatchCore(109740, cardInfo, config);
    }

    public PinPayload buildRequest(byte[] card, CardType cardType, String messageType, Map<String, String> extraFields,
                                         PinBlockRequest pinRequest, boolean sca, SCAType scaType) {
        // Returns null rather than throwing when any step fails, because the branch logs and
        // swallows its errors.
        return (PinPayload) dispatchCore(34547, card, cardType, messageType, extraFields, pinRequest, sca, scaType);
    }

    public TransactionData getPinBlockData() {
        // Returns null if reading the terminal data fails.
        return (TransactionData) dispatchCore(14814);
    }

    public String extractTlvValue(byte[] data) {
        // Returns "" both when the tag is absent and when parsing fails.
        return (String) dispatchCore(12338, new Object[]{data});
    }

    // the names other callers give the same work
    public SCAType resolveScaType(CardInfo cardInfo, EmvConfig2 config) {
        return resolveScaForCard(cardInfo, config);
    }

    public String extractRefusalCode(EmvConfig2 config) {
        return extractValue(config);
    }

    // The card's details among the answer's EMV elements: PAN (5A, masked), AID (4F), label (50), preferred name (9F12).
    public CardInfo extractCardInfo(EmvConfig2 config) {
        // Later fields with the same tag overwrite earlier ones, since each matching field sets
        // its value again.
        CardInfo info = new CardInfo();
        for (DataField field : config.getElements()) {
            String value = field.getValue();
            // A 5A value of ten characters or fewer fails this test, drops through the other tag
            // tests and sets nothing; the limit keeps the repeat count in the masking below
            // positive.
            if ("5A".equalsIgnoreCase(field.getTag()) && value != null && value.length() > 10) {
                // Keeps the first six and last four characters and replaces the rest with
                // asterisks: a 16-character value keeps 10 and gets 6 asterisks, an 11-character
                // one gets 1.
                info.setMaskedPan(value.substring(0, 6) + "*".repeat(value.length() - 10) + value.substring(value.length() - 4));
            } else if ("4F".equalsIgnoreCase(field.getTag())) {
                info.setAID(value);
            } else if ("50".equalsIgnoreCase(field.getTag())) {
                info.setApplicationLabel(value);
            } else if ("9F12".equalsIgnoreCase(field.getTag())) {
                info.setApplicationPreferredName(value);
            }
        }
        return info;
    }

    public Map<String, String> extractCardData(EmvConfig2 config) {
        return extractFieldMap(config);
    }

    public byte[] extractOutcome(EmvConfig2 config) {
        return encode(config);
    }

    public byte[] buildRequest(EmvConfig2 config) {
        // Shares its name with the PinPayload builders but takes only the config and returns the
        // byte array from encode.
        return encode(config);
    }

    public byte[] prepare(EmvConfig2 config) {
        return encode(config);
    }

    /**
     * The cast to T is erased at run time, so the Throwable, checked or not, is thrown as it is
     * without wrapping. T is inferred as RuntimeException at each call site, which is why callers
     * need no throws clause; the RuntimeException return type only lets them write throw
     * rethrow(t) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
