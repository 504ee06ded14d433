/*
 * Builds a collapsible filter panel where the user picks card schemes and transaction types drawn
 * from a batch of transactions. setUpCardSchemeArrayList finds the distinct values and installs
 * two CardSchemeAdapter lists. Each adapter's selection callback adds or removes strings in its
 * own selection list, and getCardTypeList and getTxnTypeList return those lists. Tapping the card
 * toggles selectionRadioButton, whose check listener drives the colour, the expansion and both
 * listener callbacks. setUpCardSchemeList and setUpTxnList have no effect until
 * setUpCardSchemeArrayList has created the adapters.
 */
package com.bellera.app.top.uilayer.custom_view.filter_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.FilterType;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.uilayer.adapters.CardSchemeAdapter;
import com.bellera.app.top.uilayer.interfaces.TagFocusListener;
import com.bellera.app.top.uilayer.interfaces.TxnSelectionListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class FilterTxnView extends FrameLayout {

    private CardView cardSchemeCardView;
    public AppCompatRadioButton selectionRadioButton;
    private AppCompatImageView cardSchemeDropDwnImg;
    private LinearLayout cardSchemeLinear;
    private RecyclerView cardSchemeRecycler;
    private RecyclerView txnTypeRecycler;

    public static final String TXN_TYPE = "TXN_TYPE";
    public static final String CARD_TYPE = "CARD_TYPE";
    public static final String CARD_SCHEME = "CARD_SCHEME";


    /**
     * Mirrors whether cardSchemeLinear is visible and is written only by expandCardSchemeLinear
     * and collapseCardSchemeLinear; because it is public, outside code can change it without
     * changing the view.
     */
    public boolean isCardSchemeExpanded = false;

    private CardSchemeAdapter cardSchemeAdapter = null;
    private CardSchemeAdapter txnTypeListAdapter = null;

    private TagFocusListener tagFocusListener = null;
    private TxnSelectionListener txnSelectionListener = null;

    /**
     * Items shown by the two adapters; setUpCardSchemeArrayList rebuilds them in place, so each
     * new adapter gets the same list objects.
     */
    private final ArrayList<FilterType> cardSchemeArrayList = new ArrayList<>();
    private final ArrayList<FilterType> txnTypeArrayList = new ArrayList<>();

    /**
     * The values currently selected; the update methods keep each one free of duplicates.
     */
    private final ArrayList<String> cardSchemeSelectionList = new ArrayList<>();
    private final ArrayList<String> txnTypeSelectionList = new ArrayList<>();

    public FilterTxnView(Context context) {
        super(context);
        init();
    }

    public FilterTxnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterTxnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.view_filter_txn, this);
        initViews();
    }

    private void initViews() {
        cardSchemeCardView = findViewById(R.id.ibf_cardSchemeCardView);
        selectionRadioButton = findViewById(R.id.ibf_selectionRadioButton);
        cardSchemeDropDwnImg = findViewById(R.id.ibf_cardSchemeDropDwnImg);
        cardSchemeLinear = findViewById(R.id.dbf_cardSchemeLinear);
        txnTypeRecycler = findViewById(R.id.dbf_txnTypeRecycler);
        cardSchemeRecycler = findViewById(R.id.dbf_cardSchemeRecycler);

        cardSchemeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        txnTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Tapping anywhere on the card flips the radio button, so the check listener below is the
        // single place that reacts to selection.
        cardSchemeCardView.setOnClickListener(v -> {
            selectionRadioButton.setChecked(!selectionRadioButton.isChecked());
        });

        // Runs only when the checked state actually changes. Checked gives the overlay tint,
        // expands the panel and notifies txnSelectionListener; unchecked restores white and
        // collapses with no listener call.
        selectionRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            cardSchemeCardView.setCardBackgroundColor(getResources().getColor(isChecked ? R.color.primary_overlay : R.color.white));

            if (isChecked) {
                expandCardSchemeLinear();
                if (txnSelectionListener != null) {
                    txnSelectionListener.onTxnLayoutSelected();
                }
            } else {
                collapseCardSchemeLinear();
            }
        });
    }

    private void expandCardSchemeLinear() {
        isCardSchemeExpanded = true;
        cardSchemeDropDwnImg.setImageResource(R.drawable.ic_up_triangle);
        cardSchemeLinear.setVisibility(VISIBLE);

        if (tagFocusListener != null) {
            tagFocusListener.onTagEdtFocused(true);
        }
    }

    /**
     * Calling this directly hides the panel but leaves selectionRadioButton checked, so the next
     * card tap unchecks the button and the panel stays hidden instead of expanding.
     */
    public void collapseCardSchemeLinear() {
        isCardSchemeExpanded = false;
        cardSchemeDropDwnImg.setImageResource(R.drawable.ic_down_triangle);
        cardSchemeLinear.setVisibility(GONE);
    }

    public void clearCardSelection() {
        // Unchecking goes through the check listener, which collapses the panel and restores the
        // white background; if the button is already unchecked nothing happens.
        selectionRadioButton.setChecked(false);
    }

    public void clearSelection() {
        // Does nothing when neither list holds a value; the adapters' visible selections are reset
        // only when both adapters have been created.
        if (txnTypeSelectionList.size() > 0 || cardSchemeSelectionList.size() > 0) {
            txnTypeSelectionList.clear();
            cardSchemeSelectionList.clear();

            if (cardSchemeAdapter != null && txnTypeListAdapter != null) {
                cardSchemeAdapter.clearAllSelection();
                txnTypeListAdapter.clearAllSelection();
            }
        }
    }

    public void setTagFocusListener(TagFocusListener tagFocusListener) {
        this.tagFocusListener = tagFocusListener;
    }

    public void setTxnSelectionListener(TxnSelectionListener txnSelectionListener) {
        this.txnSelectionListener = txnSelectionListener;
    }

    /**
     * Collects, in first-seen order, each distinct card and type string that passes
     * Utils.checkStringValue and wraps them as unselected FilterType items. For example, cards A,
     * B, A with types X, X, Y give items A and B tagged CARD_TYPE and items X and Y tagged
     * TXN_TYPE. Because duplicates are found with contains on plain lists, the cost grows with the
     * square of the number of distinct values.
     */
    public void setUpCardSchemeArrayList(ArrayList<BatchDetailsData> txnArrayList) {
        ArrayList<String> cardSchemeList = new ArrayList<>();
        ArrayList<String> txnTypeList = new ArrayList<>();
        for (BatchDetailsData txnData : txnArrayList) {
            String cardScheme = txnData.getCard();
            String txnType = txnData.getType();

            if (Utils.checkStringValue(cardScheme)) {
                if (!cardSchemeList.contains(cardScheme)) {
                    cardSchemeList.add(cardScheme);
                }
            }

            if (Utils.checkStringValue(txnType)) {
                if (!txnTypeList.contains(txnType)) {
                    txnTypeList.add(txnType);
                }
            }
        }

        cardSchemeArrayList.clear();
        for (String cardScheme : cardSchemeList) {
            cardSchemeArrayList.add(new FilterType(FilterTxnView.CARD_TYPE, cardScheme, false));
        }

        // Changes For Txn Type
        txnTypeArrayList.clear();
        for (String txtData : txnTypeList) {
            txnTypeArrayList.add(new FilterType(FilterTxnView.TXN_TYPE, txtData, false));
        }

        Utils.logPrint('E', "cardSchemeArrayList" + cardSchemeArrayList.size());

        // Each call creates new adapters, so selections shown by earlier adapters are dropped, but
        // the two selection lists are not cleared here.
        cardSchemeAdapter = new CardSchemeAdapter(cardSchemeArrayList);
        cardSchemeAdapter.setCardSelectionListener((isSelected, data) -> {
            updateCardSchemeSelection(isSelected, data);
        });
        cardSchemeRecycler.setAdapter(cardSchemeAdapter);

        txnTypeListAdapter = new CardSchemeAdapter(txnTypeArrayList);
        txnTypeListAdapter.setCardSelectionListener((isSelected, data) -> {
            updateTxnTypeSelection(isSelected, data);
        });
        txnTypeRecycler.setAdapter(txnTypeListAdapter);

    }

    /**
     * Treats cardSchemeSelectionList as a set: adding a value that is already present, or removing
     * one that is absent, leaves it unchanged.
     */
    private void updateCardSchemeSelection(boolean isSelected, String data) {
        if (isSelected) {
            if (!cardSchemeSelectionList.contains(data)) {
                cardSchemeSelectionList.add(data);
            }
        } else {
            if (cardSchemeSelectionList.contains(data)) {
                cardSchemeSelectionList.remove(data);
            }
        }
    }

    /**
     * Keeps the same set-like rule for txnTypeSelectionList.
     */
    private void updateTxnTypeSelection(boolean isSelected, String data) {
        if (isSelected) {
            if (!txnTypeSelectionList.contains(data)) {
                txnTypeSelectionList.add(data);
            }
        } else {
            if (txnTypeSelectionList.contains(data)) {
                txnTypeSelectionList.remove(data);
            }
        }
    }

    /**
     * Passes the preselected values to the adapter only, without updating cardSchemeSelectionList
     * here; it is ignored if setUpCardSchemeArrayList has not yet run.
     */
    public void setUpCardSchemeList(ArrayList<String> cardScheme) {
        if (cardSchemeAdapter != null) {
            cardSchemeAdapter.setSelectedCardSchemeArrayList(cardScheme);
        }
    }

    /**
     * Same as setUpCardSchemeList, but for the transaction type adapter.
     */
    public void setUpTxnList(ArrayList<String> txnList) {
        if (txnTypeListAdapter != null) {
            txnTypeListAdapter.setSelectedCardSchemeArrayList(txnList);
        }
    }

    /**
     * Returns the live list rather than a copy, so a later clearSelection empties what the caller
     * holds, and edits by the caller change this view's state.
     */
    public ArrayList<String> getCardTypeList() {
        return cardSchemeSelectionList;
    }

    public ArrayList<String> getTxnTypeList() {
        return txnTypeSelectionList;
    }
}
