/*
 * Holds a byte array and a boolean flag whose getters and setters all pass fixed codes to one
 * private dispatcher. It also has a static check for a two-byte marker at a given position in a
 * byte array.
 */
package orion.acquila.libra.core;

public class ByteFrame {

  private byte[] data;
  private boolean flag;
  public int level = 1;

  /**
   * Compares bytes[index] with a value derived from one SeedGenerator.nextInt() call. Only when
   * that matches does it read bytes[index + 1] and draw a second value. The second read needs
   * index + 1 in range, or ArrayIndexOutOfBoundsException is thrown.
   */
  public static boolean isMarkerAt(byte[] bytes, int index) {
      if (bytes[index] == (SeedGenerator.nextInt() ^ 0x94F00AF6)) {
          byte next = bytes[index + 1];
          int seed = SeedGenerator.nextInt();
          return next == (~seed & 0x94F00AD1 | 0x6B0FF52E & seed);
      }
      return false;
  }

  /**
   * Each test recomputes code modulo c. Remainders 1 and 2 read data and flag, and 3 and 4 write
   * them. Any other remainder returns null and changes nothing.
   */
  private Object handle(int code, Object... args) {
    int c = DispatchSeed.nextInt() ^ 0xF9EDFF39;
    int r = code % c;
    if (r == 1) return data;
    int r1 = code % c;
    if (r1 == 2) return flag;
    int r2 = code % c;
    if (r2 == 3) { data = (byte[]) args[0]; return null; }
    int r3 = code % c;
    if (r3 == 4) { flag = (boolean) args[0]; return null; }
    return null;
}

public Object dispatch(int code, Object... args) { return handle(code, args); }

public void setData(byte[] data) { handle(71517, (Object) data); }

public void setFlag(boolean flag) { handle(103576, (Object) flag); }

public boolean isFlag() { return (boolean) handle(90011); }

public byte[] getData() { return (byte[]) handle(61651); }
}
