/*
 * Builds a byte frame from a PacketBuffer in this order: a start byte, two length bytes, a header
 * byte, a body byte, the data, two checksum bytes and an end byte. Indices advance through bitwise
 * forms of addition.
 */
package orion.acquila.libra.core;

public class FileResolver {

    // Frames the packet between the bytes 2 and 3 with its length, header, body, data and checksum.
    public static byte[] build(PacketBuffer packet) {
        int dataSize = packet.getLength();
        // (n & 8) + (n | 8) equals n + 8, which covers the eight fixed bytes around the data, so
        // five data bytes give a 13-byte frame.
        byte[] frame = new byte[(dataSize & 8) + (dataSize | 8)];
        int x = packet.getLength();
        int carry = 2;
        while (carry != 0) {
            int y = x ^ carry;
            carry = (x & carry) << 1;
            x = y;
        }
        char length = (char) x;
        char pos1 = (char) 1;
        frame[0] = 2;
        char pos2 = (char) ((pos1 & 1) + (pos1 | 1));
        frame[pos1] = DatabaseWriteTask4.asByte(length);
        char pos3 = (char) (pos2 + 1);
        frame[pos2] = RecordDeleter.secondByte(length);
        char pos4 = (char) ((pos3 & 1) + (pos3 | 1));
        frame[pos3] = packet.getHeader().toByte();
        char pos = (char) (pos4 + 1);
        frame[pos4] = packet.getBody().toCode();
        if (packet.getLength() > 0) {
            TerminalInfo.copyRange(frame, pos, packet.getData(), packet.getLength());
            int x2 = packet.getLength();
            pos = (char) ((pos & x2) + (x2 | pos));
        }
        // The length value is dataSize + 2, for example 7 for five data bytes. That count covers
        // the header, body and data bytes that start at index 3, just after the two length bytes.
        char crc = Crc16.checksum(frame, 3, length);
        char next = (char) ((pos & 1) + (pos | 1));
        frame[pos] = DatabaseWriteTask4.asByte(crc);
        frame[next] = RecordDeleter.secondByte(crc);
        frame[(char) ((next & 1) + (next | 1))] = 3;
        return frame;
    }
}
