/*
 * Runnable whose run passes a code to handleCall; the matching case calls initRKI on the session's
 * pin manager, obtained through PinAppSession.getPinManager, with a PinCallback bound to this
 * task.
 */
package orion.acquila.libra.core;

public class LocationInitTask implements Runnable {

    final PinAppSession manager;

    public LocationInitTask(PinAppSession sessionManager){
        this.manager = sessionManager;
    }
    private Object handleCall(int code, Object...args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)){
            case 992:
                PinAppSession.getPinManager(manager).initRKI(new PinCallback(this));
                return null;
        }

        return null;
    }
    public Object dispatch(int code, Object...args) {
        return handleCall(code, args);
    }

    @Override
    public void run() {
        handleCall(65108);
    }
}
