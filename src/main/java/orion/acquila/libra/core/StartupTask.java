/*
 * Holds mutable static counters and a PosApi slot; run calls UiHelpers.divideScore.
 */
package orion.acquila.libra.core;

public final class StartupTask implements Runnable {
    public static int baseCount = 12;
    public static int doubleCount = 24;
    public static PosApi holder;
    public static byte flag = 1;

    public static boolean checkSeed(int seedA) {
        int x = 0;
        // x takes 0, 4, 8 while below seedA % 10; e.g. seedA 5 runs twice and returns true only if
        // the message length is 5, while zero or negative remainders return false at once.
        while (x < (seedA % 10)) {
            if (x == seedA)
                return true;

            if (seedA == CardInterfaceAdapter.message.length())
                return true;
            x += 4;
        }
        return false;
    }

    @Override
    public final void run() {
        UiHelpers.divideScore();
    }
}
