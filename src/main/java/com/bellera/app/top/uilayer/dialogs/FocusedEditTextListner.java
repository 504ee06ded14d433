/*
 * Declares one-field callbacks p1 to p4, each given an AppCompatEditText, plus allEditText, which
 * receives four edit texts together.
 */
package com.bellera.app.top.uilayer.dialogs;

import androidx.appcompat.widget.AppCompatEditText;

public interface FocusedEditTextListner {
	void p1(AppCompatEditText editText);
	void p2(AppCompatEditText editText);
	void p3(AppCompatEditText editText);
	void p4(AppCompatEditText editText);
	void allEditText(AppCompatEditText editText1, AppCompatEditText editText2,
					 AppCompatEditText editText3, AppCompatEditText editText4);
}
