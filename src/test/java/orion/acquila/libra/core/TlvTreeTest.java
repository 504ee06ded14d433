package orion.acquila.libra.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TlvTreeTest {
    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    @Test
    public void findsTagsInsideTemplatesAndAfterLongLengths() {
        byte[] data = bytes(0x70, 0x08, 0x5A, 0x02, 0x12, 0x34, 0x9F, 0x02, 0x01, 0x55,
                0x5F, 0x20, 0x81, 0x03, 0x41, 0x42, 0x43);
        RuleChain tree = new TlvParser().parseRules(data, 0, data.length);

        assertArrayEquals(bytes(0x12, 0x34), tree.findFirst(new ByteSequence(0x5A)).getBytes());
        assertArrayEquals(bytes(0x55), tree.findFirst(new ByteSequence(0x9F, 0x02)).getBytes());
        assertArrayEquals(bytes(0x41, 0x42, 0x43), tree.findFirst(new ByteSequence(0x5F, 0x20)).getBytes());
        assertEquals(2, tree.findFirst(new ByteSequence(0x70)).getChildren().size());
        assertNull(tree.findFirst(new ByteSequence(0x57)));
    }
}
