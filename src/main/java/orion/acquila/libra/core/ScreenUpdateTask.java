/*
 * run passes a fixed op code to doRun, which calls ResultDispatcher2.notifyDone with the stored
 * notifier when the remainder selects that branch; setInputField stores an EditText in the static
 * InputFieldHolder.editText.
 */
package orion.acquila.libra.core;

import android.widget.EditText;

public final class ScreenUpdateTask implements Runnable {
    public final ResultListener notifier;

    public ScreenUpdateTask(ResultListener notifier) {
        this.notifier = notifier;
    }

    private Object doRun(int op, Object... args) {
        switch (op % (DispatchKey.value() ^ 0xf9edff39)) {
            case 992: /* notifyDone */
                ResultDispatcher2.notifyDone(notifier);
                return null;
        }
        return null;
    }

    public static void setInputField(EditText field) { InputFieldHolder.editText = field; }

    public Object dispatch(int op, Object... args) {
        return doRun(op, args);
    }

    @Override
    public final void run() { doRun(63875); }
}
