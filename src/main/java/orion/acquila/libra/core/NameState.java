package orion.acquila.libra.core;

// A name the protector's inserted code keeps between calls.
public final class NameState {

    public static String value = "";

    private NameState() {}
}
