package orion.acquila.libra.core;

// A label the protector's inserted code keeps between calls.
public final class NameHolder {

    public static String label;

    private NameHolder() {}
}
