/*
 * Passes each task given to an executor to PartialApprovalVoidManager.createThread, which makes
 * the thread that runs it.
 */
package com.bellera.app.top.uilayer.reversal;

import java.util.concurrent.ThreadFactory;

public final class PartialVoidThreadFactory implements ThreadFactory {
    public PartialVoidThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        return PartialApprovalVoidManager.createThread(r);
    }
}
