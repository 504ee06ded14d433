package orion.acquila.libra.core;

/** A test of the obfuscator's filler code; the text it compared against is not in the sources, so nothing is valid. */
public class ValueParser {
    public static boolean isValid(String text) {
        return false;
    }
}
