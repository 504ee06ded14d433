package orion.acquila.libra.core;

/** The bytes of a TLV tag given in hex, as the TLV tree looks the tag up. */
public final class TagCompiler {
    private TagCompiler() {
    }

    public static byte[] compile(String tag) {
        return HexCodec.tagOf(tag);
    }
}
