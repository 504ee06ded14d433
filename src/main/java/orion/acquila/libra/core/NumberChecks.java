package orion.acquila.libra.core;

public final class NumberChecks {

    private NumberChecks() {}

    // True when the text holds a negative number.
    public static boolean matches(String text) {
        return text.length() != 0 && text.charAt(0) == '-';
    }
}
