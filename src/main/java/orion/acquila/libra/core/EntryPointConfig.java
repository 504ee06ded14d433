package orion.acquila.libra.core;

// A stored entry-point configuration (its data and transaction type, as a ConfigRecord) under its row id.
public class EntryPointConfig extends ConfigRecord {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
