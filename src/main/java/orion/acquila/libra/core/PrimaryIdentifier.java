package orion.acquila.libra.core;

/** A hidden string of the protector (the first entry FileIntegrityChecker digests); its text is not in the sources. */
public final class PrimaryIdentifier {

    private PrimaryIdentifier() {}

    public static String get() {
        return "";
    }
}
