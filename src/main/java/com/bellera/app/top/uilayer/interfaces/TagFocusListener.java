/*
 * Reports focus changes of a tag edit field; the flag tells whether it is focused.
 */
package com.bellera.app.top.uilayer.interfaces;

public interface TagFocusListener {

    void onTagEdtFocused(boolean isOnFocused);
}
