/*
 * Models a tree of key-tagged nodes in which each node carries either a byte value or a list of
 * child nodes, with lookups that walk the tree by key. Whether a node counts as a parent or a leaf
 * is decided by key.isPrefixed(), not by which constructor filled the fields. Every public method
 * forwards a fixed id to one private dispatcher, whose switch chooses the implementation.
 * Accessors called on the wrong kind of node throw IllegalStateException. A class-wide charset
 * resolved once at load time backs getDisplayText.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeNode {
    /**
     * Tag compared by find, findAll and hasKey; its isPrefixed() flag decides whether this node is
     * treated as having children or a value.
     */
    private final ByteSequence key;
    /**
     * Value bytes; null when the node was built with children. getBytes hands out this array
     * itself, so changes made by a caller alter the node.
     */
    private final byte[] data;
    /**
     * Child nodes; null when the node was built with a value. Protected so subclasses can read it.
     */
    protected final List<TreeNode> children;

    private static final Charset charset;

    // Resolves the default charset used by getDisplayText
    static {
        short _k = (short)(LazySlotState.getCachedInt() ^ 0x33ad);
        int[] _b = new int[8];
        CodePointIterator _it = new CodePointIterator("");
        int _bi = 0;
        while (_it.hasNext()) {
            int _cp = _it.next();
            CodePointMapper _m = CodePointMapper.forCodePoint(_cp);
            _b[_bi] = ReflectionHelper.decodeAt(_k, _bi, _m.toValue(_cp), _m);
            _bi += 1;
        }
        // An unsupported or illegal name makes Charset.forName throw, so TreeNode fails to
        // initialize and every later use of the class errors.
        charset = Charset.forName(new String(_b, 0, _bi));
    }

    /**
     * Builds a parent node; data stays null, so getLength would throw NullPointerException on it.
     */
    public TreeNode(ByteSequence key, List<TreeNode> children) {
        this.key = key;
        this.children = children;
        this.data = null;
    }

    /**
     * Builds a leaf holding data; children stays null.
     */
    public TreeNode(ByteSequence key, byte[] data) {
        this.key = key;
        this.data = data;
        this.children = null;
    }

    /**
     * Lets callers reach any dispatcher case directly by id, bypassing the typed wrappers below.
     */
    public Object invoke(int methodId, Object... params) {
        return dispatch(methodId, params);
    }

    public ByteSequence getKey() {
        return (ByteSequence) dispatch(4938);
    }

    public boolean hasChildren() {
        return (boolean) dispatch(85087);
    }

    public List<TreeNode> getChildren() {
        return (List<TreeNode>) dispatch(59193);
    }

    public boolean hasValue() {
        return (boolean) dispatch(62894);
    }

    public byte[] getBytes() {
        return (byte[]) dispatch(85080);
    }

    public int getLength() {
        return (int) dispatch(119606);
    }

    public boolean hasKey(ByteSequence id) {
        return (boolean) dispatch(2478, id);
    }

    public TreeNode find(ByteSequence id) {
        return (TreeNode) dispatch(29593, id);
    }

    public List<TreeNode> findAll(ByteSequence id) {
        return (List<TreeNode>) dispatch(65351, id);
    }

    /**
     * Retrieves the value as a String, decoded using the specified charset.
     *
     * @param charset The charset to use for decoding.
     * @return The decoded string.
     * @throws IllegalStateException If the node holds children instead of a value.
     */
    public String decode(Charset charset) {
        return (String) dispatch(11105, charset);
    }

    public String getDisplayText() {
        return (String) dispatch(46861);
    }

    /**
     * Gets the node's value bytes as a hex string.
     *
     * @return The hex representation of the value.
     * @throws IllegalStateException If the node holds children instead of a value.
     */
    public String getDebugString() {
        return (String) dispatch(78916);
    }

    public String getHexValue() {
        return getDebugString();
    }

    public String getTextValue() {
        return getDisplayText();
    }

    @Override
    public boolean equals(Object o) {
        return (boolean) dispatch(38509, o);
    }

    @Override
    public int hashCode() {
        return (int) dispatch(100406);
    }

    @Override
    public String toString() {
        return (String) dispatch(45521);
    }

    /**
     * Routes each public method of {@link TreeNode} to its implementation by method id.
     *
     * @param methodId The identifier of the method to run.
     * @param params   The arguments of that method.
     * @return The method's result, or null for an unknown id.
     */
    private Object dispatch(int methodId, Object... params) {
        // The case reached is the id's remainder by a value from SeededRandom; each case is
        // labelled with the method it serves, and an unmatched remainder returns null.
        switch (methodId % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1: {
                // find
                ByteSequence id = (ByteSequence) params[0];
                // Pre-order, depth-first: this node is checked before its children, and the first
                // match in pre-order is returned, e.g. a match deep under the first child beats
                // one directly under the second.
                if (id.equals(getKey()))
                    return this;
                else if (hasChildren()) {
                    for (TreeNode child : children) {
                        TreeNode matched = child.find(id);
                        if (matched != null)
                            return matched;
                    }
                }
                // null when neither this node nor any descendant carries the key, which includes
                // any leaf that doesn't match.
                return null;
            }
            case 2: {
                // findAll
                ByteSequence id = (ByteSequence) params[0];
                List<TreeNode> nodes = new ArrayList<>();
                // A matching node ends the descent: its own descendants are not searched, so a key
                // nested inside a node with the same key is not collected.
                if (id.equals(this.getKey())) {
                    nodes.add(this);
                    return nodes;
                } else if (hasChildren()) {
                    for (TreeNode child : children) {
                        nodes.addAll(child.findAll(id));
                    }
                }
                // Empty list, never null, when nothing matches.
                return nodes;
            }
            case 3: {
                // getBytes
                if (!hasChildren()) {
                    return data;
                }

                // Parent nodes have no value; the exception message embeds the key's toString
                // between two built text fragments.
                StringBuilder sb = new StringBuilder();
                short base = (short)(SeedGenerator.nextInt() ^ 0xffffb947);
                short step = (short) ~(SeedGenerator.nextInt() ^ 0x43ce);
                int[] prefix = new int[5];
                CodePointIterator it = new CodePointIterator("");
                int count = 0;
                while (it.hasNext()) {
                    int cp = it.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    int value = mapper.toValue(cp);
                    prefix[count] = mapper.fromValue(value + (count * step ^ base));
                    count++;
                }
                SoftPosHelpers.appendCodePoints(prefix, 0, count, sb);
                sb.append(key);
                short offset = (short) ~(SeededRandom.getIntValue() ^ 0x34e2);
                short shift = (short)(SeededRandom.getIntValue() ^ 0xffffb082);
                int[] suffix = new int[15];
                CodePointIterator it2 = new CodePointIterator("");
                int count2 = 0;
                while (it2.hasNext()) {
                    int cp = it2.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    int value = mapper.toValue(cp);
                    suffix[count2] = mapper.fromValue(offset + count2 + value - shift);
                    count2++;
                }
                throw new IllegalStateException(SoftPosHelpers.appendCodePointsAndBuild(suffix, 0, count2, sb));
            }
            case 4: {
                // getDebugString
                if (!hasChildren()) {
                    return HexCodec.toHex(data);
                }

                // For a parent, throws with the key's raw bytes rendered in hex appended to a
                // built prefix.
                StringBuilder sb1 = new StringBuilder();
                short mask = (short)(RandomSource.nextSeedInt() ^ 0x35b7);
                int[] prefix = new int[19];
                CodePointIterator it = new CodePointIterator("");
                int count = 0;
                while (it.hasNext()) {
                    int cp = it.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    prefix[count] = mapper.fromValue(mapper.toValue(cp) - (mask ^ count));
                    count++;
                }
                SoftPosHelpers.appendCodePoints(prefix, 0, count, sb1);
                sb1.append(HexCodec.toHex(key.bytes));
                throw new IllegalStateException(sb1.toString());
            }
            case 5: {
                // getLength: big-endian unsigned value of the data bytes
                int result = 0;
                // Example: data {0x01, 0x02} gives (0<<8)|1 = 1, then (1<<8)|2 = 258. Empty data
                // gives 0. Beyond four bytes the leading bytes are shifted out of the int, and
                // four bytes with the top bit set, such as {0x80,0,0,0}, yield a negative value.
                // With null data (a node built with children) this throws NullPointerException.
                for (int i = 0; i < data.length; i++) {
                    int b0 = data[i] & 0xFF;
                    result = (result << 8) | b0;
                }
                return result;
            }
            case 6:
                return key;
            // Decodes with the charset resolved in the static initializer, so it throws the same
            // way decode does for parent nodes.
            case 7:
                // getDisplayText
                return decode(charset);
            case 8: {
                // decode(Charset)
                Charset charset = (Charset) params[0];
                if (!hasChildren()) {
                    // Malformed bytes are replaced by the charset's default replacement, per
                    // String(byte[], Charset).
                    return new String(data, charset);
                }

                // Parent nodes can't be decoded; unlike getBytes and getDebugString, this message
                // carries no key.
                short mask = (short)(LazySlotState.getCachedInt() ^ 0xcd8);
                int[] message = new int[18];
                CodePointIterator it = new CodePointIterator("");
                int count = 0;
                while (it.hasNext()) {
                    int cp = it.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    int value = mapper.toValue(cp);
                    int doubled = mask + mask;
                    message[count] = SoftPosHelpers.decodeSpread(doubled & mask, doubled | mask, count, value, mapper);
                    count++;
                }
                throw new IllegalStateException(new String(message, 0, count));
            }
            case 9: {
                // getChildren
                if (!hasValue()) {
                    // Mirrors hasChildren: children are returned whenever the key is prefixed,
                    // otherwise IllegalStateException is thrown.
                    return children;
                }

                short base = (short) ~(RandomSource.nextSeedInt() ^ 0x6a00);
                short step = (short) ~(RandomSource.nextSeedInt() ^ 0x297c);
                int[] message = new int[16];
                CodePointIterator it = new CodePointIterator("");
                int count = 0;
                while (it.hasNext()) {
                    int cp = it.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    int value = mapper.toValue(cp);
                    short[] keys = KeyStream.table;
                    short keyPart = keys[count % keys.length];
                    message[count] = mapper.fromValue((keyPart ^ (base + base + count * step)) + value);
                    count++;
                }
                throw new IllegalStateException(new String(message, 0, count));
            }
            // Both flags derive from the same key bit, so exactly one of hasChildren and hasValue
            // is true for any node.
            case 10:
                // hasChildren
                return key.isPrefixed();
            case 11:
                // hasValue
                return !key.isPrefixed();
            case 12: {
                // hasKey
                ByteSequence id = (ByteSequence) params[0];
                // Direct key equality; unlike find, it does not look at descendants.
                return key.equals(id);
            }
            case 533: {
                // hashCode
                int result = key != null ? key.hashCode() : 0;
                // Folds key, data and children with multiplier 31, the same three fields equals
                // compares, so equal nodes hash alike; Arrays.hashCode gives 0 for null data.
                result = 31 * result + Arrays.hashCode(data);
                result = 31 * result + (children != null ? children.hashCode() : 0);

                return result;
            }
            case 286: {
                // equals
                Object obj = params[0];
                if (this == obj) return true;
                // The getClass comparison means a subclass instance never equals a plain TreeNode,
                // even with identical fields.
                if (obj == null || getClass() != obj.getClass()) return false;
                TreeNode that = (TreeNode) obj;
                // Null-tolerant comparison of each field; data is compared by content, children by
                // List.equals, which recurses into each child's equals.
                if (!(key != null ? key.equals(that.key) : that.key == null)) return false;
                if (!Arrays.equals(data, that.data)) return false;

                return children != null ? children.equals(that.children) : that.children == null;
            }
            case 1133: {
                // toString
                StringBuilder sb = new StringBuilder();
                // The text is assembled as a built head, the key, a built separator, the data via
                // Arrays.toString ("null" for parents), another built fragment, the children list
                // and a closing brace.
                short mask = (short)(SaltSource.value() ^ 0x11ca);
                int[] head = new int[14];
                CodePointIterator it = new CodePointIterator("");
                int count = 0;
                while (it.hasNext()) {
                    int cp = it.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    int value = mapper.toValue(cp);
                    int tripled = mask + mask + mask;
                    head[count] = ReflectionHelper.decodeMasked(tripled & count, tripled | count, value, mapper);
                    count++;
                }
                SoftPosHelpers.appendCodePoints(head, 0, count, sb);
                sb.append(key);
                short mask2 = (short) ~(SeedGenerator.nextInt() ^ 0x7472);
                int[] middle = new int[11];
                CodePointIterator it2 = new CodePointIterator("");
                int count2 = 0;
                while (it2.hasNext()) {
                    int cp = it2.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    int value = mapper.toValue(cp);
                    middle[count2] = mapper.fromValue((count2 ^ mask2) + value);
                    count2++;
                }
                SoftPosHelpers.appendCodePoints(middle, 0, count2, sb);
                sb.append(Arrays.toString(data));
                short mask3 = (short) ~(MaskSource.value() ^ 0x3a1a);
                int[] tail = new int[10];
                CodePointIterator it3 = new CodePointIterator("");
                int count3 = 0;
                while (it3.hasNext()) {
                    int cp = it3.next();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(cp);
                    int value = mapper.toValue(cp);
                    short[] keys = KeyStream.table;
                    tail[count3] = mapper.fromValue(value - (keys[count3 % keys.length] ^ (mask3 + count3)));
                    count3++;
                }
                SoftPosHelpers.appendCodePoints(tail, 0, count3, sb);
                // Appending children calls each child's toString, so the output grows with the
                // whole subtree.
                return sb.append(children).append('}').toString();
            }
        }

        return null;
    }
}
