package orion.acquila.libra.core;

public final class ClassNotFoundTask implements Runnable {
    public final ClassNotFoundException error;

    public ClassNotFoundTask(ClassNotFoundException error) {
        this.error = error;
    }

    @Override
    public final void run() {
        UiHelpers.logClassNotFound(error);
    }
}
