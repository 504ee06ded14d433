package orion.acquila.libra.core;

/** A test of the obfuscator's filler code; the text it compared against is not in the sources, so nothing matches. */
public class PathTags {
    public static boolean equalsTagged(String text) {
        return false;
    }
}
