/*
 * Runnable whose only work, when run, is calling UiHelpers.showLabel.
 */
package orion.acquila.libra.core;

public final class CleanupTask implements Runnable {

    @Override
    public final void run() {
        UiHelpers.showLabel();
    }
}
