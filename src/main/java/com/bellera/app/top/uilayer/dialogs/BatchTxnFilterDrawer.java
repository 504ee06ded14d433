/*
 * Drives a transaction filter panel that lives in the host activity's own layout, with tip
 * checkboxes, transaction and card-scheme selections, a tag text field and an on-screen
 * alphanumeric keyboard. initDrawerItems looks up these views by id and wires their listeners, so
 * setTipTagFilter and setBatchDetailArrayList belong before it, and the methods that touch views
 * belong after it. The listeners clear one section when another is used, for example choosing a
 * transaction clears the tip boxes and the tag text. Results leave through FilterCloseListener:
 * onFilterApplied with a FilterData, onFilterCleared with a flag telling whether an empty apply
 * caused it, or onFilterClosed.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.FilterData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTagLabelView;
import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTipView;
import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTxnView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.interfaces.FilterCloseListener;
import com.bellera.app.top.uilayer.interfaces.TagFocusListener;
import com.bellera.app.top.uilayer.interfaces.TipSelectionListener;
import com.bellera.app.top.uilayer.interfaces.TxnSelectionListener;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class BatchTxnFilterDrawer {

    private final Activity activity;
    /**
     * Passed to filterTxnView in initDrawerItems, so assigning a new list afterwards does not
     * reach the view.
     */
    private ArrayList<BatchDetailsData> batchDetailArrayList = new ArrayList<>();
    private FilterCloseListener filterCloseListener = null;
    private FilterTipView filterTipView = null;
    private FilterTxnView filterTxnView = null;
    private FilterTagLabelView filterTagLabelView = null;
    private AppCompatTextView filterApplyBtn;

    /**
     * Set through setTipTagFilter; read in initDrawerItems for the clear button's label and in the
     * tip callback, where true leaves the tip view's visibility unchanged.
     */
    private boolean isTipTagFilter = false;
    public BatchTxnFilterDrawer(Activity activity) {
        this.activity = activity;
    }

    public void initDrawerItems(DAO dao) {
        // Views come from the activity rather than from an inflated layout, so the panel must
        // already be part of the activity's content view.
        AppCompatImageView closeImage = activity.findViewById(R.id.dbtf_closeImage);
        filterTipView = activity.findViewById(R.id.dbtf_filterTipView);
        filterTxnView = activity.findViewById(R.id.dbtf_filterTxnView);
        filterTagLabelView = activity.findViewById(R.id.dbtf_filterTagLabelView);
        LinearLayout applyLinear = activity.findViewById(R.id.dbtf_applyLinear);
        AppCompatTextView filterClearBtn = activity.findViewById(R.id.dbf_filterCancelBtn);
        filterApplyBtn = activity.findViewById(R.id.dbf_filterApplyBtn);
        alphaNumericKeyBoardLinear = activity.findViewById(R.id.abd_alphaNumericKeyBoardLinear);
        alphaNumericKeyBoard = activity.findViewById(R.id.abd_alphaNumericKeyBoard);
        tagLabelEdt = activity.findViewById(R.id.vft_tagLabelEdt);
        try {
            // In tip-tag mode the clear button shows the clear_filter string; a failure here is
            // only logged.
            if (isTipTagFilter) {
                filterClearBtn.setText(activity.getResources().getString(R.string.clear_filter));
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        checkIsTipEnabled(dao);

        filterTipView.setTipSelectionListener(new TipSelectionListener() {
            @Override
            public void onTipLayoutSelected(boolean isTipSelected) {
                // Choosing a tip option discards any transaction and card-scheme selection.
                clearTxnCardTypeSelection();
            }

            @Override
            public void onNonCashSelected(boolean isNonCashSelected) {

            }
        });

        filterTxnView.setUpCardSchemeArrayList(batchDetailArrayList);
        filterTxnView.setTagFocusListener(new TagFocusListener() {
            @Override
            public void onTagEdtFocused(boolean isFocus) {
                // Focus reaching the transaction view closes an open keyboard and takes focus off
                // the tag field.
                if (isKeyBoardExpanded()) {
                    showAlphaNumericKeyboard(false);
                    filterTagLabelView.clearEdtTxtFocus();

                }
            }
        });


        filterTxnView.setTxnSelectionListener(new TxnSelectionListener() {
            @Override
            public void onTxnLayoutSelected() {
                // Choosing a transaction discards the tip checkboxes and the tag text.
                clearTipSelection();
                filterTagLabelView.clearTagLabelEdtTxt();
            }
        });

        filterTagLabelView.setTagFocusListener(new TagFocusListener() {
            @Override
            public void onTagEdtFocused(boolean isFocus) {

                // Transaction and card selection is cleared only when the view's selection radio
                // button is checked; the keyboard then follows the tag field's focus state.
                if (filterTxnView != null && filterTxnView.selectionRadioButton.isChecked())
                    clearTxnCardTypeSelection();

                showAlphaNumericKeyboard(isFocus);

            }
        });

        closeImage.setOnClickListener(new BatchTxnFilterClickListener(this,0));
        filterClearBtn.setOnClickListener(new BatchTxnFilterClickListener(this,1));
        filterApplyBtn.setOnClickListener(new BatchTxnFilterClickListener(this,2));

        alphaNumericKeyBoard.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onClearAll() {
                tagLabelEdt.setText("");
            }

            @Override
            public void onDeleteText() {
                Utils.deleteEditTxtValue(tagLabelEdt);
            }

            @Override
            public void onDone() {
                String tagLabelText = "";
                if (tagLabelEdt.getText() != null)
                    tagLabelText = tagLabelEdt.getText().toString();
                // Done closes the keyboard only when the tag field holds text; an empty or null
                // field keeps it open and shows the Enter_tag toast.
                if (Utils.checkStringValue(tagLabelText) && tagLabelText.length() > 0) {
                    showAlphaNumericKeyboard(false);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.Enter_tag), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onTyping(String characters) {
                // Keyboard input is appended at the end of the field, not at the cursor.
                tagLabelEdt.append(characters);
            }
        });
    }

    // Click handlers for the close, clear and apply buttons
    void onCloseImageClick(View view) {
        closeDrawer();
    }

    /**
     * Clears every section, then reports onFilterCleared(false), which marks the clear as coming
     * from the button rather than from an empty apply.
     */
    void onClearFilterClick(View view) {
        clearAllFilterData();
        clearFilter(false);
    }

    void onApplyFilterClick(View view) {
        filterApplyAction();
    }

    /**
     * Keyboard panel and tag field, looked up in initDrawerItems; the keyboard counts as open when
     * this panel is VISIBLE.
     */
    private LinearLayout alphaNumericKeyBoardLinear;
    private KeyboardViewEmail alphaNumericKeyBoard;
    private TextInputEditText tagLabelEdt;
    /**
     * Restores a previous filter into the views, and null clears all sections instead. The card
     * and transaction lists are read for their size, so FilterData must hold non-null lists. A
     * stored tag label also opens the keyboard.
     */
    public void setUpFilterData(FilterData filterData) {
        if (filterData != null) {
            boolean isUnTippedSelected = filterData.isUnTippedSelected();
            boolean isTippedSelected = filterData.isTippedSelected();
            ArrayList<String> txnList = filterData.getTxnList();
            ArrayList<String> cardList = filterData.getCardList();
            String tagLabel = filterData.getTagLabel();
            filterTipView.setUnTipCheckBox(isUnTippedSelected);
            filterTipView.setTippedCheckBox(isTippedSelected);
            if (Utils.checkStringValue(tagLabel)) {
                filterTagLabelView.setTagLabel(tagLabel);
                showAlphaNumericKeyboard(true);
            }
            if (cardList.size() > 0) {
                filterTxnView.setUpCardSchemeList(cardList);
            }
            if (txnList.size() > 0) {
                filterTxnView.setUpTxnList(txnList);
            }
        } else {
            clearAllFilterData();
        }
    }

    public void setTipTagFilter(boolean tipTagFilter) {
        isTipTagFilter = tipTagFilter;
    }

    /**
     * Asks TipManager for the tip settings; the tip view is shown or hidden from tipIsAvailable
     * only when the result is a Tip and tip-tag mode is off, otherwise its visibility stays
     * unchanged.
     */
    private void checkIsTipEnabled(DAO dao) {
        TipManager.getInstance().getTipDataFromDB(activity, dao, new TipPageCallBack() {
            @Override
            public void getData(Object data) {
                if (data instanceof Tip && !isTipTagFilter) {
                    Tip tipData = (Tip) data;
                    boolean isTipEnabled = TipManager.getInstance().tipIsAvailable(tipData);
                    enableTipLayouts(isTipEnabled);
                }
            }
        });
    }

    /**
     * Hides the keyboard, then reports onFilterClosed if a listener is set.
     */
    private void closeDrawer() {
        showAlphaNumericKeyboard(false);
        if (filterCloseListener != null) {
            filterCloseListener.onFilterClosed();
        }
    }

    private void clearFilter(boolean isFromOnFilter) {
        if (filterCloseListener != null) {
            filterCloseListener.onFilterCleared(isFromOnFilter);
        }
    }

    /**
     * Applies the current selections when at least one criterion is set: an untipped or tipped
     * tick, a transaction or card entry, or a tag passing Utils.checkStringValue. The lists are
     * copied into new ArrayLists, so FilterData does not share the view's list objects. With only
     * the tipped box ticked and no tag, FilterData carries false, true, two empty lists and the
     * tag field's value. With nothing set, clearFilter(true) reports an empty apply.
     */
    private void applyFilterData() {
        boolean isUnTippedSelected = filterTipView.isUnTippedSelected();
        boolean isTippedSelected = filterTipView.isTippedSelected();
        ArrayList<String> txnList = new ArrayList<>(filterTxnView.getTxnTypeList());
        ArrayList<String> cardList = new ArrayList<>(filterTxnView.getCardTypeList());
        String tagLabel = filterTagLabelView.getTagLabel();
        if (isUnTippedSelected || isTippedSelected || txnList.size() > 0 || cardList.size() > 0 || Utils.checkStringValue(tagLabel)) {
            // Without a listener a non-empty filter goes nowhere.
            if (filterCloseListener != null) {
                FilterData filterData = new FilterData(isUnTippedSelected,
                        isTippedSelected,
                        txnList,
                        cardList,
                        tagLabel);

                filterCloseListener.onFilterApplied(filterData);
            }
        } else {
            clearFilter(true);
        }
    }

    private void clearTipSelection() {
        filterTipView.setUnTipCheckBox(false);
        filterTipView.setTippedCheckBox(false);
    }

    private void clearTxnCardTypeSelection() {
        filterTxnView.clearCardSelection();
        filterTxnView.clearSelection();
    }

    /**
     * Used by the clear button and by setUpFilterData(null); it changes views only and notifies
     * nobody.
     */
    public void clearAllFilterData() {
        clearTipSelection();
        filterTagLabelView.clearTagLabelEdtTxt();
        clearTxnCardTypeSelection();
    }

    public void setBatchDetailArrayList(ArrayList<BatchDetailsData> batchDetailArrayList) {
        this.batchDetailArrayList = batchDetailArrayList;
    }

    public void setFilterCloseListener(FilterCloseListener filterCloseListener) {
        this.filterCloseListener = filterCloseListener;
    }

    /**
     * Changes visibility only from the opposite state: enabling turns GONE into VISIBLE and
     * disabling turns VISIBLE into GONE, while an INVISIBLE view is left as it is.
     */
    private void enableTipLayouts(boolean isEnable) {
        if (filterTipView.getVisibility() == (isEnable ? View.GONE : View.VISIBLE)) {
            filterTipView.setVisibility(!isEnable ? View.GONE : View.VISIBLE);
        }
    }

    public void openKeyBoardLayout(boolean showKeyBoardLayout) {
    }

    /**
     * With the keyboard hidden the filter applies at once. With it open, a non-empty tag closes
     * the keyboard and then applies, while an empty or null tag leaves both in place and shows the
     * Enter_tag toast with the application context.
     */
    public void filterApplyAction() {
        if (alphaNumericKeyBoardLinear.getVisibility() != View.VISIBLE) {
            applyFilterData();
        } else {
            String tagLabelText = "";
            if (tagLabelEdt.getText() != null)
                tagLabelText= tagLabelEdt.getText().toString();
            if (Utils.checkStringValue(tagLabelText) && tagLabelText.length() > 0) {
                alphaNumericKeyBoardLinear.setVisibility(View.GONE);
                applyFilterData();
            } else {
                Context applicationContext = activity.getApplicationContext();
                SoftPosHelpers.showToast(activity.getResources(), R.string.Enter_tag, applicationContext,Toast.LENGTH_SHORT);
            }
        }
    }


    public boolean isKeyBoardExpanded(){
        return alphaNumericKeyBoardLinear.getVisibility() == View.VISIBLE;
    }


    /**
     * Uses the same opposite-state rule as enableTipLayouts, applied to the transaction view.
     */
    public void enableCardTypeLayouts(boolean isEnable) {
        if (filterTipView != null && filterTxnView.getVisibility() == (isEnable ? View.GONE : View.VISIBLE)) {
            filterTxnView.setVisibility(!isEnable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does nothing before initDrawerItems has set filterApplyBtn; an exception from the visibility
     * change is logged.
     */
    public void enableApplyLayout(boolean isEnable) {

        try{
            if(filterApplyBtn != null )
                filterApplyBtn.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    /**
     * Uses the same opposite-state rule: true shows a GONE keyboard panel and false hides a
     * VISIBLE one.
     */
    private void showAlphaNumericKeyboard(boolean isShowLayout) {
        if (alphaNumericKeyBoardLinear.getVisibility() == (isShowLayout ? View.GONE : View.VISIBLE)) {
            alphaNumericKeyBoardLinear.setVisibility(!isShowLayout ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Static entry points that forward clicks to the matching instance handler.
     */
    public static void handleCloseClick(BatchTxnFilterDrawer drawer, View view) {
        drawer.onCloseImageClick(view);
    }

    public static void handleClearClick(BatchTxnFilterDrawer drawer, View view) {
        drawer.onClearFilterClick(view);
    }

    public static void handleApplyClick(BatchTxnFilterDrawer drawer, View view) {
        drawer.onApplyFilterClick(view);
    }
}
