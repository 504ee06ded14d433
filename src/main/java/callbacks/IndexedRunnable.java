package callbacks;

import com.bellera.app.top.uilayer.UIUpdateAppScreen;

/** Shows a download percentage (kind 3) on the update screen; posted to the UI thread. */
public final class IndexedRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final UIUpdateAppScreen screen;

    public IndexedRunnable(int value, int kind, UIUpdateAppScreen screen) {
        this.value = value;
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        UIUpdateAppScreen.downloadProgressUpdated(this.screen, this.value);
    }
}
