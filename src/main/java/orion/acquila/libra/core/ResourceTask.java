/*
 * Callable whose call() returns the file held by a FileCache. It also offers two static checks: a
 * case-insensitive match against Build.MODEL and a test on a decoded two-character string. call()
 * routes through resolve, which acts only when the selector's remainder against the
 * SeededRandom-derived divisor is 165, and returns null otherwise.
 */
package orion.acquila.libra.core;

import android.os.Build;

import java.util.concurrent.Callable;

public final class ResourceTask implements Callable {
    public final FileCache source;

    public ResourceTask(FileCache source) {
        this.source = source;
    }

    private Object resolve(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 165) {
            return null;
        }
        return FileCache.fileOf(this.source);
    }

    public Object invokeDispatch(int selector, Object... args) {
        return resolve(selector, args);
    }

    @Override
    public final Object call() {
        return resolve(51951);
    }

    public static boolean isDeviceModelMatched(String model) {
        return Build.MODEL.equalsIgnoreCase(model);
    }

    public static boolean hasValidHeader(String value) {
        int seedInt = EnvironmentSeed.getSeedInt() ^ 0xb362444a;
        int seedInt2 = RandomSource.nextSeedInt();
        int mixed = (~seedInt2 | 0xcec90fa7) & (0x3136f058 | seedInt2);
        short a = (short) (seedInt ^ GeneratorSeed.nextInt());
        int seedInt3 = GeneratorSeed.nextInt();
        short s4 = (short) ((~mixed | ~seedInt3) & (seedInt3 | mixed));
        int[] iArr = new int[2];
        StringCodeReader stringDecoder = new StringCodeReader("8/");
        int i = 0;
        while (stringDecoder.hasMore()) {
            int nextCodePoint = stringDecoder.readCodePoint();
            CharCodec codec = CharCodec.select(nextCodePoint);
            int offset = codec.offset(nextCodePoint);
            short scratchKey = ReflectiveLoader.scratch[i % ReflectiveLoader.scratch.length];
            // Each character is the code point lowered by the scratch entry XOR (i * s4 + a); (p &
            // a) + (p | a) is p + a.
            int product = i * s4;
            int key = (product & a) + (product | a);
            iArr[i] = codec.transform(offset - (~scratchKey & key | ~key & scratchKey));
            int step = 1;
            while (step != 0) {
                int next = i ^ step;
                step = (i & step) << 1;
                i = next;
            }
        }
        String decoded = new String(iArr, 0, i);
        char charAt = decoded.charAt(0);
        int seedInt4 = SecureRandomSource.nextInt2();
        // The first decoded character must equal a seed-derived value. The loop then XORs every
        // character, since ~i3 & c | ~c & i3 is i3 ^ c, and only a zero total returns true. For
        // two characters, a zero total means they are equal.
        if (charAt == ((~seedInt4 | 0xc5feb6bf) & (0x3a014940 | seedInt4))) {
            char[] charArray = decoded.toCharArray();
            int length2 = charArray.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                char c = charArray[i2];
                i3 = ~i3 & c | ~c & i3;
                int step = 1;
                while (step != 0) {
                    int next = i2 ^ step;
                    step = (i2 & step) << 1;
                    i2 = next;
                }
            }
            if (i3 == 0) {
                return true;
            }
        }
        return false;
    }
}
