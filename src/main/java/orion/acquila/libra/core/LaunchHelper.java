package orion.acquila.libra.core;

import android.app.Activity;

public class LaunchHelper {

    public static Object dispatchStatic(int selector, Object... args) {
        switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2:
                InternalInputHandler.init();
                return null;
            case 3:
                final Activity activity = (Activity) args[0];

                Thread t = new Thread(new ActivityCheckTask(activity));
                t.start();
                return null;

            default:
                return null;
        }
    }

    public static void init() {
        dispatchStatic(49322);
    }

    public static void launchThread(Activity act) {
        dispatchStatic(122070, act);
    }
}
