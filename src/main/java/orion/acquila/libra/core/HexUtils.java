package orion.acquila.libra.core;

// Hex helpers of the TLV and entry-point code (HexCodec's plain members under the names their callers use).
public final class HexUtils {

    private HexUtils() {}

    public static byte[] toBytes(String hex) {
        return HexCodec.toBytes(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return HexCodec.toBytes(hex);
    }

    public static byte[] tagBytes(String tag) {
        return HexCodec.tagOf(tag);
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        return HexCodec.encode(bytes, offset, length);
    }

    // Entry-point data as it is stored: its hex digits in upper case.
    public static String encodeData(String hex) {
        return HexCodec.normalize(hex);
    }
}
