package orion.acquila.libra.core;

// AArch64 code check of the hook detector, on a little-endian instruction at offset.
public final class InstructionMatcher {
    private InstructionMatcher() {
    }

    // An unconditional branch (B imm26).
    public static boolean matchesAt(byte[] data, int offset) {
        return (data[offset + 3] & 0xfc) == 0x14;
    }
}
