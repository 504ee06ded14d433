/*
 * Reads four consecutive bytes as a value in the given byte order, then packs chosen bit ranges
 * into a long whose upper bits may be set from a seed.
 */
package orion.acquila.libra.core;

public class LongCodec {
    public static long readLong(byte[] bytes, int i, boolean big) {
        byte byte0 = bytes[i];
        // carry-propagating addition: next = i + 1
        int next = i;
        int carry = 1;
        while (carry != 0) {
            int sum = next ^ carry;
            carry = (carry & next) << 1;
            next = sum;
        }
        byte byte1 = bytes[next];
        // (i & 2) + (i | 2) is i + 2.
        byte byte2 = bytes[(i & 2) + (i | 2)];
        // carry-propagating addition: i = i + 3
        int offset = 3;
        // Adds 3 to i, so bytes needs four elements from the original i.
        while (offset != 0) {
            int sum = i ^ offset;
            offset = (i & offset) << 1;
            i = sum;
        }
        byte byte3 = bytes[i];
        int sizeSeed = SeedGenerator.nextInt();
        byte[] bytes0 = new byte[(~sizeSeed | 0x94f00ad2) & (0x6b0ff52d | sizeSeed)];
        bytes0[0] = byte0;
        bytes0[1] = byte1;
        int indexSeed = SecureRandomSource.nextInt2();
        bytes0[~indexSeed & 0x3a014949 | 0xc5feb6b6 & indexSeed] = byte2;
        bytes0[3] = byte3;
        int raw = (int) RuleChain.readValue(bytes0, 0, AbiType.LONG_TYPE, big);
        int maskSeed = StateUtil.getCachedInt();
        int inverted = -1 - raw;
        // -1 - x is ~x, so high is (raw AND a seed-derived mask) >>> 29, and low is (raw &
        // 0x00ffffe0) >>> 3. For example, raw 0x100 gives low 0x20.
        int high = -1 - (-1 - ((~maskSeed | 0xd8708397) & (0x278f7c68 | maskSeed)) | inverted) >>> 29;
        int low = -1 - (inverted | 0xff00001f) >>> 3;
        int shiftSeed = SaltSource.nextInt();
        // low + high - (low & high) is low | high, shifted left by a seed-derived amount.
        long merged = (long) (low + high - (low & high)) << (~shiftSeed & 0xf9edfbe4 | 0x612041b & shiftSeed);
        if (merged >>> (StateUtil.getCachedInt() ^ 0x478f7c48) == 0L) {
            return merged;
        }
        long adjust = SeedSource.getSeedLong() ^ 0x7159eceb4c9de3b6L;
        // adjust + merged - (merged & adjust) is merged | adjust. This is reached only when bits
        // remain above the tested shift.
        return adjust + merged - (merged & adjust);
    }

}
