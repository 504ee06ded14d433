package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class TagCompiler {
    private static final TagCompiler INSTANCE = new TagCompiler();

    public static TagCompiler compile(int codePoint) {
        return INSTANCE;
    }
}
