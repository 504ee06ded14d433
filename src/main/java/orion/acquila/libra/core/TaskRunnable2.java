package orion.acquila.libra.core;

/** Hands a registration error (code, sub-code, message) back to its TaskOwner on the registrar's thread. */
public final class TaskRunnable2 implements Runnable {

    public final TaskOwner owner;
    public final int code;
    public final int subCode;
    public final String message;

    public TaskRunnable2(TaskOwner owner, int code, int subCode, String message) {
        this.owner = owner;
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    @Override
    public final void run() {
        TaskOwner.forwardProgress(owner, code, subCode, message);
    }

    /** The 32-bit word at offset, in the byte order given. */
    public static int readIntAt(byte[] data, int offset, boolean littleEndian) {
        return (int) RuleChain.readValue(data, offset, AbiType.INT_TYPE, littleEndian);
    }
}
