/*
 * Bridges the SensePass callback and the card-entry listener back to static SensePass handlers.
 * status routes on mode: 0 goes to socket initialisation, and any other value goes to transaction
 * cancel handling. getData always goes to cancel-status handling, whatever the mode.
 */
package com.bellera.app.top.device.sense_pass;

import android.content.Context;

import com.bellera.app.top.uilayer.cardentry.CardEntryListener;
import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;

public final class SensePassForwarder implements SensePassCallback, CardEntryListener {
    public final SensePass pass;
    public final Context context;
    /**
     * 0 selects handleInitSocket; any other value selects handleCancelTxn.
     */
    public final int mode;

    public SensePassForwarder(SensePass pass, Context context, int mode) {
        this.mode = mode;
        this.pass = pass;
        this.context = context;
    }

    /**
     * Callback from {@link SensePassCallback#status(Object)}
     *
     * @param status status
     */
    @Override
    public void status(Object status) {
        switch (this.mode) {
            case 0: {
                SensePass.handleInitSocket(pass, context, status);
                break;
            }
            default: {
                SensePass.handleCancelTxn(pass, context, status);
                break;
            }
        }
    }

    //CardEntryListener
    @Override
    public void getData(Object objectData) {
        SensePass.handleCancelStatus(pass, context, objectData);
    }

}
