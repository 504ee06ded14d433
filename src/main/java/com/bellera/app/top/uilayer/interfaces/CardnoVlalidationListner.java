package com.bellera.app.top.uilayer.interfaces;

/**
 * <h>CardnoVlalidationListner</h>
 * <p>
 *  Interface to show a dialog to enter and validate the card no.
 */
public interface CardnoVlalidationListner {

    /**
     * Input is passed in. The user's choice comes back through callBack rather than a return
     * value.
     */
    void showCardNo(String input,CardNoConfirmationListner callBack);
}
