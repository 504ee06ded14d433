/*
 * Shows a grid of option buttons built from a list of BtnOptions, using one of two adapters chosen
 * by a view-type string. The caller must call setViewType, setBtnOptionsArrayList and
 * setListItemClickListener before the view is created, because onViewCreated reads all three
 * exactly once. The other public methods find entries by tag, change them, and then refresh
 * whichever adapter exists. The list passed to setBtnOptionsArrayList is kept by reference, handed
 * to the adapter constructor and returned as-is by getBtnOptionsArrayList.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.custom_view.txn_options.adapters.OptionsRecyclerAdapter;
import com.bellera.app.top.uilayer.custom_view.txn_options.adapters.TenderOptionsAdapter;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnStyle;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class OptionsFragment extends Fragment {
    private Context context = null;
    /**
     * Until setViewType is called this is null, and switching on a null String throws
     * NullPointerException; the catch in onViewCreated logs it and no adapter is set.
     */
    private String viewType = null;
    /**
     * Starts as an empty list, so the size checks and loops below do nothing if the setter was
     * never called.
     */
    private ArrayList<BtnOptions> btnOptionsArrayList = new ArrayList<>();
    private RecyclerView optionsRecyclerView = null;
    private BtnClickListener listItemClickListener = null;
    /**
     * Only one of the two adapters is created for a given view type, so notifyButtonItems checks
     * each for null.
     */
    private OptionsRecyclerAdapter optionsRecyclerAdapter = null;
    private TenderOptionsAdapter tenderOptionsAdapter = null;

    public static final int GRID_COUNT_TWO = 2;
    public static final int GRID_COUNT_THREE = 3;

    public OptionsFragment(Context context) {
        this.context = context;
    }

    public OptionsFragment() {
        // Required empty public constructor
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setBtnOptionsArrayList(ArrayList<BtnOptions> btnOptionsArrayList) {
        this.btnOptionsArrayList = btnOptionsArrayList;
    }

    public void setListItemClickListener(BtnClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any context given to the constructor, so the GridLayoutManager in onViewCreated
        // uses the attached context.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            optionsRecyclerView = view.findViewById(R.id.fo_optionsRecyclerView);
            Utils.logPrint('E', "viewType:" + viewType);
            switch (viewType) {
                case "DEFAULT_OPTIONS":
                    int gridCount = GRID_COUNT_TWO;
                    // More than four buttons switches to three columns: 4 items give a 2x2 grid,
                    // while 5 items give 3 columns over 2 rows.
                    if (btnOptionsArrayList.size() > 4) {
                        gridCount = GRID_COUNT_THREE;
                    }
                    optionsRecyclerView.setLayoutManager(new GridLayoutManager(context, gridCount));
                    optionsRecyclerAdapter = new OptionsRecyclerAdapter(context, btnOptionsArrayList);
                    // The adapter receives the same column count the layout manager uses.
                    optionsRecyclerAdapter.setGridCount(gridCount);
                    optionsRecyclerAdapter.setOptionsFragment(this);
                    optionsRecyclerAdapter.setListItemClickListener(listItemClickListener);
                    optionsRecyclerView.setAdapter(optionsRecyclerAdapter);
                    break;

                case "TENDER_BASED_PRICING_OPTIONS":
                    int gridCountForTender = GRID_COUNT_TWO;
                    // The tender layout always uses two columns, whatever the list size.
                    optionsRecyclerView.setLayoutManager(new GridLayoutManager(context, gridCountForTender));
                    tenderOptionsAdapter = new TenderOptionsAdapter(context, btnOptionsArrayList);
                    tenderOptionsAdapter.setOptionsFragment(this);
                    tenderOptionsAdapter.setListItemClickListener(listItemClickListener);
                    optionsRecyclerView.setAdapter(tenderOptionsAdapter);
                    break;

                // Any other view type leaves the RecyclerView with no layout manager and no
                // adapter.
                default: // do nothing
            }
        } catch (Exception e) {
            Utils.logPrint('E', "exp:" + e.getMessage());
        }
    }

    /**
     * Redraws the whole grid, because a single update may change any number of entries.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void notifyButtonItems() {
        if (optionsRecyclerAdapter != null) {
            optionsRecyclerAdapter.notifyDataSetChanged();
        }
        if (tenderOptionsAdapter != null) {
            tenderOptionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the title on every entry whose tag matches, not only the first match. The style object
     * is changed in place, and setBtnStyle then stores that same object again. An entry with a
     * null tag throws an exception here and stops the loop. Even then, finally still notifies the
     * adapter, so entries already changed are redrawn.
     */
    public void updateBtnTitleTxt(String tag, int title) {
        try {
            for (int i = 0; i < btnOptionsArrayList.size(); i++) {
                if (btnOptionsArrayList.get(i).getTag().equals(tag)) {
                    BtnStyle btnStyle = btnOptionsArrayList.get(i).getBtnStyle();
                    btnStyle.setTitle(title);
                    btnOptionsArrayList.get(i).setBtnStyle(btnStyle);
                }
            }
        } catch (Exception ee) {
            Utils.logPrint('E', Utils.stackTraceToString(ee));
        } finally {
            notifyButtonItems();
        }
    }

    /**
     * Returns the live list. Changes the caller makes appear on screen only after one of the
     * update methods below calls notifyButtonItems.
     */
    public ArrayList<BtnOptions> getBtnOptionsArrayList() {
        return btnOptionsArrayList;
    }

    /**
     * Marks every entry disabled. On an empty list nothing changes and the adapter is not
     * notified.
     */
    public void unSelectAllItems() {
        if (btnOptionsArrayList.size() > 0) {
            try {
                for (int i = 0; i < btnOptionsArrayList.size(); i++) {
                    btnOptionsArrayList.get(i).setDisabled(true);
                }
            } catch (Exception ee) {
                Utils.logPrint('E', Utils.stackTraceToString(ee));
            } finally {
                notifyButtonItems();
            }
        }
    }

    /**
     * Checks each entry against every tag in the array, so duplicate tags are harmless. A null
     * array or a null entry tag throws and stops the loop, but finally still refreshes the grid.
     */
    public void disableButtonItems(String[] disableTag) {
        try {
            for (int i = 0; i < btnOptionsArrayList.size(); i++) {
                String btnFragTag = btnOptionsArrayList.get(i).getTag();
                for (String tag : disableTag) {
                    if (btnFragTag.equals(tag)) {
                        btnOptionsArrayList.get(i).setDisabled(true);
                    }
                }
            }
        } catch (Exception ee) {
            Utils.logPrint('E', Utils.stackTraceToString(ee));
        } finally {
            notifyButtonItems();
        }
    }

    /**
     * Single-tag form of disableButtonItems; disables every entry with an equal tag.
     */
    public void disableButtonByTag(String tag) {
        try {
            for (int i = 0; i < btnOptionsArrayList.size(); i++) {
                String btnFragTag = btnOptionsArrayList.get(i).getTag();
                if (btnFragTag.equals(tag)) {
                    btnOptionsArrayList.get(i).setDisabled(true);
                }
            }
        } catch (Exception ee) {
            Utils.logPrint('E', Utils.stackTraceToString(ee));
        } finally {
            notifyButtonItems();
        }
    }

    /**
     * Mirror of disableButtonItems: clears the disabled flag on each entry whose tag is in the
     * array.
     */
    public void enableButtonItems(String[] enableTag) {
        try {
            for (int i = 0; i < btnOptionsArrayList.size(); i++) {
                String btnFragTag = btnOptionsArrayList.get(i).getTag();
                for (String tag : enableTag) {
                    if (btnFragTag.equals(tag)) {
                        btnOptionsArrayList.get(i).setDisabled(false);
                    }
                }
            }
        } catch (Exception ee) {
            Utils.logPrint('E', Utils.stackTraceToString(ee));
        } finally {
            notifyButtonItems();
        }
    }

    /**
     * Single-tag form of enableButtonItems.
     */
    public void enableButtonByTag(String tag) {
        try {
            for (int i = 0; i < btnOptionsArrayList.size(); i++) {
                String btnFragTag = btnOptionsArrayList.get(i).getTag();
                if (btnFragTag.equals(tag)) {
                    btnOptionsArrayList.get(i).setDisabled(false);
                }
            }
        } catch (Exception ee) {
            Utils.logPrint('E', Utils.stackTraceToString(ee));
        } finally {
            notifyButtonItems();
        }
    }

    /**
     * Only the amount of each matching entry changes; its disabled flag is left as it was. The
     * same amount string is assigned to every match.
     */
    public void updateMopPriceAmount(String[] enableTag, String amount) {
        try {
            for (int i = 0; i < btnOptionsArrayList.size(); i++) {
                String btnFragTag = btnOptionsArrayList.get(i).getTag();
                for (String tag : enableTag) {
                    if (btnFragTag.equals(tag)) {
                        btnOptionsArrayList.get(i).setAmount(amount);
                    }
                }
            }
        } catch (Exception ee) {
            Utils.logPrint('E', Utils.stackTraceToString(ee));
        } finally {
            notifyButtonItems();
        }
    }

}
