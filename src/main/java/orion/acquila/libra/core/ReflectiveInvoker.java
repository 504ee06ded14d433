package orion.acquila.libra.core;

/** A text the obfuscator's filler code reads and writes; none is set when the SDK starts. */
public class ReflectiveInvoker {
    public static String label = "";
}
