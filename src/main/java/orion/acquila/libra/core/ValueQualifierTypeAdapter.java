/*
 * Moshi adapter that converts ValueQualifierType to and from an int, plus a static helper that
 * reads a long from a byte array according to an AbiType. fromJson uses the int as an index into
 * values(), and toJson returns the enum's i field, both through dispatchQualifier. readLong checks
 * bytes at fixed or runtime-derived positions for marker values. On a match it reads an address
 * with RuleChain.readAddress and combines it with initialValue and runtime-derived constants; when
 * no marker matches it returns 0.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.outcome.ValueQualifierType;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class ValueQualifierTypeAdapter {

    @FromJson
    public ValueQualifierType fromJson(int value) {
        // values()[n] throws ArrayIndexOutOfBoundsException for an int outside the enum's range.
        return (ValueQualifierType) dispatchQualifier(17263, value);
    }
    @ToJson
    public int toJson(ValueQualifierType value) {
        // If dispatchQualifier returns null, the (int) cast throws NullPointerException.
        return (int) dispatchQualifier(66584, value);
    }
    public static long readLong(byte[] data, long initialValue, AbiType type, boolean littleEndian) {
        long hashResult = initialValue;
        switch (type) {
            case X86: {
                int seed = RandomSource.nextSeedInt();
                // The index is the complement of seed XOR a constant, so the byte checked depends
                // on RandomSource; a position outside data throws ArrayIndexOutOfBoundsException.
                if (data[(~seed | 0x3136fd6c) & (0xcec90293 | seed)] != -24) {
                    break;
                }
                long additionValue = RuleChain.readAddress(data, 33, type, littleEndian);
                long xor8 = EnvironmentSeed.getSeedLong();
                long combinedValue = (~xor8 | 0x7159eceab3621c68L) & (0x8ea613154c9de397L | xor8);

                // The carry loop adds hashResult into combinedValue.
                while (hashResult != 0L) {
                    long sum = combinedValue ^ hashResult;
                    hashResult = (combinedValue & hashResult) << 1;
                    combinedValue = sum;
                }
                // (a & 4) + (4 | a) equals a + 4; the address read at offset 33 is then added, so
                // the result is constant + initialValue + 4 + address.
                long final4Value = (combinedValue & 4L) + (4L | combinedValue);

                while (additionValue != 0L) {
                    long sum = final4Value ^ additionValue;
                    additionValue = (final4Value & additionValue) << 1;
                    final4Value = sum;
                }
                return final4Value;
            }

            case X86_64: {
                byte prefixCheck = data[70];
                int markerIndex = LazySlotState.getCachedInt();
                // ~m & k | k' & m with complementary masks gives markerIndex XOR a constant.
                int targetPos = ~markerIndex & 0x478f7c2f | 0xb87083d0 & markerIndex;

                if (prefixCheck == -24) {
                    // The address is read as X86 even though this is the X86_64 case.
                    long newOffset = RuleChain.readAddress(data, targetPos, AbiType.X86, littleEndian);
                    long xor2 = SecureRandomSource.nextLong2();
                    long mask3 = (~xor2 | 0xdde94de4c5feb6f2L) & (0x2216b21b3a01490dL | xor2);
                    // (a & b) + (a | b) equals a + b, so combined is mask3 + hashResult + 5 before
                    // the address is added.
                    long combined = (mask3 & hashResult) + (mask3 | hashResult) + 5L;

                    while (newOffset != 0L) {
                        long sum = combined ^ newOffset;
                        newOffset = (combined & newOffset) << 1;
                        combined = sum;
                    }
                    return combined;
                }

                // Reached only when byte 70 is not -24; the tag byte is then compared with a
                // MersenneTwister-derived value.
                if (data[70] == -1) {
                    byte actualTag = data[targetPos];
                    int rand5 = MersenneTwister.nextInt();

                    if (actualTag == ((~rand5 | 0x82cd38b1) & (0x7d32c74e | rand5))) {
                        return RuleChain.readAddress(data, 78, type, littleEndian);
                    }
                }
                break;
            }

            case ARM: {
                int rand1 = SeededRandom.getIntValue();
                if (KernelConfig5.isMarkerAt(data, (~rand1 | 0x612041a) & (0xf9edfbe5 | rand1))) {
                    byte countByte = data[15];
                    // (b & 0xf) + (0xf | b) equals b + 15 on the signed byte: 3 gives offset 18,
                    // and -1 gives 14.
                    return RuleChain.readAddress(data, (countByte & 0xf) + (0xf | countByte), type, littleEndian);
                }
                break;
            }

            case ARM64: {
                int mask = 64;
                if (InstructionMatcher.matchesAt(data, 64)) {
                    int value1 = TaskRunnable2.readIntAt(data, 64, littleEndian);
                    long xor1 = EnvironmentSeed.getSeedLong();
                    long mask2 = ~xor1 & 0x8ea613154c9de3f6L | 0x7159eceab3621c09L & xor1;

                    while (hashResult != 0L) {
                        long sum = mask2 ^ hashResult;
                        hashResult = (hashResult & mask2) << 1;
                        mask2 = sum;
                    }
                    // Returns mask2 + initialValue + value1, with mask2 derived from
                    // EnvironmentSeed.
                    return mask2 + value1;
                }

                if (ResultLogTask.hasMarkerAt(data, 64)) {
                    int ref = LogTask.decodeOffset(data, 64, littleEndian);

                    // Adds mask, which is 64, to ref; for example, ref 8 becomes 72 before the
                    // address read.
                    while (mask != 0) {
                        int sum = ref ^ mask;
                        mask = (ref & mask) << 1;
                        ref = sum;
                    }
                    return RuleChain.readAddress(data, ref, type, littleEndian);
                }
                break;
            }

            default:
                break;
        }
        return 0L;
    }
    public static int mask = 0;
    public static double ratio = 0.0;
    public static String label = "";
    public static int counter = 0;
    public static int runtimeCode = 0;
    public static String versionText = "";
    public static String pendingLabel = "";
    public static String prefix = "";

    // Routes the call by selector.
    private Object dispatchQualifier(int opcode, Object... args) {
        // Only remainders 1 and 2 do anything; others return null.
        int dispatch = opcode % (SeededRandom.getIntValue() ^ 0xf9edff39);

        switch (dispatch) {
            case 1:
                return ValueQualifierType.values()[(int)args[0]];

            case 2:
                return ((ValueQualifierType) args[0]).i;
        }

        return null;
    }

    public Object dispatch(int opcode, Object... args) {
        return dispatchQualifier(opcode, args);
    }
}
