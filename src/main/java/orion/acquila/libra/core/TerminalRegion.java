package orion.acquila.libra.core;

/** The region code the card kernel is started with. */
public enum TerminalRegion {
    DEFAULT(0);

    private final int code;

    TerminalRegion(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
