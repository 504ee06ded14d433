/*
 * Holds an Error so that run can pass it to UiHelpers.rethrowError. A static routine may also set
 * Counter.value from Defaults.defaultRatio.
 */
package orion.acquila.libra.core;

// Runnable that hands a stored Error to UiHelpers.
public final class ErrorReporterTask implements Runnable {
    public final Error error;

    public ErrorReporterTask(Error error) {
        this.error = error;
    }

    @Override public final void run() {
        UiHelpers.rethrowError(this.error);
    }

    public static void recordAngle(float dotProduct) {
        float ratio = Defaults.defaultRatio;
        double ratioValue = ratio;
        double cos = Math.cos(ratioValue);
        long bits = SecureRandomSource.nextLong2();
        // The masks are complements, so the threshold is the double whose bit pattern is the
        // random long XOR 0x9DE6B21B3A01494BL.
        if (cos < Double.longBitsToDouble(~bits & 0x9DE6B21B3A01494BL | 0x62194DE4C5FEB6B4L & bits)) {
            float currentRatio = Defaults.defaultRatio;
            // The minimum of a value with itself is that value, so this tests defaultRatio == 0,
            // which holds for both +0 and -0.
            if (Math.min(currentRatio, currentRatio) == 0) {
                double dotProductData = Math.cos(ratioValue)
                        * Double.longBitsToDouble(4621819117588971520L);
                // The product is narrowed to float, then truncated toward zero into Counter.value.
                Counter.value = new Float(dotProductData).intValue();
                PathTokenizer.adjustOffset(ratio);
            }
        }
    }
}
