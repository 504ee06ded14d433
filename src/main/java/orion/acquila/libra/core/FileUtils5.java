package orion.acquila.libra.core;

// DebugGuard4's step when no check fired: runs the static method the SDK names by hidden strings (they decode to
// "" here).
public final class FileUtils5 {
    private FileUtils5() {
    }

    public static void registerDecoded() {
        EmvConfig2.invokeStatic(ClassNameDecoder.decode(""), MethodNameDecoder.decode(""));
    }
}
