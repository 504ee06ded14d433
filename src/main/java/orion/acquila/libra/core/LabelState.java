package orion.acquila.libra.core;

// A label the protector's inserted code keeps between calls.
public final class LabelState {

    public static String value = "";

    private LabelState() {}
}
