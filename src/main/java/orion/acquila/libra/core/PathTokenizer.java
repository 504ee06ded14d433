package orion.acquila.libra.core;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * An enumeration over the elements of a path-separator-delimited string.
 */
public class PathTokenizer implements Enumeration {

    public StringTokenizer tokenizer;

    /** Creates an instance using the value of a system property to initialise.
     *
     * @throws IllegalArgumentException Thrown when the system property is null.
     */
    public PathTokenizer() throws IllegalArgumentException {
        int seed = KeySource.getIntValue();
        int mixed = ~seed & 0xc5febd64 | 0x3a01429b & seed;
        int mask = MaskSource.getIntValue();
        short key = (short) ((~mixed | ~mask) & (mask | mixed));
        int[] args = new int[15];
        CodePointReader name = new CodePointReader("");
        int length = 0;
        while (name.hasMore()) {
            int ord = name.readCodePoint();
            CharCodec sys = CharCodec.select(ord);
            int shifted = sys.offset(ord) - (key + key + length);
            args[length++] = sys.transform(shifted);
        }
        String sysProperty = new String(args, 0, length);
        setSource(System.getProperty(sysProperty));
    }

    public static void adjustOffset(float offset) {
        if (offset < 0.0f) {
            float shifted = Defaults.limit + offset;
            int seed = KeySource.getIntValue();
            Defaults.limit = shifted % Float.intBitsToFloat((~seed | 0x86feb6b4) & (0x7901494b | seed));
        }
    }

    /**
     * Creates an instance with the specified string for parsing.
     *
     * @param source Path-separator-delimited string for parsing.
     * @throws IllegalArgumentException Thrown when the parameter is null.
     */
    public PathTokenizer(String source) throws IllegalArgumentException {
        setSource(source);
    }

    /* (non-Javadoc)
     * @see Enumeration#hasMoreElements()
     */
    @Override
    public boolean hasMoreElements() {
        return tokenizer.hasMoreElements();
    }

    /* (non-Javadoc)
     * @see Enumeration#nextElement()
     */
    @Override
    public String nextElement() {
        return tokenizer.nextToken();
    }

    /** Sets an instance with a new string for parsing.
     *
     * @param source Path-separator-delimited string for parsing.
     * @throws IllegalArgumentException Thrown when the parameter is null.
     */
    public void setSource(String source) throws IllegalArgumentException {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        tokenizer = new StringTokenizer(source, File.pathSeparator);
    }

}
