package orion.acquila.libra.core;

/** A text the obfuscator's filler code reads. */
public class TextStateHolder {
    public static String text = "";
}
