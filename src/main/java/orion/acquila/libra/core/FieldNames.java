package orion.acquila.libra.core;

// Names of the payment fields; they are hidden strings of the string protector, which decode to "" here.
public final class FieldNames {

    public static String mapField = "";
    public static String cardTypeField = "";
    public static String certificateField = "";
    public static String defaultField = "";

    private FieldNames() {}
}
