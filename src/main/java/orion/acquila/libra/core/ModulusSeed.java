package orion.acquila.libra.core;

/** A dispatch seed: its value is not in the sources; it gives the first commit's SeededRandom value, which selects the branch of each dispatch (op % (seed ^ 0xf9edff39)). */
public final class ModulusSeed {
    private ModulusSeed() {
    }

    public static int value() {
        return SeededRandom.getIntValue();
    }
}
