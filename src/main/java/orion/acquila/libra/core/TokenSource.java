package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class TokenSource {
    private TokenSource() {
    }

    public static int count;

    public static int limit;

    public static int state;

    public static int value;
}
