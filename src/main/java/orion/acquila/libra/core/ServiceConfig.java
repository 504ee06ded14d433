/*
 * Parses a delimited configuration string into immutable public fields and offers a reflective
 * static check. The constructor splits the input on a decoded separator, drops empty pieces, and
 * reads fields by index. The first piece holds two numbers split by a second delimiter and the
 * second piece supplies flag characters. Later pieces give the timeout, endpoint and version, and
 * everything from the sixth piece on is joined back into extra. isSupported loads a class and a
 * method whose names are decoded at run time, and returns that method's boolean result.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ServiceConfig {
    public final boolean debugMode;
    public final long seedHigh;
    public final long seedLow;
    public final boolean enabled;
    public final boolean secure;
    public final boolean testMode;
    public final String endpoint;
    public final long timeout;
    public final long version;
    public final String extra;

    public static boolean isSupported() throws Throwable {
        int seed = RandomSource2.nextRandom();
        short key = (short) ((~seed | 0x5426) & (seed | 0xffffabd9));
        int[] codes = new int[25];
        StringCodeReader stringCodeReader = new StringCodeReader("");
        int position = 0;
        while (stringCodeReader.hasMore()) {
            int next = stringCodeReader.readCodePoint();
            IntCodec intCodec = IntCodec.select(next);
            codes[position] = intCodec.transform(intCodec.offset(next) - (key + position));
            // (p | 1) + (p & 1) equals p + 1 for any non-negative p. For p = 4 it gives 5 + 0 = 5;
            // for p = 5 it gives 5 + 1 = 6.
            position = (position | 1) + (position & 1);
        }

        Class<?> target = ReflectionHelper.loadClass(0, position, codes);
        int secureSeed = SecureRandomSource.nextInt2();
        int twisterSeed = MersenneTwister.nextInt();
        // Passing null as the parameter-type array looks up a method that takes no parameters.
        Method method = target.getDeclaredMethod(TransactionInfo3.decodeString("",
                (short) ((~twisterSeed | 0x34b0) & (twisterSeed | 0xffffcb4f)),
                (short) ((~secureSeed & 0xc5fecde0 | 0x3a01321f & secureSeed) ^ MersenneTwister.nextInt())), (Class[]) null);
        try {
            method.setAccessible(true);
            // setAccessible allows a non-public method to be called, and the null receiver
            // requires that method to be static.
            return (boolean) method.invoke((Object) null);
        } catch (InvocationTargetException invocationTargetException) {
            // Unwraps the reflective wrapper so callers see the exception the target method itself
            // threw, which is why isSupported declares Throwable.
            throw invocationTargetException.getCause();
        }
    }

    public ServiceConfig(String raw) {
        int seed = SeededRandom.getIntValue();
        int mask = ~seed & 0xf9ed9bd8 | 0x6126427 & seed;
        int secureSeed = SecureRandomSource.nextInt2();
        // (~m | ~s) & (s | m) equals m XOR s, so the key mixes the two seeds.
        short key = (short) ((~mask | ~secureSeed) & (secureSeed | mask));
        int[] codes = new int[1];
        StringCodeReader stringCodeReader = new StringCodeReader("");
        int position = 0;
        while (stringCodeReader.hasMore()) {
            int next = stringCodeReader.readCodePoint();
            IntCodec intCodec = IntCodec.select(next);
            int offset = intCodec.offset(next);
            int length = ReflectiveLoader.table.length;
            short tableValue = ReflectiveLoader.table[position % length];
            int shift = (key & position) + (key | position);
            codes[position] = intCodec.transform(offset - ((~tableValue | ~shift) & (tableValue | shift)));
            position = (position | 1) + (position & 1);
        }
        String separator = new String(codes, 0, position);
        // String.split treats the separator as a regular expression, so any regex metacharacters
        // in it are interpreted, and split itself drops trailing empty strings.
        List asList = Arrays.asList(raw.split(separator));
        ArrayList arrayList = new ArrayList(asList);
        // Empty pieces left between adjacent separators are removed, so later indexes count only
        // non-empty fields. At least one piece must remain, or get(0) throws
        // IndexOutOfBoundsException.
        arrayList.removeAll(Collections.singleton(""));
        String first = (String) arrayList.get(0);

        // The first field holds two numbers split by a second decoded delimiter.
        int slotSeed = LazySlotState.getCachedInt();
        int slotMask = (~slotSeed | 0x478f65f9) & (0xb8709a06 | slotSeed);
        int generatorSeed = SeedGenerator.nextInt();
        int seededValue = SeededRandom.getIntValue();
        short fieldKey = (short) (slotMask & ~seededValue | ~slotMask & seededValue);
        short fieldKey2 = (short) ((~generatorSeed & 0x94f03b20 | 0x6b0fc4df & generatorSeed) ^ SeededRandom.getIntValue());
        int[] fieldCodes = new int[1];
        StringCodeReader fieldReader = new StringCodeReader("");
        int fieldPosition = 0;
        while (fieldReader.hasMore()) {
            int next = fieldReader.readCodePoint();
            IntCodec intCodec = IntCodec.select(next);
            int offset = intCodec.offset(next);
            fieldCodes[fieldPosition] = ReflectionHelper.decodeWithKey(offset, fieldKey + fieldPosition, fieldKey2, intCodec);
            fieldPosition++;
        }
        String[] split = first.split(new String(fieldCodes, 0, fieldPosition));
        // BigInteger.longValue keeps only the low 64 bits, so a hex value wider than a long wraps
        // instead of failing. For example, 10000000000000001 in base 16 becomes 1. split must also
        // contain a second element, or the next parse throws ArrayIndexOutOfBoundsException.
        this.seedHigh = new BigInteger(split[0], 16).longValue();
        int radix = SecureRandomSource.nextInt2() ^ 0x3a01495b;
        // The radix comes from a runtime seed, not a literal. BigInteger throws
        // NumberFormatException if the radix falls outside Character.MIN_RADIX to MAX_RADIX or the
        // text has digits invalid for it.
        this.seedLow = new BigInteger(split[1], radix).longValue();
        int twisterSeed = MersenneTwister.nextInt();
        // The second piece is indexed directly at positions 0, 1, 3 and index, so it must be long
        // enough for all of them or charAt throws.
        this.enabled = ((String) arrayList.get(1)).charAt(0) == ((~twisterSeed | 0x82cd38d6) & (0x7d32c729 | twisterSeed));
        this.debugMode = ((String) arrayList.get(1)).charAt(1) == 'w';
        int generatorSeed2 = SeedGenerator.nextInt();
        // index is used twice: to select a character of the second piece, and below to select the
        // piece that holds the timeout.
        int index = ~generatorSeed2 & 0x6b0ff52b | 0x94f00ad4 & generatorSeed2;
        this.testMode = ((String) arrayList.get(1)).charAt(index) == (EnvironmentSeed.getSeedInt() ^ 0x4c9de3ce);
        // secure is true unless the fourth character is p.
        this.secure = ((String) arrayList.get(1)).charAt(3) != 'p';
        int timeoutRadix = EnvironmentSeed.getSeedInt() ^ 0x4c9de3a6;
        this.timeout = new BigInteger((String) arrayList.get(index), timeoutRadix).longValue();
        this.endpoint = (String) arrayList.get(3);
        int randomSeed = RandomSource.nextSeedInt();
        // Long.parseLong accepts only base-10 text that fits in a long, and otherwise throws
        // NumberFormatException instead of wrapping like the BigInteger parses above.
        long parseLong = Long.parseLong((String) arrayList.get((~randomSeed | 0x3136fd48) & (0xcec902b7 | randomSeed)));
        this.version = parseLong;
        // Pieces from the sixth onward are rejoined with the separator, so extra keeps separators
        // that appeared inside it. Empty pieces removed earlier are not restored, and with five or
        // fewer pieces extra is empty.
        StringBuilder sb = new StringBuilder(arrayList.size() > 5 ? (String) arrayList.get(5) : "");
        if (arrayList.size() > 6) {
            for (int i = 6; i < arrayList.size(); i++) {
                sb.append(separator).append((String) arrayList.get(i));
            }
        }
        this.extra = sb.toString();
    }
}
