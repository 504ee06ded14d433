package orion.acquila.libra.core;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads BER-TLV data (as cards and the host send it) into a tree of tags; encodes digests for pinning. */
public class ByteEncoder {

    public RuleChain parse(byte[] data, int offset, int length) {
        return new RuleChain(read(data, offset, offset + length));
    }

    private static List<TreeNode> read(byte[] data, int position, int end) {
        List<TreeNode> nodes = new ArrayList<>();
        while (position < end) {
            if (data[position] == 0x00 || data[position] == (byte) 0xFF) {
                position++; // padding between objects
                continue;
            }
            int tagStart = position;
            if ((data[position++] & 0x1F) == 0x1F) {
                while ((data[position++] & 0x80) != 0) {
                    // further tag bytes
                }
            }
            ByteSequence tag = new ByteSequence(data, tagStart, position - tagStart);
            int length = data[position++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[position++] & 0xFF);
                }
            }
            if ((data[tagStart] & 0x20) != 0) {
                nodes.add(new TreeNode(tag, read(data, position, position + length)));
            } else {
                nodes.add(new TreeNode(tag, Arrays.copyOfRange(data, position, position + length)));
            }
            position += length;
        }
        return nodes;
    }

    public static String encode(byte[] digest) {
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
