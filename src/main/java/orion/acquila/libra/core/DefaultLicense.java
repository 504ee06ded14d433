package orion.acquila.libra.core;

/** Licence modes of the SDK; both require a configuration before a transaction starts. */
public enum DefaultLicense {
    STRICT,
    VERIFIED
}
