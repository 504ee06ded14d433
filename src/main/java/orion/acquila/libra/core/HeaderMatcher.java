package orion.acquila.libra.core;

// AArch64 code checks of the hook detector, on a little-endian instruction at offset.
public final class HeaderMatcher {
    private HeaderMatcher() {
    }

    // ADRP into X16 or X17, the first instruction of a branch trampoline.
    public static boolean matchesHeader(byte[] bytes, int offset) {
        int register = bytes[offset] & 0x1f;
        return (bytes[offset + 3] & 0x9f) == 0x90 && (register == 16 || register == 17);
    }
}
