package orion.acquila.libra.core;

/** A kernel configuration record: its data (hex) and the transaction type it is for. */
public class ConfigRecord {
    private String data;
    private String trnxType;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTrnxType(String trnxType) {
        this.trnxType = trnxType;
    }
}
