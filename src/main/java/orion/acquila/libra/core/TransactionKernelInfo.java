package orion.acquila.libra.core;

/**
 * A stored entry-point record of the card kernel: the transaction type it is for and its
 * configuration data. {@link SessionState} adds the row id and the applied flag.
 */
public class TransactionKernelInfo {

    private String trnxType;
    private String data;

    /** Tells whether the 32-bit instruction at offset is an ARM64 ADRP (page address). */
    public static boolean isTagMatch(byte[] code, int offset) {
        return (code[offset + 3] & 0x9F) == 0x90;
    }

    private Object dispatchInfo(int fieldId, Object... args) {
        switch (fieldId % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return trnxType;
            case 2:
                return data;
            case 3:
                trnxType = (String) args[0];
                return null;
            case 4:
                data = (String) args[0];
                return null;
            default:
                return null;
        }
    }

    public Object invoke(int fieldId, Object... args) {
        return dispatchInfo(fieldId, args);
    }

    public String getFirstValue() {
        return trnxType;
    }

    public String getSecondValue() {
        return data;
    }

    public void setLabel(String label) {
        this.trnxType = label;
    }

    public void setValue(String value) {
        this.data = value;
    }
}
