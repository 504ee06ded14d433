/*
 * Maps ResultType ordinals to switch case numbers: PRIMARY to 1, SECONDARY to 2, and any other
 * ordinal stays 0.
 */
package orion.acquila.libra.core;

class SwitchMapHolder2 {
  static final int[] $SwitchMap$orion$acquila$libra$core$ResultType =
      new int[ResultType.values().length];

  static {
    try {
      // Each entry is set in its own try, so a constant missing at runtime leaves its slot at 0
      // without skipping the other.
      $SwitchMap$orion$acquila$libra$core$ResultType[ResultType.PRIMARY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      $SwitchMap$orion$acquila$libra$core$ResultType[ResultType.SECONDARY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
  }
}
