/*
 * Single callback raised when a close control is clicked.
 */
package com.bellera.app.top.uilayer.interfaces;

public interface LogoCancelListener {
    void onCloseClick();
}
