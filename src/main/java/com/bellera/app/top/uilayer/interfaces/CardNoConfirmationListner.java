package com.bellera.app.top.uilayer.interfaces;

/**
 * <h>CardNoConfirmationListner</h>
 * <p>
 * To handle user events when user has to select the card no for performing a transaction
 */
public interface CardNoConfirmationListner {

    /**
     * position identifies which listed card number the user selected.
     */
    void onCardNoSelection(int position);
    void onClosed();
}
