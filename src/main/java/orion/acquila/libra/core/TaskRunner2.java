/*
 * A Runnable that, on run, calls ResponseDispatcher.notifyFinished with its ResultListener. It
 * does so only when the id 26885 passes the same SeededRandom modulo check as ReflectiveRunner.
 */
package orion.acquila.libra.core;

public final class TaskRunner2 implements Runnable {
    public final ResultListener task;

    public TaskRunner2(ResultListener task) {
        this.task = task;
    }

    private Object execute(int id, Object... params) {
        if (id % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;
        ResponseDispatcher.notifyFinished(task);
        return null;
    }

    @Override
    public final void run() {
        execute(26885);
    }

}
