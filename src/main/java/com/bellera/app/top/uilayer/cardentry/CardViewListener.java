/*
 * Callback reporting that a view with the given title is ready.
 */
package com.bellera.app.top.uilayer.cardentry;

public interface CardViewListener {
    public void onViewReady(String title);
}
