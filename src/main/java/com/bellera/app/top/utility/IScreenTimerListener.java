package com.bellera.app.top.utility;

/**
 * Called by a screen's countdown thread when its time is up.
 */
public interface IScreenTimerListener {
    void screenTimerListenerCallback();
}
