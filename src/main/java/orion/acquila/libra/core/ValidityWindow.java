package orion.acquila.libra.core;

/** Bounds the number in a stored signature is checked against (SoftPosSession); their values are not in the sources. */
public class ValidityWindow {
    public static long windowStart;
    public static long windowEnd;
    public static long earlyLimit;
    public static long lateLimit;
}
