package orion.acquila.libra.core;

/** Tags of the SDK's own TLV fields. Their values are among its hidden strings, so they stand empty here. */
public class TlvTags {
    public static String keyTag = "";
    public static String pinBlockTag = "";
    public static String replacementTag = "";
    public static String replacedTag = "";
}
