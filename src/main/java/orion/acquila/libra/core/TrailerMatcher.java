package orion.acquila.libra.core;

/** Tells whether the 32-bit instruction at offset is an ARM64 register branch (BR), the end of a code trampoline. */
public class TrailerMatcher {
    public static boolean matchesTrailer(byte[] code, int offset) {
        return code[offset + 3] == (byte) 0xD6 && code[offset + 2] == 0x1F;
    }
}
