package orion.acquila.libra.core;

/**
 * State extending {@link TransactionKernelInfo} with a counter and an enabled flag.
 * Unknown operation codes are passed on to {@link TransactionKernelInfo#invoke(int, Object...)}.
 */
public class SessionState extends TransactionKernelInfo {

    private boolean enabled;
    public int counter;

    // State the protector's inserted code keeps here.
    public static String label = "";
    public static int count;
    public static String token;
    public static Object current;

    public static boolean checkAvailable() {
        return SystemChecker.isCompromised();
    }

    private Object dispatchState(int fieldId, Object... args) {
        int op = fieldId % (SeededRandom.getIntValue() ^ 0xf9edff39);
        switch(op) {
            case 5:
                return this.counter;
            case 6:
                return this.enabled;
            case 7:
                this.enabled = (Boolean)args[0];
                return null;
            default:
                return super.invoke(op, args);
        }
    }

    @Override
    public Object invoke(int fieldId, Object... args) {
        return dispatchState(fieldId, args);
    }

    public int getCounter() {
        return (int)dispatchState(75218);
    }

    public void setEnabled(boolean value) {
        dispatchState(118375, value);
    }

    public boolean isEnabled() {
        return (boolean)dispatchState(4938);
    }

    // The record's configuration data, by the name the kernel set-up reads it under.
    public String getData() {
        return getSecondValue();
    }

    // The transaction type the record is for, by the name the kernel set-up reads it under.
    public String getKernelFormat() {
        return getFirstValue();
    }
}
