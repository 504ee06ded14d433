package com.bellera.app.top.business.workmanager;

/**
 * Two-part result: a status ("success"/"failure") and what came with it.
 */
public interface MultiStatusCallBack {
    void getStatus(Object status, Object response);
}
