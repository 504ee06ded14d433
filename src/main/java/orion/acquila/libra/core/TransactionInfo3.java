package orion.acquila.libra.core;

public class TransactionInfo3 {

    private String name;
    private String label;
    private String value;
    private int index;
    private int flags;
    private int offset;
    private int size;
    private int mode;

    private Object accessField(int opcode, Object... os) {
        // the opcode is reduced by a runtime key to pick the field
        var opaque = opcode % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        switch (opaque) {
            case 1:
                return this.name;
            case 2:
                return this.index;
            case 3:
                return this.label;
            case 4:
                return this.value;
            case 5:
                return this.size;
            case 6:
                return this.offset;
            case 7:
                return this.flags;
            case 8:
                return this.mode;
            case 9:
                this.name = (String) os[0];
                return null;
            case 10:
                this.index = (int) os[0];
                return null;
            case 11:
                this.label = (String) os[0];
                return null;
            case 12:
                this.value = (String) os[0];
                return null;
            case 13:
                this.size = (int) os[0];
                return null;
            case 14:
                this.offset = (int) os[0];
                return null;
            case 15:
                this.flags = (int) os[0];
                return null;
            case 16:
                this.mode = (int) os[0];
                return null;
        }
        return null;
    }

    public Object dispatch(int opcode, Object... os) {
        return accessField(opcode, os);
    }

    public String getValue() {
        return (String) accessField(94945);
    }

    public String getLabel() {
        return (String) accessField(101109);
    }

    public int getSize() {
        return (int) accessField(65354);
    }

    public void setFlags( int i) {
        accessField(99888, i);
    }

    public void setName(String aid) {
        accessField(114678, aid);
    }

    public String getName() {
        return (String) accessField(51787);
    }

    public void setMode( int i) {
        accessField(85093, i);
    }

    public int getOffset() {
        return (int) accessField(72753);
    }

    public void setValue(String identifier) {
        accessField(78924, identifier);
    }

    public int getFlags() {
        return (int) accessField(2473);
    }

    public void setSize( int i) {
        accessField(55498, i);
    }

    public int getMode() {
        return (int) accessField(35765);
    }

    public void setOffset( int i) {
        accessField(56732, i);
    }

    public void setIndex(int i) {
        accessField(72757, i);
    }

    public int getIndex() {
        return (int) accessField(23429);
    }

    public void setLabel(String aid) {
        accessField(108515, aid);
    }

    public static String decodeString(String salt, short mask, short limit) {
        int[] chars = new int[salt.length()];
        StringCodeReader iterator = new StringCodeReader(salt);
        int idx = 0;
        while (iterator.hasMore()) {
            int charCode = iterator.readCodePoint();
            IntCodec map = IntCodec.select(charCode);
            int x = map.offset(charCode);
            int y = mask + idx;
            x -= y;
            x += limit;
            chars[idx] = map.transform(x);
            idx++;
        }
        var decoded =
                new String(chars, 0, idx);
        return decoded;
    }

}
