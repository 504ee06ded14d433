/*
 * Turns a payload object into a SecureRequest by serializing it to JSON with Moshi, padding its
 * hex form to a 16-byte boundary and passing it through a CryptoEngine. The three public entries
 * are synchronized, and each passes a fixed code to one private dispatcher whose remainder picks a
 * branch. One branch adds a checksum signature, runs the result through unwrapKey and attaches
 * certificate data. Another encrypts with a key from KeyProvider and splits the output into a key
 * part and a data part. The third calls createPayload with the flag false. Between these steps,
 * strings built from code readers serve as log labels and padding.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.SoftPosInfo;
import com.squareup.moshi.Moshi;

/**
 * T is the payload type; Moshi builds its JSON adapter from the Class passed alongside each
 * payload.
 */
public class PayloadBuilder<T> {
    public static int maskLow19;
    public static int shiftBits;
    public static int countFour;
    public static byte keyByte21;
    public static int offsetMinusTwo;
    public static int blockSize64;
    public static int countThirteen;
    public static int countTwo;
    public static int countEight;

    static {
        PayloadBuilder.maskLow19 = 524287;
        PayloadBuilder.shiftBits = 33;
        PayloadBuilder.countFour = 4;
        PayloadBuilder.keyByte21 = 21;
        PayloadBuilder.offsetMinusTwo = -2;
        PayloadBuilder.blockSize64 = 64;
        PayloadBuilder.countThirteen = 13;
        PayloadBuilder.countTwo = 2;
        PayloadBuilder.countEight = 8;
        // These static fields are assigned here, before their declarations further down, which
        // Java allows. Those later declarations have no initializers, so the values set here are
        // kept.
        PayloadBuilder.limitSeventy = 70;
        PayloadBuilder.keyByteMinus24 = -24;
        PayloadBuilder.keyByte8 = 8;
        PayloadBuilder.countFourB = 4;
        PayloadBuilder.flagMinusOne = -1;
    }

    public static int limitSeventy;
    public static byte keyByteMinus24;
    public static byte keyByte8;
    public static int countFourB;
    public static byte flagMinusOne;

