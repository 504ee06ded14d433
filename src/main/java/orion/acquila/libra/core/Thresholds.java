package orion.acquila.libra.core;

import java.util.stream.IntStream;

public final class Thresholds {
    public static int frameSize = 416;
    public static int baseSize = 432;
    public static int innerSize = 416;
    public static int minSize = 128;
    public static int blockSize = 388;
    public static int maxSize = 456;
    public static int lowSize = 372;
    public static int outerSize = 424;
    public static int midSize = 380;
    public static double ratio = 0.0;

    public static int sumOf(IntStream s) {
        return s.sum();
    }
}
