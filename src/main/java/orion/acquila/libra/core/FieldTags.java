package orion.acquila.libra.core;

// Tags of the payment fields; their names are hidden strings of the string protector, which decode to "" here.
public final class FieldTags {

    public static String valueTag = "";
    public static String timestampTag = "";
    public static String currencyTag = "";
    public static String cardTypeTag = "";

    private FieldTags() {}
}
