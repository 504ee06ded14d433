/*
 * Runnable that calls SoftPosRegistrar.pause on its target when run, but only if its fixed opcode
 * reduces to 992 modulo a value derived at run time from SeededRandom; otherwise it does nothing.
 * invoke exposes the same check to callers that supply their own opcode.
 */
package orion.acquila.libra.core;

public final class RegistrarPauseTask implements Runnable {


    public final SoftPosRegistrar target;

    public RegistrarPauseTask(SoftPosRegistrar target) {
        this.target = target;
    }

    private Object flushTarget(int opcode, Object... args) {
        if (opcode % (0xf9edff39 ^ SeededRandom.getIntValue()) != 992) {
            return null;
        }

        SoftPosRegistrar.pause(target);
        return null;
    }


    public Object invoke(int opcode, Object... args) {
        return flushTarget(opcode, args);
    }

    @Override
    public final void run() {
        flushTarget(35516);
    }
}
