package orion.acquila.libra.core;

/** The terminal context the card kernel takes its region from; none is set in this SDK, so the kernel uses TerminalRegion.DEFAULT. */
public class TerminalContext {
    private static TerminalContext current;
    private TerminalRegion region;

    public static TerminalContext current() {
        return current;
    }

    public TerminalRegion getRegion() {
        return region;
    }
}
