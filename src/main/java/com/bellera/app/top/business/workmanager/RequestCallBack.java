package com.bellera.app.top.business.workmanager;

/**
 * Hands back a built request and a flag that goes with it (for a transaction upload: the request
 * JSON and whether it is a gift transaction).
 */
public interface RequestCallBack<T, F> {
    void getStatus(T request, F flag);
}
