package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class StatusCode {
    private StatusCode() {
    }

    public static int value;
}
