/*
 * Shows an on-screen QWERTY letter keyboard inflated from a layout and turns key taps into calls
 * on a listener. Every constructor inflates the layout, makes this view the click handler of each
 * key, and collects the 26 letter keys in row order. Taps then go through onClick. It either sends
 * a key's label as typed text or switches state. The case flag rewrites the letter labels in
 * place. The symbol flag refills those labels from string-array resources and shows or hides the
 * extra keys. Both flags live on the instance and change only through these toggles.
 */
package com.bellera.app.top.uilayer.custom_view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class KeyboardViewAlpha extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives typed text, done, delete and clear-all events. It may be null, and then each event
     * that would reach it is dropped.
     */
    private KeyBoardListenerAlpha keyBoardListener;
    /**
     * Kept only to look up the primary color when symbol mode tints the rate key.
     */
    private final Context MyContext;
    /**
     * The 26 letter keys in row order q to p, a to l, then z to m. Index i is paired with entry i
     * of letters_array and symbols_array, so this order has to match those resources.
     */
    private final ArrayList<TextView> textViewArrayList = new ArrayList<>();
    /**
     * Both flags start as uppercase and letter mode. changeCase and setSpecialCharacters flip
     * them, and onClick also forces isUpperCase back to true on each symbol-mode switch.
     */
    private boolean isUpperCase = true, isSpecialCharacter = false;

    /**
     * Each constructor stores the context before inflating, so the views exist whichever
     * constructor the framework or a caller uses.
     */
    public KeyboardViewAlpha(Context context) {
        super(context);
        MyContext = context;
        init();
    }

    public KeyboardViewAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        MyContext = context;
        init();
    }

    public KeyboardViewAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyContext = context;
        init();
    }

    /**
     * Flips the case flag, then rewrites the current text of each letter key with toUpperCase or
     * toLowerCase. It therefore acts on whatever labels are showing, letters or symbols. The case
     * key's own label swaps between two string resources to match the new state. Example: from the
     * initial state one tap sets isUpperCase to false and turns a "Q" label into "q".
     */
    private void changeCase() {
        isUpperCase = !isUpperCase;
        TextView tvSmallCharacters = findViewById(R.id.t9_key_small_characters);
        if (isUpperCase) {
            tvSmallCharacters.setText(getResources().getString(R.string.all_abc));
            for (TextView tv : textViewArrayList)
                tv.setText(tv.getText().toString().toUpperCase());
        } else {
            tvSmallCharacters.setText(getResources().getString(R.string.all_small_abc));
            for (TextView tv : textViewArrayList)
                tv.setText(tv.getText().toString().toLowerCase());
        }
    }

    private void init() {
        // Inflating with this view as root attaches the layout's keys as children, which must
        // happen before initViews looks them up by id.
        View.inflate(getContext(), R.layout.custom_keyboard_alpha, this);
        initViews();
    }

    private void initViews() {
        // Every key, including the action and mode keys, sends its clicks to onClick, which
        // decides what the tap does from the key's tag and id.
        $(R.id.t9_key_q).setOnClickListener(this);
        $(R.id.t9_key_w).setOnClickListener(this);
        $(R.id.t9_key_e).setOnClickListener(this);
        $(R.id.t9_key_r).setOnClickListener(this);
        $(R.id.t9_key_t).setOnClickListener(this);
        $(R.id.t9_key_y).setOnClickListener(this);
        $(R.id.t9_key_u).setOnClickListener(this);
        $(R.id.t9_key_i).setOnClickListener(this);
        $(R.id.t9_key_o).setOnClickListener(this);
        $(R.id.t9_key_p).setOnClickListener(this);

        $(R.id.t9_key_a).setOnClickListener(this);
        $(R.id.t9_key_s).setOnClickListener(this);
        $(R.id.t9_key_d).setOnClickListener(this);
        $(R.id.t9_key_f).setOnClickListener(this);
        $(R.id.t9_key_g).setOnClickListener(this);
        $(R.id.t9_key_h).setOnClickListener(this);
        $(R.id.t9_key_j).setOnClickListener(this);
        $(R.id.t9_key_k).setOnClickListener(this);
        $(R.id.t9_key_l).setOnClickListener(this);

        $(R.id.t9_key_z).setOnClickListener(this);
        $(R.id.t9_key_x).setOnClickListener(this);
        $(R.id.t9_key_c).setOnClickListener(this);
        $(R.id.t9_key_v).setOnClickListener(this);
        $(R.id.t9_key_b).setOnClickListener(this);
        $(R.id.t9_key_n).setOnClickListener(this);
        $(R.id.t9_key_m).setOnClickListener(this);

        $(R.id.t9_key_backspace).setOnClickListener(this);
        // Backspace also gets a long-press handler, which is used for clear-all.
        $(R.id.t9_key_backspace).setOnLongClickListener(this);
        $(R.id.t9_key_ok).setOnClickListener(this);
        $(R.id.t9_key_small_characters).setOnClickListener(this);
        $(R.id.t9_key_all_symbol).setOnClickListener(this);
        $(R.id.t9_key_all_space).setOnClickListener(this);

        $(R.id.t9_key_hyphen).setOnClickListener(this);
        $(R.id.t9_key_under_score).setOnClickListener(this);

        // Only the 26 letter keys go into the list, so case and symbol switches relabel these keys
        // and no others. Each cast assumes the layout declares the key as a TextView or a
        // subclass.
        textViewArrayList.add((TextView) $(R.id.t9_key_q));
        textViewArrayList.add((TextView) $(R.id.t9_key_w));
        textViewArrayList.add((TextView) $(R.id.t9_key_e));
        textViewArrayList.add((TextView) $(R.id.t9_key_r));
        textViewArrayList.add((TextView) $(R.id.t9_key_t));
        textViewArrayList.add((TextView) $(R.id.t9_key_y));
        textViewArrayList.add((TextView) $(R.id.t9_key_u));
        textViewArrayList.add((TextView) $(R.id.t9_key_i));
        textViewArrayList.add((TextView) $(R.id.t9_key_o));
        textViewArrayList.add((TextView) $(R.id.t9_key_p));

        textViewArrayList.add((TextView) $(R.id.t9_key_a));
        textViewArrayList.add((TextView) $(R.id.t9_key_s));
        textViewArrayList.add((TextView) $(R.id.t9_key_d));
        textViewArrayList.add((TextView) $(R.id.t9_key_f));
        textViewArrayList.add((TextView) $(R.id.t9_key_g));
        textViewArrayList.add((TextView) $(R.id.t9_key_h));
        textViewArrayList.add((TextView) $(R.id.t9_key_j));
        textViewArrayList.add((TextView) $(R.id.t9_key_k));
        textViewArrayList.add((TextView) $(R.id.t9_key_l));

        textViewArrayList.add((TextView) $(R.id.t9_key_z));
        textViewArrayList.add((TextView) $(R.id.t9_key_x));
        textViewArrayList.add((TextView) $(R.id.t9_key_c));
        textViewArrayList.add((TextView) $(R.id.t9_key_v));
        textViewArrayList.add((TextView) $(R.id.t9_key_b));
        textViewArrayList.add((TextView) $(R.id.t9_key_n));
        textViewArrayList.add((TextView) $(R.id.t9_key_m));

        AppCompatButton tvHyphen = findViewById(R.id.t9_key_hyphen);
        AppCompatButton tvUnderScore = findViewById(R.id.t9_key_under_score);
        View viewHyphen = findViewById(R.id.viewHyphen);
        View viewUnderScore = findViewById(R.id.viewUnderScore);

        // The hyphen and underscore keys and their companion views start hidden and appear only in
        // symbol mode.
        tvHyphen.setVisibility(GONE);
        tvUnderScore.setVisibility(GONE);
        viewHyphen.setVisibility(GONE);
        viewUnderScore.setVisibility(GONE);
    }

    /**
     * Toggles symbol mode. Entering it relabels the symbol key, hides the case key, shows hyphen
     * and underscore, tints the rate key and writes symbols_array[i] onto the i-th letter key.
     * Leaving reverses each step and reloads letters_array. Both arrays need at least 26 entries,
     * or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void setSpecialCharacters() {
        isSpecialCharacter = !isSpecialCharacter;
        TextView tvAllSymbol = findViewById(R.id.t9_key_all_symbol);
        TextView tvRate = findViewById(R.id.t9_key_rate);
        TextView tvSmallCharacters = findViewById(R.id.t9_key_small_characters);

        AppCompatButton tvHyphen = findViewById(R.id.t9_key_hyphen);
        AppCompatButton tvUnderScore = findViewById(R.id.t9_key_under_score);
        View viewHyphen = findViewById(R.id.viewHyphen);
        View viewUnderScore = findViewById(R.id.viewUnderScore);

        if (isSpecialCharacter) {
            tvAllSymbol.setText(getResources().getString(R.string.all_abc));
            tvSmallCharacters.setVisibility(GONE);

            tvHyphen.setVisibility(VISIBLE);
            tvUnderScore.setVisibility(VISIBLE);
            viewHyphen.setVisibility(VISIBLE);
            viewUnderScore.setVisibility(VISIBLE);

            tvRate.setTextColor(Utils.getPrimaryColor(MyContext));
            String[] stringArray = getResources().getStringArray(R.array.symbols_array);
            for (int i = 0; i < textViewArrayList.size(); i++)
                textViewArrayList.get(i).setText(stringArray[i]);
        } else {
            tvAllSymbol.setText(getResources().getString(R.string.all_symbol));
            tvSmallCharacters.setVisibility(VISIBLE);

            tvHyphen.setVisibility(GONE);
            tvUnderScore.setVisibility(GONE);
            viewHyphen.setVisibility(GONE);
            viewUnderScore.setVisibility(GONE);

            // Resets the case key's label to the same resource whatever changeCase last set it to.
            tvSmallCharacters.setText(getResources().getString(R.string.all_small_abc));
            tvRate.setTextColor(getResources().getColor(R.color.black));
            String[] stringArray = getResources().getStringArray(R.array.letters_array);
            for (int i = 0; i < textViewArrayList.size(); i++)
                textViewArrayList.get(i).setText(stringArray[i]);
        }
    }

    // Shorthand for findViewById with the view type inferred from the assignment.
    public <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Tagged keys type their label, except the symbol and case keys, which are excluded by id
        // even if tagged. A tagged view must be a TextView for the cast. Other views are matched
        // by id, and a view matching none of the ids below does nothing here.
        final Object tag = v.getTag();
        if (tag != null && "letter_button".equals(tag) && v.getId() != R.id.t9_key_all_symbol && v.getId() != R.id.t9_key_small_characters) {
            if (keyBoardListener != null) {
                TextView textView = (TextView) v;
                keyBoardListener.onTyping(textView.getText().toString());
            }
        } else {
            int id = v.getId();
            if (id == R.id.t9_key_ok) {
                if (keyBoardListener != null) {
                    keyBoardListener.onDone();
                }
            } else if (id == R.id.t9_key_backspace) {
                if (keyBoardListener != null) {
                    keyBoardListener.onDeleteText();
                }
            } else if (id == R.id.t9_key_small_characters) changeCase();
            else if (id == R.id.t9_key_all_symbol) {
                // The case flag is set to true before each mode switch, so after either switch the
                // next case tap flips it to false and lowercases the labels.
                isUpperCase = true;
                setSpecialCharacters();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only backspace reacts to a long press, and it asks the listener to clear everything.
        if (v.getId() == R.id.t9_key_backspace) {
            if (keyBoardListener != null) {
                keyBoardListener.onClearAll();
            }
        }
        // Returning false leaves the long press unconsumed, so on release the framework can still
        // deliver a click, which reaches onDeleteText.
        return false;
    }

    /**
     * Replaces any earlier listener; passing null silences every callback.
     */
    public void setKeyBoardListener(KeyBoardListenerAlpha keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }
}
