package orion.acquila.libra.core;

// The checks the protector's inserted code runs on a text.
public final class StringChecks {

    private StringChecks() {}

    // True when the text is a whole number: digits only.
    public static boolean test(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean matches(String text) {
        return test(text);
    }

    public static boolean accepts(String text) {
        return test(text);
    }
}
