/*
 * Receives CalculatorKeypad events: typed digits, done, plus, delete and clear-all.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

public interface CalculatorKeyListener {
    void onTyping(String key);
    void onDone();
    void onAdd();
    void onDeleteText();
    void onClearAll();
}
