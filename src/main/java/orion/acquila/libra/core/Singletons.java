package orion.acquila.libra.core;

// Holds the SDK's single instances.
public final class Singletons {

    public static IntegrityChecker6 integrityChecker;

    private Singletons() {}
}
