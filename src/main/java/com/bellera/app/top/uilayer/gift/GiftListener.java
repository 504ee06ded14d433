/*
 * Callback that receives one untyped object, such as a tapped menu entry or a database result.
 */
package com.bellera.app.top.uilayer.gift;

public interface GiftListener {
    void getData(Object object);

}
