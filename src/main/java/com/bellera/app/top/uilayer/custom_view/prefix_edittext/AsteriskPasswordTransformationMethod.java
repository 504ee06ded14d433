/*
 * Password transformation that masks text with asterisks: the view displays a wrapper whose length
 * matches the source but whose every character reads as '*'.
 */
package com.bellera.app.top.uilayer.custom_view.prefix_edittext;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    /**
     * Sub-ranges are wrapped again, so slices taken for layout or drawing stay masked.
     */
    public static class PasswordCharSequence implements CharSequence {
        private final CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        public char charAt(int index) {
            return '*'; // Every character is shown as an asterisk
        }

        public int length() {
            return mSource.length(); // Return default
        }

        public CharSequence subSequence(int start, int end) {
            return new PasswordCharSequence(mSource.subSequence(start, end)); // Masked sub-range
        }
    }
}
