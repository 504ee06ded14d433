package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class Bootstrap3 {
    private Bootstrap3() {
    }

    public static int build() {
        return 0;
    }

    public static int execute() {
        return 0;
    }

    public static int initialize() {
        return 0;
    }
}
