/*
 * Holds a three-part version number and converts it to and from text. Parsing splits on a
 * separator built at runtime and reads up to three parts as longs; toString joins the parts with a
 * separator built separately.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.util.regex.Pattern;

public class VersionTriple {

    public final long major, minor, patch;
    public VersionTriple(long major, long minor, long patch) {
        this.major = major; this.minor = minor; this.patch = patch;
    }
    public VersionTriple(String v) {
        int storageKey = StorageKey.value();
        int seed = ~storageKey & 0x94f022f0 | 0x6b0fdd0f & storageKey;
        int dispatchKey = DispatchKey.value();
        short shift = (short) ((~seed | ~dispatchKey) & (dispatchKey | seed));
        int[] codes = new int[1];
        CodePointReader input = new CodePointReader("8");
        int count = 0;
        while (input.hasNext()) {
            int codePoint = input.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            codes[count] = ReflectionHelper.offsetCodePoint(shift & count, shift | count, codec.toIndex(codePoint), codec);
            count++;
        }
        String sep = new String(codes, 0, count);
        // Pattern.quote makes split match the separator literally rather than as a regex; trailing
        // empty parts are dropped.
        String[] p = v.split(Pattern.quote(sep));
        long ma=0,mi=0,pa=0;
        // A missing or non-numeric part leaves its value 0 and parts past the third are ignored;
        // e.g. text without the separator gives major from the whole string, if numeric, and 0 for
        // the rest.
        try{if(p.length>=1)ma=Long.parseLong(p[0]);}catch(NumberFormatException e){}
        try{if(p.length>=2)mi=Long.parseLong(p[1]);}catch(NumberFormatException e){}
        try{if(p.length>=3)pa=Long.parseLong(p[2]);}catch(NumberFormatException e){}
        major=ma; minor=mi; patch=pa;
    }
    @Override public String toString() {
        int key = FormatKey.value();
        short shift = (short) ((~key | 0x375c) & (key | 0xffffc8a3));
        int[] codes = new int[1];
        CodePointReader input = new CodePointReader("");
        int count = 0;
        while (input.hasNext()) {
            int codePoint = input.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            codes[count] = codec.fromIndex(codec.toIndex(codePoint) - (shift + shift + count));
            count++;
        }
        String pt = new String(codes, 0, count);
        // Output only parses back to equal values if this separator and the parsing one build the
        // same text.
        return major+pt+minor+pt+patch;
    }
}
