/*
 * Inflates a digit-only keypad with backspace and OK keys and relays each press to one
 * KeyBoardListener. A view tagged number_button sends its text through onTyping; OK and backspace
 * are matched by id to onDone and onDeleteText, and a long press on backspace sends onClearAll.
 * Until setKeyBoardListener is called, every press is ignored.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellera.app.top.R;

public class KeyboardView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private KeyBoardListener keyBoardListener;

    public KeyboardView(Context context) {
        super(context);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        View.inflate(getContext(), R.layout.custom_keyboard, this);
        initViews();
    }


    private void initViews() {
        $(R.id.t9_key_0).setOnClickListener(this);
        $(R.id.t9_key_1).setOnClickListener(this);
        $(R.id.t9_key_2).setOnClickListener(this);
        $(R.id.t9_key_3).setOnClickListener(this);
        $(R.id.t9_key_4).setOnClickListener(this);
        $(R.id.t9_key_5).setOnClickListener(this);
        $(R.id.t9_key_6).setOnClickListener(this);
        $(R.id.t9_key_7).setOnClickListener(this);
        $(R.id.t9_key_8).setOnClickListener(this);
        $(R.id.t9_key_9).setOnClickListener(this);

        $(R.id.t9_key_backspace).setOnClickListener(this);
        $(R.id.t9_key_backspace).setOnLongClickListener(this);

        $(R.id.t9_key_ok).setOnClickListener(this);
    }

    /**
     * Typed lookup; the caller's target type drives an unchecked cast, so a mismatch throws
     * ClassCastException.
     */
    public <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Tagged views must be TextViews; an untagged digit key falls through the id checks and
        // produces no event.
        if (v.getTag() != null && "number_button".equals(v.getTag())) {
            if (keyBoardListener != null) {
                keyBoardListener.onTyping(((TextView) v).getText().toString());
            }
        } else {
            if (v.getId() == R.id.t9_key_ok) {
                if (keyBoardListener != null) {
                    keyBoardListener.onDone();
                }
            } else if (v.getId() == R.id.t9_key_backspace) {
                if (keyBoardListener != null) {
                    keyBoardListener.onDeleteText();
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.t9_key_backspace) {
            if (keyBoardListener != null) {
                keyBoardListener.onClearAll();
            }
        }
        return false;
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }
}
