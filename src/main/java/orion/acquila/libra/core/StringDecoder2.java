/*
 * Turns an encoded string into plain text one code point at a time with a 16-bit key, passing each
 * character's zero-based position to ReflectionHelper.decodeChar.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

public class StringDecoder2 {

  public static String decode(String encoded, short key) {
    int[] buf = new int[encoded.length()];
    int pos = 0;

    StringCodeReader reader = new StringCodeReader(encoded);

    while (reader.hasMore()) {
      int codePoint = reader.readCodePoint();

      IntCodec codec = IntCodec.select(codePoint);
      // The array index is taken before pos++ takes effect, so pos - 1 on the right is the same
      // slot being written.
      buf[pos++] = ReflectionHelper.decodeChar(key, pos - 1, codec.offset(codePoint), codec);
    }
    return new String(buf, 0, pos);
  }
}
