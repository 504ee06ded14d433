/*
 * Builds a string key and a second character buffer, then hands both to StringUtil.invokeStatic
 * with the bounds 0 and pos1. DebugGuard3 calls initialize() when one of its checks passes.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import text.StringUtil;

public class SoftPosInitializer {
  public static void initialize() {
    short cacheSize = (short) (SeededRandom.getIntValue() ^ 0xfffff1ec);
    int[] buf = new int[25];
    int pos = 0;

    StringCodeReader reader = new StringCodeReader("");

    while (reader.hasMore()) {
      int codePoint = reader.readCodePoint();

      IntCodec codec = IntCodec.select(codePoint);

      buf[pos] = SoftPosHelpers.subtractSumAndTransform(cacheSize, cacheSize, pos,
          codec.offset(codePoint), codec);
      pos++;
    }
    String subtractedKey = new String(buf, 0, pos);

    int seed = LazySlotState.getCachedInt();
    // The masks are complements in 16 bits, so multiplier is the low 16 bits of the complement of
    // seed XOR 0x5183.
    short multiplier = (short) ((~seed | 0xffffae7c) & (seed | 0x5183));
    short xorMask = (short) (LazySlotState.getCachedInt() ^ 0x5616);
    int[] buf1 = new int[2];
    int pos1 = 0;

    StringCodeReader reader1 = new StringCodeReader("");
    while (reader1.hasMore()) {
      int codePoint = reader1.readCodePoint();

      IntCodec codec = IntCodec.select(codePoint);

      int cache1Int = codec.offset(codePoint);
      short[] scratch = ReflectiveLoader.scratch;
      short short1 = scratch[pos1 % scratch.length];
      // offset is product + multiplier, and (~a | ~b) & (a | b) below is a XOR b; for example pos1
      // 2, xorMask 3 and multiplier 1 give product 6 and offset 7.
      int product = pos1 * xorMask;
      int offset = (product & multiplier) + (product | multiplier);
      buf1[pos1] = codec.transform(cache1Int - ((~short1 | ~offset) & (short1 | offset)));
      int increment = 1;
      // Adds 1 to pos1 through the XOR/carry loop.
      while (increment != 0) {
        int partial = pos1 ^ increment;
        increment = (pos1 & increment) << 1;
        pos1 = partial;
      }
    }
    StringUtil.invokeStatic(0, pos1, subtractedKey, buf1);
  }
}
