package orion.acquila.libra.core;

/** Field tags the string protector hides; their text is not in the sources, so they are empty. */
public final class ConstantStrings {
    private ConstantStrings() {
    }

    public static String stringOne = "";
    public static String stringTwo = "";
    public static String stringFive = "";
    public static String stringSeven = "";
}
