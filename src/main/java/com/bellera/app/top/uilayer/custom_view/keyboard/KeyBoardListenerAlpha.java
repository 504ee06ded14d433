/*
 * Declares the same four key callbacks as KeyBoardListener, but as a separate type.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

public interface KeyBoardListenerAlpha {
    void onTyping(String key);
    void onDone();
    void onDeleteText();
    void onClearAll();
}
