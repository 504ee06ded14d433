package orion.acquila.libra.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads BER-TLV data (EMV tags, lengths and values) into {@link TreeNode}s. A node whose tag says it
 * is constructed holds the elements of its value as children.
 */
public class TlvParser {

    public TreeNode parseNode(byte[] data, int offset, int length) {
        return parseAll(data, offset, offset + length).get(0);
    }

    public RuleChain parseRules(byte[] data, int offset, int length) {
        return new RuleChain(parseAll(data, offset, offset + length));
    }

    private List<TreeNode> parseAll(byte[] data, int offset, int end) {
        List<TreeNode> nodes = new ArrayList<>();
        while (offset < end) {
            int tagLength = 1;
            if ((data[offset] & 0x1F) == 0x1F) {
                while ((data[offset + tagLength] & 0x80) != 0) {
                    tagLength++;
                }
                tagLength++;
            }
            ByteSequence tag = new ByteSequence(data, offset, tagLength);
            offset += tagLength;
            int valueLength = data[offset] & 0xFF;
            offset++;
            if ((valueLength & 0x80) != 0) {
                int lengthBytes = valueLength & 0x7F;
                valueLength = 0;
                for (int i = 0; i < lengthBytes; i++) {
                    valueLength = (valueLength << 8) | (data[offset++] & 0xFF);
                }
            }
            if (tag.isPrefixed()) {
                nodes.add(new TreeNode(tag, parseAll(data, offset, offset + valueLength)));
            } else {
                byte[] value = new byte[valueLength];
                System.arraycopy(data, offset, value, 0, valueLength);
                nodes.add(new TreeNode(tag, value));
            }
            offset += valueLength;
        }
        return nodes;
    }
}
