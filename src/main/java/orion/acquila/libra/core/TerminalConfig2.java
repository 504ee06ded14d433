/*
 * Moshi-mapped pair of lists under the keys terminal and EntryPoint. Its accessors pass fixed
 * codes to handle, which reduces each code modulo a DispatchSeed-derived value. A static runSetup
 * decodes two strings and passes them to EmvConfig2.invokeStatic.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

import java.util.List;

public class TerminalConfig2 {

    @Json(name = "terminal")
    private List<EmvKernelConfig> terminals;

    @Json(name = "EntryPoint")
    private List<KernelParams> entryPoints;

    public TerminalConfig2(List<EmvKernelConfig> terminals, List<KernelParams> entryPoints) {
        this.terminals = terminals;
        this.entryPoints = entryPoints;
    }

    private Object handle(int code, Object... args) {
      int c = DispatchSeed.nextInt() ^ 0xF9EDFF39;
      // Remainders 1 and 2 read entryPoints and terminals, and 3 and 4 replace them. Other
      // remainders return null.
      int r = code % c;
      if (r == 1) return entryPoints;
      int r1 = code % c;
      if (r1 == 2) return terminals;
      int r2 = code % c;
      if (r2 == 3) { entryPoints = (List<KernelParams>) args[0]; return null; }
      int r3 = code % c;
      if (r3 == 4) { terminals = (List<EmvKernelConfig>) args[0]; return null; }
      return null;
  }

  public static void runSetup() {
      int seed = ShortSeed.nextInt();
      // ~seed&~K | K&seed equals seed XOR 0x191D.
      short s = (short) (~seed & ~0x191D | 0x191D & seed);
      short s1 = (short) (ShortSeed.nextInt() ^ 0xFFFFB941);
      int[] iArr = new int[25];
      StringCodeReader stringCodeReader = new StringCodeReader("");
      int i = 0;
      // Decodes the first argument one code point at a time.
      while (stringCodeReader.hasMore()) {
          int aPointT = stringCodeReader.readCodePoint();
          IntCodec intCodecDecider = IntCodec.select(aPointT);
          int cppToJavaOpsOffsetT = intCodecDecider.offset(aPointT);
          // sum starts at s, gains i, then gains the offset, each through an XOR-and-carry loop.
          // For example, s=2, i=1 and offset 4 give 3 and then 7. s1 is added with plain +
          // afterwards.
          int sum = s;
          int carry = i;
          while (carry != 0) {
              int next = sum ^ carry;
              carry = (carry & sum) << 1;
              sum = next;
          }
          while (cppToJavaOpsOffsetT != 0) {
              int next = sum ^ cppToJavaOpsOffsetT;
              cppToJavaOpsOffsetT = (cppToJavaOpsOffsetT & sum) << 1;
              sum = next;
          }
          iArr[i] = intCodecDecider.transform(sum + s1);
          i = (i | 1) + (i & 1);
      }
      String value = new String(iArr, 0, i);
      int mask = TextSeed.nextInt() ^ 0xB870A1D0;
      int seed2 = MersenneTwister.nextInt();
      // The key is mask XOR seed2, since (a&~b)|(~a&b) is XOR. The generators are drawn in a fixed
      // order, TextSeed before MersenneTwister.
      String value2 = StringDecoder.decodeWithOffset("", (short) (mask & ~seed2 | ~mask & seed2));
      // Both strings are fully decoded before the call, first one first.
      EmvConfig2.invokeStatic(value, value2);
  }

  public Object dispatch(int code, Object... args) { return handle(code, args); }

  public List<EmvKernelConfig> getTerminals() { return (List<EmvKernelConfig>) handle(4934); }

  public List<KernelParams> getEntryPoints() { return (List<KernelParams>) handle(80146); }

  public void setTerminals(List<EmvKernelConfig> terminals) { handle(80149, (Object) terminals); }

  public void setEntryPoints(List<KernelParams> entryPoints) { handle(17265, (Object) entryPoints); }
}
