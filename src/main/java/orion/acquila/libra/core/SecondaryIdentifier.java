package orion.acquila.libra.core;

/** A hidden string of the protector (the second entry FileIntegrityChecker digests); its text is not in the sources. */
public final class SecondaryIdentifier {

    private SecondaryIdentifier() {}

    public static String get() {
        return "";
    }
}
