package com.bellera.app.top.uilayer.interfaces;

/**
 * <h>ItemsListListener</h>
 * <p>
 * To catch user events when user wants to remove any selected item from cart
 */
public interface ItemsListListener {

    /**
     * position is the index of the cart item to remove.
     */
    void onCancelClicked(int position);
}
