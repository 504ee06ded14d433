/*
 * A filter with three mutually exclusive choices, non-cash, tipped and untipped, each shown as a
 * card holding a radio button. The card-click and check-change handlers, reached through the
 * static dispatch methods, run the matching select method. That method checks its own button,
 * unchecks the other two, and then notifies an optional TipSelectionListener. The check-change
 * handlers also tint the card, using primary_overlay when checked and white otherwise. The view
 * keeps no selection state of its own: the radio buttons hold it, and the is...Selected methods
 * read it back.
 */
package com.bellera.app.top.uilayer.custom_view.filter_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.TipSelectionListener;

import listeners.TipCardClickListener;
import listeners.TipCheckChangeListener;


public class FilterTipView extends FrameLayout {
    /**
     * When this is null, selections are still applied to the buttons and only the notification is
     * skipped.
     */
    private TipSelectionListener tipSelectionListener = null;
    private CardView nonCashCard;
    private AppCompatRadioButton nonCashCheckBox;
    private CardView tippedCard;
    private AppCompatRadioButton tippedCheckBox;
    private CardView unTipCard;
    private AppCompatRadioButton unTipCheckBox;

    public FilterTipView(Context context) {
        super(context);
        init();
    }

    public FilterTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Static entry points used by the listener classes.

    public static void dispatchTippedCheckChange(FilterTipView view, CompoundButton button, boolean isChecked) {
        view.onTippedCheckChanged(button, isChecked);
    }

    public static void dispatchUnTipCardClick(FilterTipView view, View v) {
        view.onUnTipCardClicked(v);
    }

    public static void dispatchTippedCardClick(FilterTipView view, View v) {
        view.onTippedCardClicked(v);
    }

    public static void dispatchUnTipCheckChange(FilterTipView view, CompoundButton button, boolean isChecked) {
        view.onUnTipCheckChanged(button, isChecked);
    }

    public static void dispatchNonCashCardClick(FilterTipView view, View v) {
        view.onNonCashCardClicked(v);
    }

    public static void dispatchNonCashCheckChange(FilterTipView view, CompoundButton button, boolean isChecked) {
        view.onNonCashCheckChanged(button, isChecked);
    }

    // ========================================================================================================
    //
    // onClick();
    //
    // ========================================================================================================

    private void onNonCashCardClicked(View v) {
        selectNonCashLayout();
    }

    private void onTippedCardClicked(View v) {
        selectTipLayout();
    }

    private void onUnTipCardClicked(View v) {
        selectUnTipLayout();
    }

    // ========================================================================================================
    //
    // onCheckChanged();
    //
    // ========================================================================================================

