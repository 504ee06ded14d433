package com.bellera.app.top.uilayer.tip;

/**
 * Result of a tip, tax or batch step; the data is whatever that step produced (an amount, a list,
 * a count), or null when there is none.
 */
public interface TipPageCallBack {
    void getData(Object data);
}
