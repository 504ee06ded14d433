package orion.acquila.libra.core;

/** Texts the obfuscator's filler code compares and copies; none is set when the SDK starts. */
public class TokenState {
    public static String token;
    public static String value = "";
}
