package orion.acquila.libra.core;

/**
 * Computes CRC16 checksums for byte arrays.
 */
public class Crc16 {

    /** Calculates the checksum of the given data using a lookup table.
     *
     * @param data The byte array to compute the checksum for.
     * @param off  The offset in {@code data} where the calculation begins.
     * @param len  The number of bytes to use in the calculation.
     * @return The calculated checksum.
     */
    public static char checksum(byte[] data, int off, int len) {
        return (Character) computeChecksum(83846, data, off, len);
    }

    public static Object computeChecksum(int cp, Object... args) {
        switch (cp % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2: {
                byte[] data = (byte[]) args[0];
                int off = (Integer) args[1];
                int len = (Integer) args[2];

                int crc = 0xffff;

                for (int i = 0; i < len; i++) {
                    int[] table = CrcTable.table;
                    int high = crc >> 8 & 0xffff;
                    int octet = data[off + i] & 0xff;
                    crc = table[high ^ octet] ^ (crc << 8 & 0xffff);
                }

                return (char) crc;
            }
        }
        return null;
    }
}
