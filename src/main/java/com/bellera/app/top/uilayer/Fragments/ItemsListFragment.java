/*
 * Shows the entered amounts with a cash and a card price for each, the two totals and their
 * difference as savings, and lets the user remove items, apply the list price or print. onCreate
 * restores the amount strings and the receipt from the arguments. onCreateView binds the views,
 * then setAmounts fills itemsList and the totals before initRecycleView hands that same list to
 * the adapter. Clicks arrive through ItemsListClickListener, and printer callbacks reach the
 * loader sheet on the UI thread through DispatchRunnable. Closing and applying results go back to
 * the host through CalculatorFragmentListener's onCanceled and onApplyListPriceClick.
 */
package com.bellera.app.top.uilayer.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.ItemsListItem;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.device.printer.PrintItemsList;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.AdapterItemsList;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.ItemsListListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

import ReportTypes.SpinBuffer;

public class ItemsListFragment extends Fragment implements ItemsListListener {

    /**
     * countTv, cashTotalTv, cardTotalTv and savingsTv hold the displayed figures; printing and
     * applying the list price read their text back instead of recomputing.
     */
    private AppCompatTextView countTv, cashTotalTv, cardTotalTv, savingsTv, cashRegisterTV, applyListPriceTV;
    private AppCompatImageView cancelImage, printImage;
    RecyclerView itemListRecycleView;
    private Context context;
    /**
     * Raw amount strings, one per item, replaced in onCreate by the list from the arguments;
     * updateTotals removes entries from it.
     */
    private ArrayList<String> itemsStringList = new ArrayList<>();
    /**
     * Display rows built by setAmounts; the same list object is given to adapterItemsList in
     * initRecycleView.
     */
    private ArrayList<ItemsListItem> itemsList = new ArrayList<>();
    /**
     * Running numeric totals, built from per-item rounded amounts and reduced by updateTotals when
     * a row is removed.
     */
    private double cashTotal = 0, cardTotal = 0;
    FeeManager feeManager;
    CalculatorFragmentListener calculatorFragmentListener;
    private AdapterItemsList adapterItemsList;
    /**
     * Number of entries in itemsStringList, recomputed by setAmounts and updateTotals.
     */
    private int count;
    private SheetLoader sheetLoader;
    private Receipt receipt;
    /**
     * Set to this in onCreateView and passed to the adapter, so the adapter's cancel callback
     * lands in onCancelClicked.
     */
    private ItemsListListener itemsListListener;
    LinearLayout applyDiscountLayout;


    /**
     * Used by the fragment manager when it re-creates the fragment, after a rotation or a process
     * restore: the amounts and the receipt come back from the arguments, the fee from the shared
     * FeeManager state and the listener from the host activity.
     */
    public ItemsListFragment() {
        // calculatorFragmentListener stays null on this path until onAttach takes it from the
        // context.
        feeManager = new FeeManager();
    }

