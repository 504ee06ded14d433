package orion.acquila.libra.core;

/** A row of the SDK database: one blob with its id. */
public class StatementArgs {
    public int id;
    private byte[] data;

    public byte[] getValue() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
