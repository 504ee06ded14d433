/*
 * Counts elapsed seconds on a background thread and, once the count reaches the screen timer's
 * length in seconds, hands the count to a callback on the UI thread. The callback fires only if
 * the running flag is still true when the loop ends: setRunning(false) or the card-entry flag ends
 * the loop silently.
 */
package com.bellera.app.top.device.screenTimeOut;

import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.app.AppCompatActivity;

public class MyThread extends Thread implements Runnable {
    int count;
    /**
     * Starts false, so setRunning(true) must be called before start(), or run() exits at once
     * without counting.
     */
    private volatile boolean running = false;
    MyCallback cb;
    AppCompatActivity context;
    long screenTimer = ScreenTimeOut.SCREEN_TIME_OUT;

    public MyThread(AppCompatActivity context, MyCallback cb, int i) {
        this.context = context;
        this.cb = cb;
        this.count = i;
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            int i = this.count + 1;
            this.count = i;
            // With the default 30000 ms and a starting count of 10, the loop ends after 20 more
            // one-second sleeps.
            if (((long) i) == this.screenTimer / 1000) {
                break;
            }
            // Clearing running here means the check after the loop skips the callback.
            if (Constants.CARD_ENTRY_SCREEN) {
                this.running = false;
                Utils.logPrint('I', "CARD_ENTRY_SCREEN timer stop");
                break;
            }
        }
        if (this.running) {
            if (this.context != null) {
                this.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyThread myThread = MyThread.this;
                        // Clears the flag before the callback runs.
                        myThread.running = false;
                        myThread.cb.callBack(myThread.count);
                    }
                });
                return;
            }
            // Without an activity there is no UI thread to post to, so the thread just stops
            // without calling back.
            this.running = false;
        }
    }

    public void setCardScreenTimer(long timer) {
        this.screenTimer = timer;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
