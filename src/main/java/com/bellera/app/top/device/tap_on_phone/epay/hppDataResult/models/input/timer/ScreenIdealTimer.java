package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.timer;

/**
 * This model class has time duration values (in seconds) for HPP screen and Status screen
 */
public class ScreenIdealTimer {

    /**
     * Both durations are in seconds, though the getter names omit the unit. The constructor sets
     * them unchecked, so zero or negative values pass through.
     */
    private int statusScreenTimerInSecs = 0;
    private int hppScreenTimerInSecs = 0;

    public ScreenIdealTimer(int statusScreenTimerInSecs, int hppScreenTimerInSecs) {
        this.statusScreenTimerInSecs = statusScreenTimerInSecs;
        this.hppScreenTimerInSecs = hppScreenTimerInSecs;
    }

    public int getHppScreenTimer() {
        return this.hppScreenTimerInSecs;
    }

    public int getStatusScreenTimer() {
        return this.statusScreenTimerInSecs;
    }
}
