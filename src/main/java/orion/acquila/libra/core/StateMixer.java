package orion.acquila.libra.core;

/** Mixes a thread's id into the protector's state word; its keys are not in the sources, so the state stays as it is. */
public final class StateMixer {
    private StateMixer() {
    }

    public static int mix(int state, long id) {
        return state;
    }
}
