package orion.acquila.libra.core;

/** A row of the SDK database: one blob with its id and version. */
public class DataHolder {
    public int id;
    public int version;
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
