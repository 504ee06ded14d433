package orion.acquila.libra.core;

/** A tag the obfuscator's filler code reads. */
public class TagStore {
    public static String tag = "";
}
