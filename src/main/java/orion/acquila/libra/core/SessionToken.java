/*
 * Holds a fixed pair of a TreeNode key and an int code. The static getters read the fields through
 * dispatch, which picks a field by the remainder of a mask. toString builds text from a prefix
 * rebuilt from code points, then the key, a second rebuilt separator, the code and a closing
 * brace.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

public class SessionToken {
    private final TreeNode key;
    private final int code;

    public SessionToken(TreeNode key, int code) {
        this.key = key;
        this.code = code;
    }

    public static Object dispatch(int instanceMask, Object... args) {
        switch ((int) instanceMask % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            // Remainder 2 yields key and 4 yields code boxed as an Integer; any other remainder
            // yields null, which getCode's unboxing turns into a NullPointerException.
            case 2: return ( (SessionToken) args[0] ).key;
            case 4: return ( (SessionToken) args[0] ).code;
        }
        return null;
    }

    public static TreeNode getKey(SessionToken instance) { return (TreeNode) dispatch(51788, instance); }
    public static int getCode(SessionToken instance) { return (int) dispatch(38227, instance); }

    private Object describe(int instanceMask, Object... args) {
        switch ((int) instanceMask % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1133: {
                StringBuilder sb = new StringBuilder();
                short maskedSeed = (short)(SecureRandomSource.nextInt2() ^ 0x00004433);
                int polyBase = SecureRandomSource.nextInt2();
                // Because the two masks are bitwise complements in the low 16 bits, this equals
                // (short)(polyBase ^ 0x66E4).
                short polySeed = (short)((~polyBase | 0xFFFF991B) & (polyBase | 0x000066E4));
                int bufSize = 0; int[] ccA = new int[16];
                // Decode the text placed before the key
                StringCodeReader eR = new StringCodeReader("");
                while (eR.hasMore()) {
                    int cp = eR.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    int base = codec.offset(cp);
                    // (maskedSeed & bufSize) + (maskedSeed | bufSize) equals maskedSeed + bufSize,
                    // so enc is base minus the seed minus the position.
                    int enc = base - ((maskedSeed & bufSize) + (maskedSeed | bufSize));
                    int carry = polySeed;
                    // Adds polySeed to enc using carry propagation
                    while (carry != 0) {
                        int sum = enc ^ carry;
                        carry = (enc & carry) << 1;
                        enc = sum;
                    }
                    ccA[bufSize++] = codec.transform(enc);
                }
                SoftPosHelpers.appendDecoded(ccA, 0, bufSize, sb);
                // The key is appended through its own toString.
                sb.append(key);

                int perByteXor = LazySlotState.getCachedInt();
                // Same complement-mask identity: this is (short)(perByteXor ^ 0x184C).
                short scratchMask = (short)((~perByteXor | 0xFFFFE7B3) & (perByteXor | 0x0000184C));
                bufSize = 0; int[] ccB = new int[9];
                // Decode the text placed between the key and the code
                StringCodeReader bR = new StringCodeReader("");
                while (bR.hasMore()) {
                    int cp = bR.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    int base = codec.offset(cp);
                    short rand = ReflectiveLoader.scratch[bufSize % ReflectiveLoader.scratch.length];
                    int active = (scratchMask + scratchMask);
                    int carry = bufSize;
                    // Adds the position to active using carry propagation
                    while (carry != 0) {
                        int sum = active ^ carry;
                        carry = (active & carry) << 1;
                        active = sum;
                    }

                    // This combination is rand XOR active.
                    int key = (((~rand | ~active) & (rand | active)));
                    ccB[bufSize++] = codec.transform((base + key));
                }
                SoftPosHelpers.appendDecoded(ccB, 0, bufSize, sb);

                // The closing brace ends the text for every token.
                sb.append(code).append('}');
                return sb.toString();
            }
        }
        return null;
    }

    public Object invoke(int instanceMask, Object... args) { return describe(instanceMask, args); }

    @Override public String toString() {
        // If this fixed mask's remainder is not 1133, describe returns null and so does toString.
        return (String) describe(59084);
    }
}
