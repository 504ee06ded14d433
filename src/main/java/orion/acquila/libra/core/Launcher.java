package orion.acquila.libra.core;

// DebugGuard's responder: runs the static method the SDK names by hidden strings (they decode to "" here).
public final class Launcher {
    private Launcher() {
    }

    public static void init() {
        EmvConfig2.invokeStatic(ClassNameDecoder.decode(""), MethodNameDecoder.decode(""));
    }
}
