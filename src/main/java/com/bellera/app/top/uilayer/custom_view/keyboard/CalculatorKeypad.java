/*
 * Inflates a numeric keypad with plus, OK and backspace keys and forwards each press to one
 * CalculatorKeyListener. Digit presses are recognised by their view tag and send the button text
 * through onTyping; the remaining keys are matched by id. No event is sent until
 * setCalculatorKeyListener is called, and with no listener set, presses are silently dropped.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellera.app.top.R;

public class CalculatorKeypad extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private CalculatorKeyListener calculatorKeyListener;

    public CalculatorKeypad(Context context) {
        super(context);
        init();
    }

    public CalculatorKeypad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalculatorKeypad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        View.inflate(getContext(), R.layout.calculator_keypad, this);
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

        $(R.id.t9_key_plus).setOnClickListener(this);
        $(R.id.t9_key_ok).setOnClickListener(this);
    }

    /**
     * Generic findViewById; the result type comes from the assignment target, so a mismatched
     * target type throws ClassCastException at the call site.
     */
    public <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Any view tagged number_button must be a TextView for this cast to work. A digit key
        // without the tag falls through to the id checks, matches none of them and is ignored.
        if (v.getTag() != null && "number_button".equals(v.getTag())) {
            if (calculatorKeyListener != null) {
                calculatorKeyListener.onTyping(((TextView) v).getText().toString());
            }
        } else {
            if (v.getId() == R.id.t9_key_ok) {
                if (calculatorKeyListener != null) {
                    calculatorKeyListener.onDone();
                }
            } else if (v.getId() == R.id.t9_key_plus) {
                if (calculatorKeyListener != null) {
                    calculatorKeyListener.onAdd();
                }
            } else if (v.getId() == R.id.t9_key_backspace) {
                if (calculatorKeyListener != null) {
                    calculatorKeyListener.onDeleteText();
                }
            }
        }
    }

    /**
     * Long-pressing backspace sends onClearAll. Returning false leaves the long press unconsumed,
     * so Android still performs the click on release and onDeleteText follows onClearAll.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.t9_key_backspace) {
            if (calculatorKeyListener != null) {
                calculatorKeyListener.onClearAll();
            }
        }
        return false;
    }

    public void setCalculatorKeyListener(CalculatorKeyListener calculatorKeyListener) {
        this.calculatorKeyListener = calculatorKeyListener;
    }
}
