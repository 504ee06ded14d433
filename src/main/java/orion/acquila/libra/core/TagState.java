package orion.acquila.libra.core;

/** A tag the obfuscator's filler code reads. */
public class TagState {
    public static String tag = "";
}
