/*
 * Routes a SensePass status result to one of two static handlers, along with the values captured
 * when the handler was built. The constructor picks the mode; status then casts the stored objects
 * back to the types that handler needs.
 */
package com.bellera.app.top.device.sense_pass;

import ReportTypes.SpinBuffer;

import android.content.Context;

import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Methods used within
 *
 * @see #status(Object) | status #0 - handleDeviceIdStatus
 * @see #status(Object) | status #1 - handleInitTxnData
 */
public final class SensePassStatusHandler implements SensePassCallback {
    /**
     * Fields are typed Object so both constructors can share them; their real types depend on
     * mode.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Context context;
    public final int mode;

    /**
     * Sets mode 1, which routes to the SensePass transaction-init handler.
     */
    public SensePassStatusHandler(SensePass owner, Context context, String firstArg, String secondArg,
                                  SensePassCallback thirdArg) {
        this.mode = 1;
        this.owner = owner;
        this.context = context;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Sets mode 0, which routes to the device-id handler; the context sits in a different argument
     * position here.
     */
    public SensePassStatusHandler(SensePassDeviceIdCallback owner, SpinBuffer firstArg, Context context,
                                  CommonAppPreference secondArg, DAO thirdArg) {
        this.mode = 0;
        this.owner = owner;
        this.firstArg = firstArg;
        this.context = context;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void status(Object status) {
        switch (this.mode) {
            case 0: {
                SensePassDeviceIdCallback.handleDeviceIdStatus((SensePassDeviceIdCallback) this.owner,
                        (SpinBuffer) this.firstArg, context,
                        (CommonAppPreference) this.secondArg, (DAO) this.thirdArg, status);
                break;
            }
            // Covers mode 1 and any other non-zero mode.
            default: {
                SensePass.handleInitTxnData((SensePass) this.owner, context,
                        (String) this.firstArg, (String) this.secondArg, (SensePassCallback) this.thirdArg, status);
                break;
            }
        }
    }
}
