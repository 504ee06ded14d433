package orion.acquila.libra.core;

// AArch64 code checks of the hook detector, on a little-endian instruction at offset.
public final class MarkerMatcher {
    private MarkerMatcher() {
    }

    // LDR (literal) into X16 or X17.
    public static boolean matchesMarker(byte[] bytes, int offset) {
        int register = bytes[offset] & 0x1f;
        return (bytes[offset + 3] & 0xff) == 0x58 && (register == 16 || register == 17);
    }

    // BR X16 or BR X17.
    public static boolean matchesAltMarker(byte[] bytes, int offset) {
        int word = bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
                | (bytes[offset + 3] & 0xff) << 24;
        return word == 0xd61f0200 || word == 0xd61f0220;
    }
}
