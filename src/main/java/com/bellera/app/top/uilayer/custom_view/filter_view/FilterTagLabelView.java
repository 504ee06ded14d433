/*
 * A filter field for a single tag label: it inflates a text input with a clear icon, caps input at
 * 60 characters, and starts the animation loaded from R.anim.editext_anim on the field when the
 * view is built. Focus changes on the field are forwarded as a boolean to an optional
 * TagFocusListener. The clear icon empties the field and drops its focus. Callers read the label
 * through getTagLabel, which returns an empty string for any text that Utils.checkStringValue
 * rejects.
 */
package com.bellera.app.top.uilayer.custom_view.filter_view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.TagFocusListener;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.FocusEventRouter;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import listeners.ClearTextClickListener;


public class FilterTagLabelView extends FrameLayout {
    
    public static final String TAG_VALUE = "TAG_VALUE";
    /**
     * Focus events are dropped while this is null.
     */
    private TagFocusListener tagFocusListener = null;
    private TextInputEditText tagLabelEdt;

    public FilterTagLabelView(Context context) {
        super(context);
        init();
    }

    public FilterTagLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterTagLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Static entry points used by the listener classes.

    public static void dispatchTagEdtFocusChange(FilterTagLabelView view, View v, boolean hasFocus) {
        // Forwards to the instance handler, which passes hasFocus on to tagFocusListener when one
        // is set.
        view.onTagEdtFocusChanged(v, hasFocus);
    }

    public static void dispatchClearTextClick(FilterTagLabelView view, View v) {
        view.onClearTextClicked(v);
    }

    // ========================================================================================================
    //
    // onClick();
    //
    // ========================================================================================================

    private void onClearTextClicked(View v) {
        // Clears regardless of the current content, unlike clearTagLabelEdtTxt, which checks it
        // first.
        tagLabelEdt.setText("");
        clearEdtTxtFocus();
    }

    private void onTagEdtFocusChanged(View v, boolean hasFocus) {
        if (tagFocusListener != null) {
            tagFocusListener.onTagEdtFocused(hasFocus);
        }
    }

    private void init() {
        View.inflate(this.getContext(), R.layout.view_filter_tag, this);
        initViews();
    }

    private void initViews() {
        TextInputLayout tagLabelTil = findViewById(R.id.vft_tagLabelTil);
        tagLabelEdt = findViewById(R.id.vft_tagLabelEdt);
        AppCompatImageView clearEdtTxtImg = findViewById(R.id.vft_clearEdtTxtImg);
        Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.editext_anim);
        tagLabelEdt.startAnimation(animFadeIn);

        clearEdtTxtImg.setOnClickListener(new ClearTextClickListener(this, 0));
        // setFilters replaces any filters the layout set on the field, leaving only the
        // 60-character cap.
        tagLabelEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        Utils.disableKeyBoard(tagLabelEdt);
        tagLabelEdt.setOnFocusChangeListener(new FocusEventRouter(3, this));
    }

    /**
     * Null-guarded for calls made before initViews has assigned the field.
     */
    public void clearEdtTxtFocus() {
        if (tagLabelEdt != null) {
            tagLabelEdt.clearFocus();
        }
    }

    public void clearTagLabelEdtTxt() {
        // When getTagLabel returns an empty string, the field is left unchanged and keeps its
        // focus.
        if (Utils.checkStringValue(getTagLabel())) {
            tagLabelEdt.setText("");
            clearEdtTxtFocus();
        }
    }

    // ========================================================================================================
    //
    // Getters and setters
    //
    // ========================================================================================================

    public String getTagLabel() {
        // Concatenating with an empty string turns the Editable into a String. The value is
        // returned only if Utils.checkStringValue accepts it, otherwise an empty string is
        // returned, so callers never receive null here.
        String tagTxt = "" + tagLabelEdt.getText();
        if (Utils.checkStringValue(tagTxt)) {
            return tagTxt;
        } else {
            return "";
        }
    }

    public void setTagFocusListener(TagFocusListener tagFocusListener) {
        this.tagFocusListener = tagFocusListener;
    }

    /**
     * Ignored if the field has not been looked up yet.
     */
    public void setTagLabel(String tagLabel) {
        if (tagLabelEdt != null) {
            tagLabelEdt.setText(tagLabel);
        }
    }

    // Static entry point for FocusEventRouter.
    public static void onTagEdtFocusChanged(FilterTagLabelView view, View v, boolean hasFocus) { view.onTagEdtFocusChanged(v, hasFocus); }
}
