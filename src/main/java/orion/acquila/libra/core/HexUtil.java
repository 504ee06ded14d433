package orion.acquila.libra.core;

// Hex helpers of the frame builder (HexCodec's plain members under the names ByteCodec calls).
public final class HexUtil {

    private HexUtil() {}

    public static byte[] fromHex(String hex) {
        return HexCodec.toBytes(hex);
    }

    public static String toHex(byte[] bytes) {
        return HexCodec.encode(bytes);
    }
}
