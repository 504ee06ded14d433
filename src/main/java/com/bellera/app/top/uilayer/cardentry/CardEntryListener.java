/*
 * Callback that receives one result object from a card entry step.
 */
package com.bellera.app.top.uilayer.cardentry;

public interface CardEntryListener {

    public void getData(Object alertLoader);
}
