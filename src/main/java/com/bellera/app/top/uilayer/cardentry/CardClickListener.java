/*
 * Callback for passing a chosen card or mode type as a string.
 */
package com.bellera.app.top.uilayer.cardentry;

public interface CardClickListener {

    public void onCardClicked(String type);
}
