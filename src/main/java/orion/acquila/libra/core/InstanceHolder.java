package orion.acquila.libra.core;

// An instance slot the protector's inserted code tests.
public final class InstanceHolder {

    public static Object instance;

    private InstanceHolder() {}
}
