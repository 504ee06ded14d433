/*
 * Async task callbacks whose background step opens a TCPClient with a
 * StatusCheckPartialVoidResponseListener wrapping this object, and sends the packed request bytes.
 * The response listener later reads voidRunnable and result from here. onPreExecute does nothing
 * and onPostExecute only logs.
 */
package com.bellera.app.top.business.checkstatus;

import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

class StatusCheckPartialVoidSendListener implements AsyncTaskListener {
    final StatusCheckPartialVoidRunnable voidRunnable;
    final SpinBuffer result;
    final byte[] isoDataPacked;

    public StatusCheckPartialVoidSendListener(StatusCheckPartialVoidRunnable voidRunnable, SpinBuffer result, byte[] isoDataPacked) {
        this.voidRunnable = voidRunnable;
        this.result = result;
        this.isoDataPacked = isoDataPacked;
    }

    public void onPreExecute() {
    }

    public void onDoInBackGround() {
        // A new TCPClient and a new response listener are made on each call.
        new TCPClient(new StatusCheckPartialVoidResponseListener(this)).run(this.isoDataPacked, this.voidRunnable.dao, null, null, this.voidRunnable.context);
    }

    public void onPostExecute() {
        Utils.logPrint('E', "void onPostExecute");
    }
}
