package orion.acquila.libra.core;

// Keeps a text the protector's inserted code caches; empty until it is set.
public final class SessionCache {

    public static String cachedValue;

    private SessionCache() {}
}
