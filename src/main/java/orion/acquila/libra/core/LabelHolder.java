package orion.acquila.libra.core;

// Labels the protector's inserted code keeps between calls.
public final class LabelHolder {

    public static String label;
    public static String text = "";

    private LabelHolder() {}
}
