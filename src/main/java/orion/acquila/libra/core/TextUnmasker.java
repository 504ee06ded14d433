package orion.acquila.libra.core;

/** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
public final class TextUnmasker {
    private TextUnmasker() {
    }

    public static String unmask(String encoded, short... keys) {
        return encoded;
    }
}
