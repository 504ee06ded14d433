package orion.acquila.libra.core;

/** Lookup table of the CRC-16 (polynomial 0x1021, most significant bit first) that Crc16 runs. */
public final class CrcTable {
    public static final int[] table = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            table[i] = crc & 0xffff;
        }
    }

    private CrcTable() {
    }
}
