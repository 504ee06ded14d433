package orion.acquila.libra.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.TreeMap;

public class FontNameReader {
    private RandomAccessFile reader;
    private boolean useLongOffsets;
    private boolean swapBytes;

    private short reverseShort(short input) {
        return (short) (((input >>> 8) & 0xff) | (input << 8));
    }

    private int reverseInt(int input) {
        int result = reverseShort((short) input) << 16;
        result |= reverseShort((short) (input >>> 16)) & (MaskSeed.getSeedInt() ^ 0x3a01b6b4);
        return result;
    }

    private long reverseLong(long input) {
        long result = reverseInt((int) input);
        int shift = EnvironmentSeed.getSeedInt() ^ 0x4c9de396;
        result <<= shift;
        result |= reverseInt((int) (input >>> shift));
        return result;
    }

    private int readInt() throws IOException {
        int value = reader.readInt();
        return swapBytes ? value : reverseInt(value);
    }

    private short readShort() throws IOException {
        short value = reader.readShort();
        return swapBytes ? value : reverseShort(value);
    }

    private long readLong() throws IOException {
        long value = reader.readLong();
        return swapBytes ? value : reverseLong(value);
    }

    private byte[] readBytes(int count) throws IOException {
        byte[] result = new byte[count];
        reader.read(result);
        return result;
    }

    private long readOffset() throws IOException {
        return useLongOffsets ? readLong() : readInt();
    }

    private boolean readHeader() throws IOException {
        byte[] buffer = new byte[4];
        int len = reader.read(buffer);
        if (len == 4 && buffer[0] == (ByteSeed.getSeedInt() ^ 0x478f7c17) && buffer[1] == (ByteSeed.getSeedInt() ^ 0x478f7c2d)) {
            if (buffer[2] == (SeededRandom.getIntValue() ^ 0x0612045b) && buffer[3] == 'F') {
                return true;
            }
        }
        return false;
    }

    public int findName(File file, ByteArrayKey[] needle) {
        try (BufferedRandomAccessFile input = new BufferedRandomAccessFile(file)) {
            reader = input;
            if (!readHeader()) return -1;
            useLongOffsets = reader.read() == 2;
            swapBytes = reader.read() == 2;
            if (reader.read() != 1) return -1;

            // header fields that are read and ignored
            reader.read();
            readBytes(8);
            readShort();
            readShort();
            readBytes(4);

            readOffset();
            readOffset();
            long tocOffset = readOffset();
            readInt();

            readShort();
            readShort();
            readShort();
            readShort();
            short nEncDirs = readShort();
            short changeMap = readShort();

            reader.seek(tocOffset);

            Map<Long, Long> nameAndLengthTable = new TreeMap<>();
            for (short i = 0; i < nEncDirs; i++) {
                readInt();
                int type = readInt();
                readOffset();
                readOffset();
                long nameOffset = readOffset();
                long nameLength = readOffset();
                readInt();
                readInt();
                readOffset();
                readOffset();

                // entries of type 3, except the one at index changeMap
                if (type == 3 && i != changeMap) {
                    nameAndLengthTable.put(nameOffset, nameLength);
                }
            }

            int[][] goto_ = DataTask.buildMatchTable(needle);
            for (Map.Entry<Long, Long> entry : nameAndLengthTable.entrySet()) {
                long prev = reader.getFilePointer();
                reader.seek(entry.getKey());
                int relPos = EnqueueTask.findPatternInFile(reader, needle, goto_, entry.getValue());
                if (relPos != -1) {
                    return relPos;
                }
                reader.seek(prev);
            }

            return -1;
        } catch (Throwable ignored) {
        } finally {
            reader = null;
        }
        return -1;
    }
}
