/*
 * Holds two public mutable statics, a counter and a ratio.
 */
package orion.acquila.libra.core;

public final class Constants2 {
  private Constants2() {}

  public static int count = 0;
  public static double ratio = 0.0;
}
