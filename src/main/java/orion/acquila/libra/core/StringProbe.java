package orion.acquila.libra.core;

// A check the protector's inserted code runs on a text.
public final class StringProbe {

    private StringProbe() {}

    // True when the text is a whole number: digits only.
    public static boolean check(String text) {
        return StringChecks.test(text);
    }
}
