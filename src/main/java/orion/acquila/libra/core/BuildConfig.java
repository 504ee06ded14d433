package orion.acquila.libra.core;

/** The SDK's build flags. */
public final class BuildConfig {
    private BuildConfig() {
    }

    public static boolean IS_DEBUG;
}
