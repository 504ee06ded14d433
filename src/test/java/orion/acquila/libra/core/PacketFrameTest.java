package orion.acquila.libra.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketFrameTest {
    private static byte[] frame() {
        PacketBuffer packet = new PacketBuffer();
        packet.setHeader(FlowState.REQUEST);
        packet.setBody(PacketBody.VALUE);
        packet.setData(new byte[] {0x12, 0x34});
        packet.setLength(2);
        return FileResolver.build(packet);
    }

    @Test
    public void aFramedPacketParsesBackToItsParts() {
        PacketBuffer parsed = ByteReader.parse(frame());
        assertEquals(FlowState.REQUEST, parsed.getHeader());
        assertEquals(PacketBody.VALUE, parsed.getBody());
        assertArrayEquals(new byte[] {0x12, 0x34}, parsed.getData());
    }

    @Test
    public void aFrameWhoseChecksumFailsParsesToNothing() {
        byte[] frame = frame();
        frame[5] ^= 1;
        assertEquals(0, ByteReader.parse(frame).getLength());
    }

    @Test
    public void aFrameCutShortOfItsEndByteParsesToNothing() {
        byte[] frame = frame();
        assertEquals(0, ByteReader.parse(Arrays.copyOf(frame, frame.length - 1)).getLength());
    }

    @Test
    public void anEmptyNameInATableReadsEmpty() throws Exception {
        assertEquals("", new ByteReader(new byte[] {'a', 0, 'b', 0}).readCString(1));
    }
}
