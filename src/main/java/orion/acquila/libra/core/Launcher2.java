package orion.acquila.libra.core;

// DebugGuard's step when no check fired: runs the static method the SDK names by hidden strings (they decode to
// "" here).
public final class Launcher2 {
    private Launcher2() {
    }

    public static void logBanner() {
        EmvConfig2.invokeStatic(ClassNameDecoder.decode(""), MethodNameDecoder.decode(""));
    }
}
