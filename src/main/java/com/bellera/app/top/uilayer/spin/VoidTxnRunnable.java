/*
 * Runs one TCP exchange on whichever thread executes it: a new TCPClient bound to a
 * VoidTxnMessageListener replaces spinManager.mTcpClient and sends the packed bytes using the
 * task's database dao.
 */
package com.bellera.app.top.uilayer.spin;

import com.bellera.app.top.business.communication.TCPClient;

class VoidTxnRunnable implements Runnable {
    final VoidTxnTask task;
    final byte[] isoDataPacked;

    public VoidTxnRunnable(VoidTxnTask task,byte[] isoPacket)
    {
        this.task=task;
        this.isoDataPacked=isoPacket;
    }

    @Override
    public void run() {
        task.spinManager.mTcpClient = new TCPClient(new VoidTxnMessageListener(this));
        task.spinManager.mTcpClient.run(isoDataPacked, task.spinManager.appDatabase.dao(), null, null, task.activity);
    }

}
