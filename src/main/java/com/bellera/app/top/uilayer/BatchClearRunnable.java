/*
 * Runs on a background thread to wipe stored batch info, reaching the screen's context and dao
 * through the callback's starter and action chain.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.uibatch.BatchManager;

class BatchClearRunnable implements Runnable {
    final BatchSettlementCallBack callback;

    public BatchClearRunnable(BatchSettlementCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BatchManager.clearBatchInfo(callback.starter.action.screen.context,
                callback.starter.action.screen.dao);
    }
}
