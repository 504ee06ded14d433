package orion.acquila.libra.core;

/** A named entry of the SDK's configuration; a range entry is on (enabled) for values in [seedHigh, seedLow). */
public class ChainState {
    public final String name;
    public long seedHigh;
    public long seedLow;
    public boolean enabled;

    public ChainState(String name) {
        this.name = name;
    }
}
