/*
 * Decodes framed packets from raw byte arrays and reads zero-terminated strings from a stored
 * array. parse looks for a start byte of 2 and reads a two-byte data length. It then requires an
 * end byte of 3 right after a two-byte CRC and checks that CRC over the data section. The data
 * section splits into a header byte, a command byte and a body. readCString works on the array
 * given to the constructor.
 */
package orion.acquila.libra.core;

import java.io.IOException;
import java.util.Arrays;

public class ByteReader {

    private byte[] data;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    /**
     * Any rejected frame (too short, no start byte, bad length, missing end byte, CRC mismatch)
     * comes back as an empty packet whose length is 0.
     */
    public static PacketBuffer parse(final byte[] data) {
        PacketBuffer packet = new PacketBuffer();

        short remaining = (short)data.length;
        int index = 0;
        packet.setLength(0);

        // Arrays under 8 bytes are rejected before any scan.
        if (8 <= remaining) {
            int next;

            // Scan for the STX byte
            while (true) {
                // After the loop, remaining counts the bytes from the start byte to the array end,
                // and next points at the first length byte.
                next = (char) (index + 1);
                if (2 == data[index]) break;
                remaining--;
                if (0 >= remaining) break;
                index = next;
            }

            if (7 <= remaining) {
                final char dataLen     = OnlineResponseTypeAdapter.bytesToChar(data[next], data[next + 1]);
                final char dataStartPt = (char) (next + 2);
                short pktLen           = (short) (remaining - 2);

                // A frame needs the start byte, two length bytes, dataLen data bytes, two CRC
                // bytes and the end byte; e.g. with the start byte at index 0 and dataLen 6, the
                // array needs at least 12 bytes (12 - 2 = 10 >= 6 + 4).
                if (pktLen < dataLen + 4) {
                    return packet;
                }

                final int crcPointer = dataStartPt + dataLen;

                if (3 == data[crcPointer + 2]) { // ETX follows the CRC
                    final char crc16Sum = OnlineResponseTypeAdapter.bytesToChar(data[crcPointer], data[crcPointer + 1]);

                    // The CRC covers all dataLen bytes from the header byte on, so header and
                    // command bytes are included.
                    if (Crc16.checksum(data, dataStartPt, dataLen) == crc16Sum) {
                        final int bodyLen = dataLen - 2;
                        final byte tmpData[] = new byte[bodyLen];
                        final char commandPt = (char) (dataStartPt + 1);

                        // Header and command bytes are used as enum ordinals, so a value outside
                        // either enum's range makes the lookup throw.
                        packet.setHeader(FlowState.values()[data[dataStartPt]]);
                        packet.setBody(PacketBody.values()[data[commandPt]]);

                        // The body starts right after the command byte and is dataLen minus 2
                        // bytes long.
                        AppUtils.copyBytes(tmpData, data, (char) (commandPt + 1), bodyLen);

                        packet.setData(tmpData);
                        packet.setLength(bodyLen);

                    }
                }
            }
        }

        return packet;
    }

    /**
     * Returns null when offset is at or past the array end; otherwise reads up to the first zero
     * byte, or to the end if there is none, decoding with the platform default charset.
     */
    public String readCString(int offset) throws IOException {
        String str = null;
        if (!(offset >= this.data.length)) {
            int sstr = this.data.length;

            for(int i = offset; i < this.data.length; ++i) {
                if (this.data[i] == 0) {
                    sstr = i;
                    break;
                }
            }

            // The zero terminator itself is left out of the string.
            byte[] strbytes = Arrays.copyOfRange(this.data, offset, sstr);
            str = new String(strbytes);
        }

        return str;
    }
}