    // The operation is picked by the residue of mode; the public members pass fixed codes.
    private Object dispatchCall(final int mode, Object... args) {
        // A remainder that matches none of 1, 2 or 3 falls to the default and returns null. The
        // public callers' casts then return null instead of throwing.
        switch (mode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {

            // createPayloadAlt
            case 1: {
                // These reads happen outside the try below. A missing second argument throws
                // ArrayIndexOutOfBoundsException, and a second argument that is not a Class throws
                // ClassCastException; both reach the caller instead of the catch.
                final Object payload = args[0];
                final Class type = (Class) args[1];
                // The public methods already hold this monitor, and re-entering it is allowed. The
                // lock also keeps the crypto steps of one call from interleaving with another when
                // invoke, which is not synchronized, is called directly.
                synchronized (this) {
                    try {
                        // A new Moshi and a new Bootstrap3 are built on every call, so this branch
                        // keeps no adapter or engine state between requests.
                        final Moshi moshi = new Moshi.Builder().build();
                        final CryptoEngine cryptoEngine = new Bootstrap3();
                        // If Moshi cannot adapt the type or serialize the payload, the exception
                        // lands in the catch below and the method returns null.
                        final String json = moshi.adapter(type).toJson(payload);

                        final StringBuilder jsonLog = new StringBuilder();
                        final short jsonKey = (short) (RuntimeSeed.getSeedInt() ^ 0xffffcd6b);
                        final int[] jsonChars = new int[7];
                        final StringCodeReader jsonReader = new StringCodeReader("");
                        int jsonLength = 0;
                        // Builds a log label one code point at a time, shifting each by the key
                        // XOR its index. The step (n|1)+(n&1) equals n+1: for n=2 it gives 3+0,
                        // for n=3 it gives 3+1. More than 7 code points would overflow the array
                        // and end in the catch.
                        while (jsonReader.hasMore()) {
                            final int codePoint = jsonReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            jsonChars[jsonLength] = codec.transform(codec.offset(codePoint) - (jsonKey ^ jsonLength));
                            jsonLength = (jsonLength | 1) + (jsonLength & 1);
                        }
                        // The JSON content is not written to this log line. It only gets **** when
                        // the JSON is non-empty, and nothing when it is empty.
                        SoftPosLogger.d(jsonLog.append(new String(jsonChars, 0, jsonLength)).append(json.isEmpty() ? "" : "****").toString());
                        // Both the hex and the checksum come from json.getBytes() with the default
                        // charset, so they describe the same bytes.
                        final String hex = ByteCodec.bytesToHex(json.getBytes());
                        final byte[] checksum = cryptoEngine.verifyChecksum(json.getBytes());

                        final int checksumSeed = RuntimeSeed.getSeedInt();
                        // ~seed & ~C | C & seed keeps the bits where seed and C agree, which is
                        // ~(seed ^ C); it is then cut to 16 bits.
                        final short checksumKey = (short) (~checksumSeed & ~0x7662 | 0x7662 & checksumSeed);
                        final int[] checksumChars = new int[7];
                        final StringCodeReader checksumReader = new StringCodeReader("");
                        int checksumLength = 0;
                        while (checksumReader.hasMore()) {
                            final int codePoint = checksumReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            int sum = checksumKey + checksumKey;
                            int carry = checksumKey;
                            // This loop adds carry to sum without the + operator: XOR keeps the
                            // bits with no carry, and AND shifted left moves the carries. For
                            // example, 5 and 3 go to 6 with carry 2, then 4 with carry 4, then 0
                            // with carry 8, then 8. Here the result is 3*key, to which the index
                            // and the offset are then added.
                            while (carry != 0) {
                                final int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            int addend = checksumLength;
                            while (addend != 0) {
                                final int partial = sum ^ addend;
                                addend = (sum & addend) << 1;
                                sum = partial;
                            }
                            while (offset != 0) {
                                final int partial = sum ^ offset;
                                offset = (offset & sum) << 1;
                                sum = partial;
                            }
                            checksumChars[checksumLength] = codec.transform(sum);
                            checksumLength++;
                        }
                        final String checksumTag = new String(checksumChars, 0, checksumLength);

                        final int tagSeed = ThreadSeed.getSeedInt();
                        final short tagKey = (short) (~tagSeed & ~0x53e4 | 0x53e4 & tagSeed);
                        final int stepSeed = ThreadSeed.getSeedInt();
                        // OR-ing ~seed with 0x7687 and seed with 0xffff8978, which is ~0x7687,
                        // then AND-ing the two, again gives ~(seed ^ 0x7687).
                        final short tagStep = (short) ((~stepSeed | 0x7687) & (stepSeed | 0xffff8978));
                        final int[] tagChars = new int[9];
                        final StringCodeReader tagReader = new StringCodeReader("");
                        int tagLength = 0;
                        while (tagReader.hasMore()) {
                            final int codePoint = tagReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            final short[] table = CodeTable.values;
                            // The table is indexed by the index modulo its length, so labels
                            // longer than the table reuse its entries from the start.
                            final short tableKey = table[tagLength % table.length];
                            int carry = tagKey;
                            int sum = carry;
                            // Doubles tagKey with the carry-add loop. The next two lines use
                            // (a&b)+(a|b), which equals a+b (6 and 3 give 2+7=9), and the
                            // XNOR-style mask, which equals tableKey ^ mixed.
                            while (carry != 0) {
                                final int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            final int step = tagLength * tagStep;
                            final int mixed = (sum & step) + (sum | step);
                            final int masked = ~tableKey & mixed | ~mixed & tableKey;
                            tagChars[tagLength] = codec.transform((masked & offset) + (masked | offset));
                            tagLength++;
                        }
                        SoftPosLogger.d(checksumTag, new String(tagChars, 0, tagLength), checksum);
                        // The checksum is passed through unwrapKey with the checksum key slot, and
                        // the result is the signature appended after the JSON hex.
                        final byte[] signature = cryptoEngine.unwrapKey(KeySlot.checksumKey, checksum);

                        final int signSeed = RuntimeSeed.getSeedInt();
                        final short signKey = (short) (~signSeed & ~0x7d09 | 0x7d09 & signSeed);
                        final int[] signChars = new int[7];
                        final StringCodeReader signReader = new StringCodeReader("");
                        int signLength = 0;
                        while (signReader.hasMore()) {
                            final int codePoint = signReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            int carry = signKey;
                            int sum = carry;
                            while (carry != 0) {
                                final int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            // sum already holds 2*signKey, so total becomes 3*signKey; the loop
                            // below adds the index, and the code point is shifted down by that
                            // total.
                            int total = (sum & signKey) + (sum | signKey);
                            int addend = signLength;
                            while (addend != 0) {
                                final int partial = total ^ addend;
                                addend = (total & addend) << 1;
                                total = partial;
                            }
                            signChars[signLength] = codec.transform(offset - total);
                            signLength = (signLength | 1) + (signLength & 1);
                        }
                        final String signTag = new String(signChars, 0, signLength);

                        final int macSeed = BuildSeed.getSeedInt();
                        final short macKey = (short) ((~macSeed | 0xffffbec1) & (macSeed | 0x413e));
                        final int[] macChars = new int[6];
                        final StringCodeReader macReader = new StringCodeReader("");
                        int macLength = 0;
                        while (macReader.hasMore()) {
                            final int codePoint = macReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            // (k|n)&(~k|~n) is k^n, so each code point is shifted up by the key
                            // XOR its index.
                            final int mixed = (macKey | macLength) & (~macKey | ~macLength);
                            macChars[macLength] = codec.transform((mixed & offset) + (offset | mixed));
                            macLength++;
                        }
                        SoftPosLogger.d(signTag, new String(macChars, 0, macLength), signature);
                        final String combined = hex + ByteCodec.bytesToHex(signature);
                        // The count is counted in bytes, which is two hex characters each, and it
                        // is never zero. For example, 20 bytes give 20%16=4 and a count of 12,
                        // while 32 bytes give a count of 16, which is a full block.
                        final int padCount = 16 - combined.length() / 2 % 16;

                        final int padSeed = DeviceSeed.getSeedInt();
                        final short padKey = (short) ((~padSeed | 0xffff88e3) & (padSeed | 0x771c));
                        final int[] padChars = new int[2];
                        final StringCodeReader padReader = new StringCodeReader("");
                        int padLength = 0;
                        while (padReader.hasMore()) {
                            final int codePoint = padReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            final short[] table = CodeTable.values;
                            final short tableKey = table[padLength % table.length];
                            final int shifted = padKey + padLength;
                            padChars[padLength] = codec.transform(offset - (~tableKey & shifted | ~shifted & tableKey));
                            padLength = (padLength | 1) + (padLength & 1);
                        }
                        // One piece is appended here and one more per loop pass for i from 1 to
                        // padCount-1, so padCount pieces are added in total; with a count of 12
                        // that is 1+11.
                        String padded = combined.concat(new String(padChars, 0, padLength));
                        for (int i = 1; i < padCount; i = (i | 1) + (i & 1)) {
                            // Each pass reads EnvironmentSeed twice for its key and mask, and the
                            // inner carry loop with carry 1 adds one to fillLength per code point.
                            final short fillKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffac3f);
                            final int fillSeed = EnvironmentSeed.getSeedInt();
                            final short fillMask = (short) (~fillSeed & ~0x5375 | 0x5375 & fillSeed);
                            final int[] fillChars = new int[2];
                            final StringCodeReader fillReader = new StringCodeReader("");
                            int fillLength = 0;
                            while (fillReader.hasMore()) {
                                final int codePoint = fillReader.readCodePoint();
                                final CharCodec codec = CharCodec.select(codePoint);
                                fillChars[fillLength] = SoftPosHelpers.shiftChar(fillKey & fillLength, fillKey | fillLength, codec.offset(codePoint), fillMask, codec);
                                int carry = 1;
                                while (carry != 0) {
                                    final int partial = fillLength ^ carry;
                                    carry = (fillLength & carry) << 1;
                                    fillLength = partial;
                                }
                            }
                            padded = padded.concat(new String(fillChars, 0, fillLength));
                        }

                        final StringBuilder paddedLog = new StringBuilder();
                        final int paddedSeed = SessionSeed.getSeedInt();
                        final short paddedKey = (short) (~paddedSeed & ~0x58dc | 0x58dc & paddedSeed);
                        final int[] paddedChars = new int[10];
                        final StringCodeReader paddedReader = new StringCodeReader("");
                        int paddedLength = 0;
                        while (paddedReader.hasMore()) {
                            final int codePoint = paddedReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            paddedChars[paddedLength] = ReflectionHelper.decodeChar(paddedKey, paddedLength, codec.offset(codePoint), codec);
                            int carry = 1;
                            while (carry != 0) {
                                final int partial = paddedLength ^ carry;
                                carry = (paddedLength & carry) << 1;
                                paddedLength = partial;
                            }
                        }
                        // As with the JSON, the padded hex itself is not written; only **** is
                        // appended when it is non-empty.
                        SoftPosLogger.d(paddedLog.append(new String(paddedChars, 0, paddedLength)).append(padded.isEmpty() ? "" : "****").toString());
                        // The padded hex is turned back into bytes, passed through unwrapKey with
                        // the payload key slot, and re-encoded as upper-case hex.
                        final String encrypted = ByteCodec.bytesToUpperHex(cryptoEngine.unwrapKey(KeySlot.payloadKey, ByteCodec.hexStringToBytes(padded)));

                        final StringBuilder encryptedLog = new StringBuilder();
                        final short encryptedKey = (short) (SeededRandom.getIntValue() ^ 0xffffa86b);
                        final short encryptedMask = (short) (SeededRandom.getIntValue() ^ 0xffffac18);
                        final int[] encryptedChars = new int[11];
                        final StringCodeReader encryptedReader = new StringCodeReader("");
                        int encryptedLength = 0;
                        while (encryptedReader.hasMore()) {
                            final int codePoint = encryptedReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            int addend = encryptedLength;
                            int sum = encryptedKey;
                            // Adds the index to the key; the code point is then shifted down by
                            // that sum and up by the mask through the (a&b)+(a|b) identity.
                            while (addend != 0) {
                                final int partial = sum ^ addend;
                                addend = (addend & sum) << 1;
                                sum = partial;
                            }
                            final int difference = offset - sum;
                            encryptedChars[encryptedLength] = codec.transform((difference & encryptedMask) + (difference | encryptedMask));
                            encryptedLength = (encryptedLength | 1) + (encryptedLength & 1);
                        }
                        // Unlike the JSON and the padded input, the encrypted hex is appended to
                        // this log line in full.
                        SoftPosLogger.d(encryptedLog.append(new String(encryptedChars, 0, encryptedLength)).append(encrypted).toString());

                        final Certificate2 cert = cryptoEngine.getCertificate();
                        final String certHex = ByteCodec.bytesToHex(cert.getCertData());
                        final StringBuilder certLog = new StringBuilder();
                        final short certKey = (short) (BuildSeed.getSeedInt() ^ 0x161c);
                        final int[] certChars = new int[15];
                        final StringCodeReader certReader = new StringCodeReader("");
                        int certLength = 0;
                        while (certReader.hasMore()) {
                            final int codePoint = certReader.readCodePoint();
                            final CharCodec codec = CharCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            final short[] table = CodeTable.values;
                            final short tableKey = table[certLength % table.length];
                            // Starts from 2*certKey plus the index; ((~t|~s)&(t|s)) is t^s, so
                            // each code point is shifted up by the table entry XOR that sum.
                            int sum = certKey + certKey;
                            int addend = certLength;
                            while (addend != 0) {
                                final int partial = sum ^ addend;
                                addend = (sum & addend) << 1;
                                sum = partial;
                            }
                            certChars[certLength] = codec.transform(((~tableKey | ~sum) & (tableKey | sum)) + offset);
                            certLength = (certLength | 1) + (certLength & 1);
                        }
                        SoftPosLogger.d(certLog.append(new String(certChars, 0, certLength)).append(certHex).toString());
                        // The request carries the encrypted hex, the acquirer id, the certificate
                        // data hex, null in the fourth place and the certificate signature hex.
                        // The certificate data is converted to hex again here instead of reusing
                        // certHex.
                        return new SecureRequest(encrypted, SoftPosInfo.getAcquirerId(), ByteCodec.bytesToHex(cert.getCertData()), null, ByteCodec.bytesToHex(cert.getSignatureData()));
                    }
                    catch (final Throwable cause) {
                        SoftPosLogger.logStackTrace(cause, false);
                        return null;
                    }
                }
            }

            // createPayload
            case 2: {
                final Object payload = args[0];
                final Class type = (Class) args[1];
                // Unboxing a null flag throws NullPointerException. createPayload always boxes a
                // real boolean, so this can only happen through invoke.
                final boolean flag = (Boolean) args[2];
                SecureRequest request;
                synchronized (this) {
                    // This branch has no try. Serialization, encryption and substring failures all
                    // reach the caller, unlike the first branch, which returns null.
                    final String hex = ByteCodec.bytesToHex(new Moshi.Builder().build().adapter(type).toJson(payload).getBytes());
                    // Same rule as the first branch, applied only to the JSON hex because no
                    // signature is added: 20 bytes get a count of 12, and 32 bytes get a full 16.
                    final int padCount = 16 - hex.length() / 2 % 16;
                    final int padSeed = DeviceSeed.getSeedInt();
                    final short padKey = (short) ((~padSeed | 0xffffe13d) & (padSeed | 0x1ec2));
                    final int[] padChars = new int[2];
                    final StringCodeReader padReader = new StringCodeReader("");
                    int padLength = 0;
                    while (padReader.hasMore()) {
                        final int codePoint = padReader.readCodePoint();
                        final CharCodec codec = CharCodec.select(codePoint);
                        final int offset = codec.offset(codePoint);
                        // (padKey&n)+(padKey|n) is padKey+n, which is added to each code point.
                        final int shifted = (padKey & padLength) + (padKey | padLength);
                        padChars[padLength] = codec.transform((shifted & offset) + (offset | shifted));
                        padLength = (padLength | 1) + (padLength & 1);
                    }
                    String padded = hex.concat(new String(padChars, 0, padLength));
                    int i = 1;
                    // Adds padCount-1 further pieces, each built by StringDecoder from two
                    // ThreadSeed reads; the carry loop with carry 1 increments i.
                    while (i < padCount) {
                        final short fillKey = (short) (ThreadSeed.getSeedInt() ^ 0xffffb39d);
                        final int fillSeed = ThreadSeed.getSeedInt();
                        padded = padded.concat(StringDecoder.decode("", fillKey, (short) (~fillSeed & ~0x2c13 | 0x2c13 & fillSeed)));
                        int carry = 1;
                        while (carry != 0) {
                            final int partial = i ^ carry;
                            carry = (i & carry) << 1;
                            i = partial;
                        }
                    }
                    // The caller's flag is passed to encryptPayload together with the KeyProvider
                    // singleton's key.
                    final String encrypted = ByteCodec.bytesToUpperHex(((CryptoEngine) new Bootstrap3()).encryptPayload(ByteCodec.hexStringToBytes(padded), KeyProvider.getInstance().getKey(), flag));
                    // The first 512 hex characters, which are 256 bytes, become the key part, and
                    // the rest becomes the data part. A result shorter than 512 characters throws
                    // StringIndexOutOfBoundsException.
                    final String encryptedKey = encrypted.substring(0, 512);
                    final String encryptedData = encrypted.substring(512);
                    int firstSeed;
                    int secondSeed;
                    // This uses a different SecureRequest constructor from the first branch: data
                    // first, then the key part, the acquirer id, and text built from two
                    // ConfigSeed reads.
                    request = new SecureRequest(encryptedData, encryptedKey, SoftPosInfo.getAcquirerId(),
                            TextDecoder.decode("", (short) ((~(firstSeed = ConfigSeed.getSeedInt()) | 0xffffc11d) & (firstSeed | 0x3ee2)),
                            (short) (~(secondSeed = ConfigSeed.getSeedInt()) & 0x5103 | ~0x5103 & secondSeed)));
                }
                return request;
            }

            // createPayloadDefault
            case 3: {
                final Object payload = args[0];
                final Class type = (Class) args[1];
                SecureRequest request;
                synchronized (this) {
                    // Calls the public createPayload with the flag false, re-entering the monitor
                    // this thread already holds.
                    request = this.createPayload((T) payload, type, false);
                }
                return request;
            }

            default: {
                return null;
            }
        }
    }

    /**
     * Not synchronized. The three branches take the lock themselves, so direct callers still get
     * one crypto sequence at a time.
     */
    public Object invoke(final int op, Object... args) {
        return dispatchCall(op, args);
    }

    public synchronized SecureRequest createPayload(final T payload, final Class<T> type, final boolean flag) {
        // The flag is autoboxed, and the cast requires the branch its code selects to return a
        // SecureRequest or null.
        return (SecureRequest) dispatchCall(117137, payload, type, flag);
    }

    public synchronized SecureRequest createPayloadDefault(final T payload, final Class<T> type) {
        // Passes only the payload and the type. The selected branch must not read a third
        // argument, or the call fails on the array length.
        return (SecureRequest) dispatchCall(91245, payload, type);
    }

    public synchronized SecureRequest createPayloadAlt(final T payload, final Class<T> type) {
        // Passes the payload and the type under a fixed code; the first branch returns null on any
        // failure.
        return (SecureRequest) dispatchCall(122068, payload, type);
    }
}
