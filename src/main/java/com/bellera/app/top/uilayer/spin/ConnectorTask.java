/*
 * Runnable that hands its stored connector, text and activity to one of two static
 * LocalSpinConnector methods: mode 0 passes the text as a user input response through
 * dispatchUserInputResp, and any other mode passes it as an error message through
 * dispatchUserInputError.
 */
package com.bellera.app.top.uilayer.spin;

import android.app.Activity;

public final class ConnectorTask implements Runnable {
    public final int mode;
    public final LocalSpinConnector connector;
    public final String text;
    public final Activity activity;

    public ConnectorTask(LocalSpinConnector connector, String text, Activity activity, int mode) {
        this.mode = mode;
        this.connector = connector;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only mode 0 is tested, so every other value, negative ones included, takes the error
        // branch.
        switch (mode) {
            case 0: {
                LocalSpinConnector conn = connector;
                String userInput = text;
                Activity act = activity;
                LocalSpinConnector.dispatchUserInputResp(conn, userInput, act);
                return;
            }
            default: {
                LocalSpinConnector conn = connector;
                String message = text;
                Activity act = activity;
                LocalSpinConnector.dispatchUserInputError(conn, message, act);
                return;
            }
        }
    }
}