    private void onNonCashCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        // Running the select method for a newly checked button is what clears the other two. Its
        // own setChecked(true) then changes nothing, so Android sends no further change event and
        // this does not recurse.
        if (isChecked) {
            selectNonCashLayout();
        }
        // The tint follows isChecked in both directions, so an uncheck that reaches this method
        // turns the card white again.
        nonCashCard.setCardBackgroundColor(getResources().getColor(isChecked ? R.color.primary_overlay : R.color.white));
    }

    private void onTippedCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectTipLayout();
        }
        tippedCard.setCardBackgroundColor(getResources().getColor(isChecked ? R.color.primary_overlay : R.color.white));
    }

    private void onUnTipCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectUnTipLayout();
        }
        unTipCard.setCardBackgroundColor(getResources().getColor(isChecked ? R.color.primary_overlay : R.color.white));
    }

    /**
     * Checks the chosen button before clearing the others and notifies last, so a listener that
     * reads the is...Selected methods sees the finished state.
     */
    private void selectNonCashLayout() {
        nonCashCheckBox.setChecked(true);
        // Android notifies a button's OnCheckedChangeListener only when its state actually
        // changes, so clearing a button that is already clear sends nothing.
        tippedCheckBox.setChecked(false);
        unTipCheckBox.setChecked(false);
        if (tipSelectionListener != null) {
            tipSelectionListener.onNonCashSelected(true);
        }
    }

    private void selectTipLayout() {
        tippedCheckBox.setChecked(true);
        unTipCheckBox.setChecked(false);
        nonCashCheckBox.setChecked(false);
        if (tipSelectionListener != null) {
            // Both tipped and untipped selections send onTipLayoutSelected(true), so the call
            // alone does not say which one was chosen. The listener can ask isTippedSelected or
            // isUnTippedSelected.
            tipSelectionListener.onTipLayoutSelected(true);
        }
    }

    private void selectUnTipLayout() {
        unTipCheckBox.setChecked(true);
        tippedCheckBox.setChecked(false);
        nonCashCheckBox.setChecked(false);
        if (tipSelectionListener != null) {
            tipSelectionListener.onTipLayoutSelected(true);
        }
    }

    private void init() {
        View.inflate(this.getContext(), R.layout.view_filter_tip, this);
        initViews();
    }

    private void initViews() {
        unTipCard = findViewById(R.id.vft_unTipCard);
        tippedCard = findViewById(R.id.vft_tippedCard);
        nonCashCard = findViewById(R.id.vft_nonCashCard);
        unTipCheckBox = findViewById(R.id.vft_unTipRadioButton);
        tippedCheckBox = findViewById(R.id.vft_tippedRadioButton);
        nonCashCheckBox = findViewById(R.id.vft_nonCashRadioButton);
        // Each card and its radio button share an index: 0 for untipped, 1 for tipped and 2 for
        // non-cash. Both listener objects are given this view.
        unTipCard.setOnClickListener(new TipCardClickListener(this, 0));
        tippedCard.setOnClickListener(new TipCardClickListener(this, 1));
        nonCashCard.setOnClickListener(new TipCardClickListener(this, 2));
        unTipCheckBox.setOnCheckedChangeListener(new TipCheckChangeListener(this, 0));
        tippedCheckBox.setOnCheckedChangeListener(new TipCheckChangeListener(this, 1));
        nonCashCheckBox.setOnCheckedChangeListener(new TipCheckChangeListener(this, 2));
    }

    /**
     * Reads the live button state, which needs initViews to have run; every constructor ensures
     * that.
     */
    public boolean isNonCashSelected() {
        return nonCashCheckBox.isChecked();
    }

    public boolean isTippedSelected() {
        return tippedCheckBox.isChecked();
    }

    public boolean isUnTippedSelected() {
        return unTipCheckBox.isChecked();
    }

    // ========================================================================================================
    //
    // Getters and setters
    //
    // ========================================================================================================

    public void setNonCashCheckBox(boolean nonCashCheckBox) {
        // Only this button is set directly, and unlike the select methods the other two are not
        // unchecked here. Any further effect comes from the change listener attached in initViews,
        // and nothing happens before the button is looked up.
        if (this.nonCashCheckBox != null) {
            this.nonCashCheckBox.setChecked(nonCashCheckBox);
        }
    }

    public void setTipSelectionListener(TipSelectionListener tipSelectionListener) {
        this.tipSelectionListener = tipSelectionListener;
    }

    public void setTippedCheckBox(boolean tippedCheckBox) {
        if (this.tippedCheckBox != null) {
            this.tippedCheckBox.setChecked(tippedCheckBox);
        }
    }

    public void setUnTipCheckBox(boolean unTipCheckBox) {
        if (this.unTipCheckBox != null) {
            this.unTipCheckBox.setChecked(unTipCheckBox);
        }
    }

    /**
     * Shows the non-cash card only; nothing here hides it again.
     */
    public void visibleNonCashTxnCard() {
        if (nonCashCard != null) {
            nonCashCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden cards also give up their space in the layout. A
     * null card is skipped.
     */
    public void visibleTipLayouts(boolean isVisible) {
        if (tippedCard != null) {
            tippedCard.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (unTipCard != null) {
            int i;
            CardView cardView = unTipCard;
            if (isVisible) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            cardView.setVisibility(i);
        }
    }


}
