package orion.acquila.libra.core;

// Keeps the last identifier the protector's inserted code builds.
public final class IdentifierSource {

    public static String identifier = "";

    private IdentifierSource() {}

    public static String buildIdentifier(String value) {
        identifier = value;
        return identifier;
    }
}
