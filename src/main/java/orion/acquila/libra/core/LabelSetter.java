package orion.acquila.libra.core;

// Keeps the last label the protector's inserted code hands it.
public final class LabelSetter {

    public static String label = "";

    private LabelSetter() {}

    public static void setLabel(String v) {
        label = v;
    }
}
