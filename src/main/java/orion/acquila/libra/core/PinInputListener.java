package orion.acquila.libra.core;

/** A bit helper of the obfuscator's filler code: the value with the bits of the mask flipped. */
public class PinInputListener {
    public static int flipBits(int value, int mask) {
        return value ^ mask;
    }
}
