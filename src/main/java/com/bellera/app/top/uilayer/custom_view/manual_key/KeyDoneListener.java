/*
 * Callback interface with one method that receives six strings, one per digit position.
 */
package com.bellera.app.top.uilayer.custom_view.manual_key;

public interface KeyDoneListener {
    void onCardValidated(String firstDigit, String secondDigit, String thirdDigit, String fourthDigit, String fifthDigit, String sixthDigit);
}
