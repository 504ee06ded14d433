package orion.acquila.libra.core;

/** Tags the SDK reads from the kernel's data. Their values are among its hidden strings, so they stand empty here. */
public class TagConstants {
    public static String TAG = "";
    public static String cardTypeTag = "";
}