    /**
     * itemsStringList is kept by reference in the arguments, so removing or clearing entries here
     * also changes the caller's list.
     */
    public ItemsListFragment(ArrayList<String> itemsStringList, FeeManager feeManager,
                             CalculatorFragmentListener calculatorFragmentListener, Receipt receipt) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("ITEMS", itemsStringList);
        // The receipt is stored as a JSON string so the Bundle needs no Parcelable; onCreate
        // parses it back with Gson.
        arguments.putString("RECEIPT", new Gson().toJson(receipt));
        setArguments(arguments);
        this.feeManager = feeManager;
        this.calculatorFragmentListener = calculatorFragmentListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener passed to the constructor takes priority; the host is used only when none was
        // given, and if the host does not implement the interface the field stays null.
        if (calculatorFragmentListener == null && context instanceof CalculatorFragmentListener) {
            calculatorFragmentListener = (CalculatorFragmentListener) context;
        }
    }

    // Entry points used by ItemsListClickListener and DispatchRunnable
    public static void dispatchShowLoaderSheet(ItemsListFragment fragment, boolean isShow, int message) {
        fragment.showLoaderSheetAction(isShow, message);
    }

    public static void dispatchPrintClick(ItemsListFragment fragment, View v) {
        fragment.printClicked(v);
    }

    public static void dispatchBackClick(ItemsListFragment fragment, View v) {
        fragment.backClicked(v);
    }

    public static void dispatchCancelImageClick(ItemsListFragment fragment, View v) {
        fragment.cancelImageClicked(v);
    }

    public static void dispatchApplyListPriceClick(ItemsListFragment fragment, View v) {
        fragment.applyListPriceClicked(v);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, because setAmounts needs itemsStringList;
        // requireArguments throws if the fragment was created without arguments.
        itemsStringList = requireArguments().getStringArrayList("ITEMS");
        receipt = new Gson().fromJson(requireArguments().getString("RECEIPT"), Receipt.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items_list,
                container, false);

        cashRegisterTV = view.findViewById(R.id.frag_il_cash_reg_tv);
        applyListPriceTV = view.findViewById(R.id.frag_apply_list_price_tv);
        applyDiscountLayout = view.findViewById(R.id.frag_il_discount_layout);
        countTv = view.findViewById(R.id.frag_il_count_tv);
        cashTotalTv = view.findViewById(R.id.frag_il_cash_amt_tv);
        cardTotalTv = view.findViewById(R.id.frag_il_card_amt_tv);
        savingsTv = view.findViewById(R.id.frag_il_save_msg_tv);
        itemListRecycleView = view.findViewById(R.id.frag_il_list_rv);
        cancelImage = view.findViewById(R.id.frag_il_closeImage);
        printImage = view.findViewById(R.id.frag_il_printImage);
        sheetLoader = view.findViewById(R.id.frag_il_sheetLoader);

        // The print icon starts disabled on models without printer hardware; checkPrinterHardware
        // repeats the same test later.
        if (!Utils.isPrinterHardwareEnabled(Utils.getModel()))
            disableView(printImage, false);
        context = getContext();

        // Must be set before initRecycleView passes it to the adapter, and setAmounts must run
        // before initRecycleView so the adapter receives an already filled list.
        itemsListListener = this;
        setAmounts();
        initRecycleView();
        initListeners();
        return view;
    }

    private void showLoaderSheetAction(boolean isShow, int message) {
        // Hiding changes nothing else; showing also sets the message and an action callback that
        // re-checks the printer hardware and sets the print icon's state from the result.
        sheetLoader.showLoaderSheet(isShow);
        if (isShow) {
            sheetLoader.setLoaderDescription(message);
            sheetLoader.setActionCallBackListener(() -> checkPrinterHardware());

        }
    }

    private void initRecycleView() {
        // A vertical, non-reversed list: rows appear in entry order, #1 first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        itemListRecycleView.setLayoutManager(layoutManager);
        adapterItemsList = new AdapterItemsList(context, itemsList, feeManager,
                itemsListListener);
        itemListRecycleView.setAdapter(adapterItemsList);
    }

    private void initListeners() {

        cancelImage.setOnClickListener(new ItemsListClickListener(this,
                0));

        // below method will apply the list price
        applyListPriceTV.setOnClickListener(new ItemsListClickListener(this,
                1));

        //  below method will close the current list screen
        cashRegisterTV.setOnClickListener(new ItemsListClickListener(this,
                2));


        //  below method will print the list items
        printImage.setOnClickListener(new ItemsListClickListener(this,
                3));

    }


    /**
     * The close icon is disabled at once to block repeated taps; it is enabled again on the
     * empty-list path of onCancelImageClicked or by the close dialog's negative button.
     */
    private void cancelImageClicked(View v) {
        disableView(cancelImage, false);
        onCancelImageClicked();
    }

    /**
     * Builds the same print buffer as printerSet, from the displayed count, totals and savings,
     * and stores it with the items before handing the totals to the listener.
     */
    private void applyListPriceClicked(View v) {
        // Set item list data for print with totals
        ItemsListItem displayItem = new ItemsListItem(String.valueOf(count),
                cashTotalTv.getText().toString(),
                cardTotalTv.getText().toString());
        SpinBuffer message = ItemListManager.getInstance()
                .getItemListPrintFormat(receipt,
                        itemsList, displayItem,
                        savingsTv.getText().toString());

        //store amounts in base activity
        BaseActivity.setTotalCashAmount(Utils.getFormattedStringNumber(String.valueOf(cashTotal)));
        BaseActivity.setCardTotalAmount(Utils.getFormattedStringNumber(String.valueOf(cardTotal)));
        Utils.logPrint('I', "TCD Alex getTotalCashAmount : " + BaseActivity.getTotalCashAmount());
        //set the item list data in preferences

        ItemListManager.getInstance().storeDataInPreference(displayItem, message, context, itemsList, savingsTv.getText().toString());
        Utils.logPrint('I', "TCD Alex getTotalCashAmount preferences Added: onApplyListPrice ");
        //Apply List price for the item List
        calculatorFragmentListener.onApplyListPriceClick(BaseActivity.getTotalCashAmount(), BaseActivity.getCardTotalAmount());
    }

    private void backClicked(View v) {
        // Only pops this screen; unlike the close paths, it does not call the listener's
        // onCanceled.
        getParentFragmentManager().popBackStack();
    }

    private void printClicked(View v) {

        // Any exception from printer setup is rethrown unchecked, so it propagates out of the
        // click handler.
        try {
            printerSet();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * isEnable true restores clickable, long-clickable, enabled and full opacity; false blocks
     * taps and dims the view to 40% alpha.
     */
    public void disableView(View view, boolean isEnable) {
        view.setClickable(isEnable);
        view.setLongClickable(isEnable);
        view.setAlpha(isEnable ? 1.0f : 0.4f);
        view.setEnabled(isEnable);
    }

    @Override
    public void onCancelClicked(int itemIndex) {
        // With more than one item, a single row is removed after confirmation; with one item or
        // none, the whole list is cleared and the screen closed instead, and itemIndex is not used
        // on that path.
        if (itemsList.size() > 1)
            showAlertForItemCancel(itemIndex);
        else {
            showAlertForAllItemsClear(itemIndex);
        }


    }

    public void onCancelImageClicked() {
        // A non-empty list asks for confirmation first; an empty list closes at once, re-enables
        // the close icon and tells the listener the screen was canceled.
        if (itemsList.size() > 0) {
            showCloseAlertForAllItemsClear();
        } else {
            disableView(cancelImage, true);
            getParentFragmentManager().popBackStack();
            calculatorFragmentListener.onCanceled();
        }

    }

    // If Printer is not there we have to disable the printer option

    private void checkPrinterHardware() {
        if (!Utils.isPrinterHardwareEnabled(Utils.getModel()))
            disableView(printImage, false);
        else
            disableView(printImage, true);
    }

    private void printerSet() throws Exception {
        // set the printer interface here
        PrintItemsList printItems = new PrintItemsList(context,
                "message", Build.MODEL);
        // The view changes below go through printImage.post and showPrintingLoader so they run on
        // the UI thread, whatever thread the printer calls back on.
        printItems.setPrinterInterface(new PrinterInterface() {
            @Override
            public void onPrintingStarted() {
                // The print icon stays disabled from the start of printing. onPrintDone or the
                // loader sheet action enables it again.
                printImage.post(() -> disableView(printImage, false));
                Utils.logPrint('I', "PRINTER STARTED");
                showPrintingLoader(true, 9);
            }

            @Override
            public void onPrintProcessing() {
                Utils.logPrint('I', "PRINTER PROCESSING");
            }

            @Override
            public void onPrintDone() {
                // On success the print icon is enabled again and the loader sheet is hidden.
                printImage.post(() -> disableView(printImage, true));
                Utils.logPrint('I', "PRINTER DONE");
                showPrintingLoader(false, 0);
            }

            @Override
            public void onPrintFailed(final int errorCode) {
                SoftPosHelpers.logWithInt("PRINTER FAILED : ", errorCode,
                        'W');
                // The error code becomes the loader message, and the sheet is shown instead of
                // hidden, so its action callback can restore the print icon.
                showPrintingLoader(true, errorCode);

            }
        });

        // Set item list data for print with totals
        ItemsListItem displayItem = new ItemsListItem(String.valueOf(count),
                cashTotalTv.getText().toString(),
                cardTotalTv.getText().toString());
        // The buffer comes from the displayed count, totals and savings text, so it prints what is
        // on screen.
        SpinBuffer message = ItemListManager.getInstance()
                .getItemListPrintFormat(receipt,
                        itemsList, displayItem,
                        savingsTv.getText().toString());
        printItems.triggerPrinter(context, message);
    }

    /**
     * Clears itemsList and both totals first, then the loop appends rows and adds to the totals.
     */
    private void setAmounts() {
        itemsList.clear();
        cashTotal = 0;
        cardTotal = 0;
        // With zero entries the loop is skipped, and both totals and the savings show 0 over an
        // empty list.
        count = itemsStringList.size();
        countTv.setText(String.valueOf(count));
        for (int i = 0; i < count; i++) {
            String itemCount = "#" + (i + 1);
            double cashAmount, cardAmount;
            // The fee mode decides which price the entered value is: in card-price entry the
            // string is the card amount and cash is derived down from it; otherwise the string is
            // the cash amount and the fee is added on top to get the card amount.
            if (feeManager.isAmountEntryCardPrice()) {
                cardAmount = Utils.getDoubleValue(itemsStringList.get(i));
                if (feeManager.isSimpleDiscountEnabled()) {
                    cashAmount = feeManager.calculateSimpleDiscount(cardAmount);
                } else
                    cashAmount = feeManager.calculateActualAmount(cardAmount);
            } else {
                cashAmount = Utils.getDoubleValue(itemsStringList.get(i));
                if (feeManager.isSimpleDiscountEnabled()) {
                    cardAmount = feeManager.calculateCardPrice(cashAmount) + cashAmount;
                } else
                    cardAmount = feeManager.getCalculatedFeeWithOutCap(cashAmount) + cashAmount;
            }

            // Each amount is rounded through its formatted string before it is listed and summed,
            // so the totals add the rounded values. For example, rows of cash 10.00 / card 10.35
            // and cash 20.00 / card 20.70 give totals 30.00 and 31.05 and savings 1.05.
            cashAmount = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(cashAmount));
            cardAmount = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(cardAmount));
            // Row labels are #1, #2 and so on, in the order of itemsStringList.
            itemsList.add(new ItemsListItem(itemCount, BreakUpManager.getInstance().prepareDisplayAmount(cashAmount),
                    BreakUpManager.getInstance().prepareDisplayAmount(cardAmount)));
            cashTotal = cashTotal + cashAmount;
            cardTotal = cardTotal + cardAmount;
        }
        cashTotalTv.setText(BreakUpManager.getInstance().prepareDisplayAmount(cashTotal));
        cardTotalTv.setText(BreakUpManager.getInstance().prepareDisplayAmount(cardTotal));
        // Savings is the card total minus the cash total, computed after the loop from the summed,
        // rounded values.
        double saveAmount = cardTotal - cashTotal;
        savingsTv.setText(BreakUpManager.getInstance().prepareDisplayAmount(saveAmount));
    }

    private void showPrintingLoader(boolean isShow, int message) {
        FragmentActivity activity = getActivity();
        // If the fragment has no activity, for example once it is detached, the loader update is
        // dropped instead of failing.
        if (activity == null)
            return;
        // id 0 makes DispatchRunnable call dispatchShowLoaderSheet on this fragment on the UI
        // thread.
        activity.runOnUiThread(new DispatchRunnable(this,
                isShow, message, 0));
    }

    /**
     * Used when the last item is being removed. Confirming clears both lists and pops the screen
     * without calling the listener; the life-time callback and the negative button do nothing, so
     * the list stays as it is.
     */
    public void showAlertForAllItemsClear(int index) {
        PopUpDialog popUpDialog = new PopUpDialog(getActivity());
        popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white),
                getActivity().getResources().getColor(R.color.primary));
        popUpDialog.setContent(getResources().getString(R.string.are_sure_remove_items),
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white),
                getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(getActivity().getResources().getColor(R.color.primary));
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean aBoolean) {

            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Clearing itemsStringList also empties the list held in the arguments, since the
                // same object is stored there.
                itemsList.clear();
                itemsStringList.clear();
                getParentFragmentManager().popBackStack();
            }

            @Override
            public void onNeutralButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Asks before removing the single row at index; declining or the life-time callback leaves
     * everything unchanged.
     */
    public void showAlertForItemCancel(int index) {
        PopUpDialog popUpDialog = new PopUpDialog(getActivity());
        popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white),
                getActivity().getResources().getColor(R.color.primary));
        popUpDialog.setContent(getResources().getString(R.string.are_sure_remove_item),
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white),
                getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(getActivity().getResources().getColor(R.color.primary));
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean aBoolean) {

            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                Utils.logPrint('I', "showAlertForItemCancel onPositiveClicked");
                // updateTotals runs first because it reads the row at index from itemsList, the
                // same list the adapter was given, to subtract its amounts before removeItem drops
                // it; updateItemNumbers then runs on the remaining rows.
                updateTotals(index);
                adapterItemsList.removeItem(index);
                adapterItemsList.updateItemNumbers();
            }

            @Override
            public void onNeutralButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Used from the close icon when items remain. Confirming and the popup's life-time callback
     * both call the listener's onCanceled; declining only re-enables the close icon that
     * cancelImageClicked disabled.
     */
    public void showCloseAlertForAllItemsClear() {
        PopUpDialog popUpDialog = new PopUpDialog(getActivity());
        popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white),
                getActivity().getResources().getColor(R.color.primary));
        popUpDialog.setContent(getResources().getString(R.string.are_sure_remove_all_items),
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white),
                getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(getActivity().getResources().getColor(R.color.primary));
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean aBoolean) {
                calculatorFragmentListener.onCanceled();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                calculatorFragmentListener.onCanceled();
            }

            @Override
            public void onNeutralButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {
                disableView(cancelImage, true);
            }
        });
        popUpDialog.showPopUpDialog();
    }


    /**
     * Subtracts the removed row's amounts, parsed back from its display strings, from the running
     * totals, then refreshes count, totals and savings on screen; the itemsList row itself is
     * removed afterward by the adapter.
     */
    private void updateTotals(int index) {
        ItemsListItem updateItem = itemsList.get(index);
        cashTotal = cashTotal - Utils.getDoubleValue(updateItem.getCashAmount());
        cardTotal = cardTotal - Utils.getDoubleValue(updateItem.getCardAmount());
        // setAmounts builds row i from string i, so one index addresses both lists. Removing the
        // string keeps count equal to the number of remaining rows.
        itemsStringList.remove(index);
        Utils.logPrint('I', "updateTotals Item Removed");
        count = itemsStringList.size();
        countTv.setText(String.valueOf(count));
        cashTotalTv.setText(BreakUpManager.getInstance().prepareDisplayAmount(cashTotal));
        cardTotalTv.setText(BreakUpManager.getInstance().prepareDisplayAmount(cardTotal));
        // Savings is recomputed from the reduced totals, the same way setAmounts computes it.
        double saveAmount = cardTotal - cashTotal;
        savingsTv.setText(BreakUpManager.getInstance().prepareDisplayAmount(saveAmount));
        Utils.logPrint('I', "updateTotals Item total changed");
    }
}
