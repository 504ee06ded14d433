/*
 * Receives key events from DecimalKeyboardView and KeyboardView: typed text, done, delete,
 * clear-all.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

public interface KeyBoardListener {
    void onTyping(String key);
    void onDone();
    void onDeleteText();
    void onClearAll();
}
