package orion.acquila.libra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import org.junit.Test;

import text.StringUtil;

public class ChecksumAndBytesTest {
    @Test
    public void crc16OfTheCheckString() {
        byte[] data = "x123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x29B1, Crc16.checksum(data, 1, 9));
    }

    @Test
    public void readsTheBytesOfARangeHighByteFirst() {
        byte[] data = {0x12, 0x34, (byte) 0xF6};
        assertEquals(0x34F6, ByteUtils.readBigEndianInt(data, 1, 2));
        assertThrows(IllegalArgumentException.class, () -> ByteUtils.readBigEndianInt(data, 2, 2));
        assertThrows(IllegalArgumentException.class, () -> ByteUtils.readBigEndianInt(new byte[8], 0, 5));
    }

    @Test
    public void readsAnIntAtItsOffset() {
        assertEquals(0x01020304, ByteCodec.bytesToIntAt(new byte[] {9, 1, 2, 3, 4}, 1));
    }

    @Test
    public void storesADigestUnderANewKeyAndReturnsTheOldOne() {
        TreeMap<String, Integer> digests = new TreeMap<>();
        assertEquals(0, StringUtil.storeDigest(7, digests, "a"));
        assertEquals(7, StringUtil.storeDigest(9, digests, "a"));
        assertEquals(Integer.valueOf(9), digests.get("a"));
    }
}
