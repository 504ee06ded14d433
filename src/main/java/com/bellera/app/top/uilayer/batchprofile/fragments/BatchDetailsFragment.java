/*
 * Shows one batch's header totals and its transaction rows, taken from a BatchData passed in the
 * arguments, and can swap that list for a filtered result fetched through BatchManager.
 * newInstance puts the batch into the arguments bundle, onCreateView reads it back, and
 * onViewCreated binds the views and draws it through setDetailsData. setFilterData picks a filter
 * type and calls getBatchFilterData, whose callback onBatchFilterResult shows either the filtered
 * rows or the empty-state layout. Filter state lives in filterData, filterBatchData and
 * batchDetailFilterList; clearFilterData, showNoTransactionLayout and closeFilterSelection reset
 * it, and the last of these redraws the unfiltered batch. timeOut finishes the host activity.
 */
package com.bellera.app.top.uilayer.batchprofile.fragments;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.FilterData;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.adapters.AdapterDetailBatch;
import com.bellera.app.top.uilayer.interfaces.FilterListener;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import retrofit2.Response;

public class BatchDetailsFragment extends Fragment implements ScreenTimeOutCallback {
    private Context context = null;
    private LinearLayout transactionLinear, noTransactionLayout, tipAdjustLinear;
    /**
     * Bundle key under which newInstance stores the batch and onCreateView reads it back.
     */
    private static final String BATCH_DATA_KEY_DET = "BATCH_DATA_KEY_DET";
    private CardView transactionHeaderCard;
    AppCompatTextView textViewBatch, textViewTrans, textViewTotalAmount, textViewTip, textViewFee,
            textViewWithOutTip, textViewWithOutFee, withFeeTagTextView, withOutFeeTagTextView;
    RecyclerView recyclerViewBatch;
    private AppCompatTextView respMsgTxt, respDescriptionTxt;
    /**
     * Unfiltered batch from the arguments; it is redrawn by closeFilterSelection and supplies the
     * profile name when a filtered result has none.
     */
    private BatchData batchData = null;
    private FilterListener filterListener = null;
    /**
     * Last filter given to setFilterData; showNoTransactionLayout keeps it, while
     * clearFilterData(true) drops it.
     */
    private FilterData filterData = null;
    /**
     * Values sent as the type argument of BatchManager.getBatchDetailsFilter; setFilterData
     * chooses one of these four.
     */
    private final static String ALL_TXN = "all";
    private final static String FILTER_CARD_TXN = "card_txn";
    private final static String FILTER_TIP = "tip";
    private final static String FILTER_UN_TIP = "untip";
    /**
     * Final and refilled in place, so the list returned by getBatchDetailFilterList follows later
     * filter results and clears.
     */
    private final ArrayList<BatchDetailsData> batchDetailFilterList = new ArrayList<>();
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    /**
     * Set only in showFilteredDataInRecycler, to a filtered batch that has rows; every
     * clearFilterData call resets it to null.
     */
    private BatchData filterBatchData = null;

    /**
     * The flag only decides whether filterData is dropped; the filtered batch and the filtered
     * rows are always cleared.
     */
    private void clearFilterData(boolean isFilterDataIsNull) {
        if (isFilterDataIsNull) filterData = null;
        filterBatchData = null;
        batchDetailFilterList.clear();
        batchDetailFilterList.addAll(new ArrayList<>());
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached, so this
     * must run while it is attached.
     */
    private void closePage(int resultCode) {
        Intent intent = new Intent();
        requireActivity().setResult(resultCode, intent);
        requireActivity().finish();
    }

    private void disableTiAdjustLinear() {
        if (tipAdjustLinear.getVisibility() == View.VISIBLE) {
            tipAdjustLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the untipped flag, so the tip-adjust row shows only for untipped results; the
     * click listener is rebound to the given filter on each call.
     */
    private void enableTiAdjustLinear(boolean isFilter, FilterData filterData) {
        // Toggle only when the current visibility is the opposite of the wanted one
        if (tipAdjustLinear.getVisibility() == (isFilter ? View.GONE : View.VISIBLE)) {
            tipAdjustLinear.setVisibility(isFilter ? View.VISIBLE : View.GONE);
        }
        tipAdjustLinear.setOnClickListener(view -> onTipAdjustClick(filterData, view));
        if (filterListener != null)
            filterListener.onTipAdjustedViewed(isFilter);
    }

    /**
     * Shows the header card when isFilter is true and hides it when false, changing visibility
     * only if it differs.
     */
    private void enableTransactionHeader(boolean isFilter) {
        if (transactionHeaderCard.getVisibility() == (isFilter ? View.GONE : View.VISIBLE)) {
            transactionHeaderCard.setVisibility(isFilter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Always hides the tip-adjust row, so onBatchFilterResult must call enableTiAdjustLinear after
     * this; a non-filter call also wipes all filter state.
     */
    private void enableTransactionLayout(boolean isFilter) {
        if (transactionLinear.getVisibility() == View.GONE) {
            transactionLinear.setVisibility(View.VISIBLE);
        }
        if (noTransactionLayout.getVisibility() == View.VISIBLE) {
            noTransactionLayout.setVisibility(View.GONE);
        }
        disableTiAdjustLinear();
        if (!isFilter) {
            clearFilterData(true);
        }
    }

    /**
     * The loader opens before the request and is handed to the callback, which dismisses it;
     * context must already be set by onViewCreated for the Activity cast.
     */
    private void getBatchFilterData(DAO dao, String type, String cartType, String txnType,
                                    String tipType,
                                    String profileDataId, boolean isUntipFilter) {
        AlertDialog loaderDialog =
                Utils.showLoader((Activity) context, "Filtering Batch",
                        getResources().getString(R.string.please_wait_msg));
        BatchManager.getBatchDetailsFilter(context, dao,
                type, cartType, txnType, tipType, profileDataId, false,
                object -> onBatchFilterResult(loaderDialog, isUntipFilter, object));

    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewBatch.setLayoutManager(linearLayoutManager);
    }

    private void onTipAdjustClick(FilterData filterData, View view) {
        if (filterListener != null)
            filterListener.onTipAdjustedSelected(filterData);
    }

    /**
     * Dismiss errors are only logged, so the screen is still updated when the dialog is already
     * gone.
     */
    private void onBatchFilterResult(AlertDialog loaderDialog, boolean isFilerUntip, Object object) {
        try {
            loaderDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (NullPointerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }


        try {
            // Any other object is cast to a Retrofit Response; a failed cast is caught below and
            // also leads to the empty layout.
            if (object instanceof BatchData) {
                BatchData batchData = (BatchData) object;
                // A zero transaction count shows the unfiltered empty message and skips the rows,
                // even if the result has some.
                if (batchData.getTransaction_no() > 0) {
                    batchDetailFilterList.clear();
                    batchDetailFilterList.addAll(batchData.getBatch_details());
                    showFilteredDataInRecycler(batchData);
                    enableTiAdjustLinear(isFilerUntip, filterData);
                } else {
                    showNoTransactionLayout(false);
                }
            } else {
                // Each error path, with or without a parsed error body, ends in the same empty
                // layout with the unfiltered message.
                Response response = (Response) object;
                String errorMessage = null;
                if (response != null && response.errorBody() != null) {
                    errorMessage = response.errorBody().string();
                    SpinBuffer messageObject = new SpinBuffer(errorMessage);
                    if (messageObject.map.containsKey("message")) {
                        showNoTransactionLayout(false);
                    } else {
                        showNoTransactionLayout(false);
                    }

                } else {
                    showNoTransactionLayout(false);
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            showNoTransactionLayout(false);
        }
    }

    /**
     * Only the batch goes into the arguments bundle; the listener is held in a plain field set
     * here.
     */
    public static BatchDetailsFragment newInstance(BatchData batchData, FilterListener filterListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BATCH_DATA_KEY_DET, batchData);
        BatchDetailsFragment fragment = new BatchDetailsFragment();
        fragment.setArguments(bundle);
        fragment.setFilterListener(filterListener);
        return fragment;
    }

    /**
     * A null batch leaves the views as inflated; otherwise the header is always drawn, and a
     * non-empty list also clears any filter state.
     */
    private void setDetailsData(BatchData dataBatch) {

        if (dataBatch != null) {
            updateBatchHeader(dataBatch);
            if (dataBatch.getBatch_details() != null && dataBatch.getBatch_details().size() > 0) {
                enableTransactionLayout(false);
                setDetailsListAdapter(dataBatch.getBatch_details());
            } else {
                showNoTransactionLayout(false);
            }
        }
    }

    private void setDetailsListAdapter(ArrayList<BatchDetailsData> batchDetailsDataList) {

        AdapterDetailBatch adpDetail = new AdapterDetailBatch(context, batchDetailsDataList);
        recyclerViewBatch.setAdapter(adpDetail);
    }

    /**
     * Each amount falls back to Constants.DEFAULT_AMOUNT when Utils.checkStringValue rejects it;
     * otherwise it goes through Utils.checkAmountIsNegativeSign before display.
     */
    private void setUpHeaderLayout(String totalAmount, String tipAmount, String feeAmount,
                                   String withOutFee, String withOutTip) {

        String totalAmnt = Utils.checkStringValue(totalAmount) ? Utils.checkAmountIsNegativeSign(totalAmount) : Constants.DEFAULT_AMOUNT;
        textViewTotalAmount.setText(totalAmnt);
        String tipAmnt = Utils.checkStringValue(tipAmount) ? Utils.checkAmountIsNegativeSign(tipAmount) : Constants.DEFAULT_AMOUNT;
        textViewTip.setText(tipAmnt);
        String feeAmnt = Utils.checkStringValue(feeAmount) ? Utils.checkAmountIsNegativeSign(feeAmount) : Constants.DEFAULT_AMOUNT;
        textViewFee.setText(feeAmnt);
        String withOutFeeAmnt =
                Utils.checkStringValue(withOutFee) ? Utils.checkAmountIsNegativeSign(withOutFee) : Constants.DEFAULT_AMOUNT;
        textViewWithOutFee.setText(withOutFeeAmnt);
        String withOutTipAmnt =
                Utils.checkStringValue(withOutTip) ? Utils.checkAmountIsNegativeSign(withOutTip) : Constants.DEFAULT_AMOUNT;
        textViewWithOutTip.setText(withOutTipAmnt);
    }

    /**
     * Expects batchDetailFilterList to be filled first; an empty list gives the filtered empty
     * message instead of rows.
     */
    private void showFilteredDataInRecycler(BatchData batchData) {
        if (batchDetailFilterList.size() > 0) {
            filterBatchData = batchData;
            enableTransactionLayout(true);
            enableTransactionHeader(true);
            updateBatchHeader(batchData);
            setDetailsListAdapter(batchDetailFilterList);
        } else {
            showNoTransactionLayout(true);
        }
    }

    /**
     * The texts are set only on the switch from GONE to VISIBLE, so a second call while the layout
     * is shown keeps the earlier message; filterData is kept.
     */
    private void showNoTransactionLayout(boolean isFilter) {
        if (transactionLinear.getVisibility() == View.VISIBLE) {
            transactionLinear.setVisibility(View.GONE);
        }
        if (noTransactionLayout.getVisibility() == View.GONE) {
            noTransactionLayout.setVisibility(View.VISIBLE);
            respMsgTxt.setText(getResources().getString(isFilter ? R.string.no_details_filter
                    : R.string.no_details_transaction));
            respDescriptionTxt.setText(getResources().getString(isFilter ?
                    R.string.no_details_filter_des :
                    R.string.no_details_transaction_des));
        }
        clearFilterData(false);
    }

    /**
     * The header takes its amounts from the given batch, which may be a filtered one, but falls
     * back to the unfiltered batch's profile name.
     */
    private void updateBatchHeader(BatchData batchData) {
        String batchNo = batchData.getBatch_number();
        String profileName = batchData.getProfile_name();
        if (!Utils.checkStringValue(profileName)) {
            // this.batchData must be non-null here, or this line throws.
            profileName = this.batchData.getProfile_name();
        }
        String totalAmnt = Utils.getFormattedDoubleNumber(batchData.getBatch_total());
        String tipAmnt = Utils.getFormattedDoubleNumber(batchData.getTip());
        String feeAmnt = Utils.getFormattedDoubleNumber(batchData.getFee());
        String withOutFeeAmnt = Utils.getFormattedDoubleNumber(batchData.getWithout_fee());
        String withOutTipAmnt = Utils.getFormattedDoubleNumber(batchData.getWithout_tip());
        textViewBatch.setText(new StringBuilder().append(
                        getResources().getString(R.string.batch)).append(" ")
                .append(Utils.checkStringValue(batchNo) ? batchNo : "1").toString());
        // The profile name is shown in upper case, or "-" when it is blank.
        textViewTrans.setText(Utils.checkStringValue(profileName) ? profileName.toUpperCase() : "-");
        setUpHeaderLayout(totalAmnt, tipAmnt, feeAmnt, withOutFeeAmnt, withOutTipAmnt);
    }

    /**
     * Drops every piece of filter state, shows the header again and redraws the original,
     * unfiltered batch.
     */
    public void closeFilterSelection() {
        clearFilterData(true);
        enableTransactionHeader(true);
        setDetailsData(batchData);
    }

    public BatchData getBatchData() {
        return batchData;
    }

    public ArrayList<BatchDetailsData> getBatchDetailFilterList() {
        return batchDetailFilterList;
    }

    /**
     * Throws if the arguments held no batch; isBatchDetailsDetailsAvailable needs the same.
     */
    public ArrayList<BatchDetailsData> getBatchDetailsData() {
        return batchData.getBatch_details();
    }

    public BatchData getFilterBatchData() {
        return filterBatchData;
    }

    public FilterData getFilterData() {
        return filterData;
    }

    public boolean isBatchDetailsDetailsAvailable() {
        return batchData.getBatch_details().size() > 0;
    }

    /**
     * True only when a filter was applied and its result has rows.
     */
    public boolean isFilterDataAvailable() {
        return batchDetailFilterList.size() > 0 && filterData != null;
    }

    /**
     * True when the empty layout is showing and no filtered rows are held.
     */
    public boolean isFilterDataIsEmpty() {
        return (noTransactionLayout.getVisibility() == View.VISIBLE)
                && (batchDetailFilterList.size() == 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_details, container, false);
        if (getArguments() != null)
            batchData = (BatchData) getArguments().getSerializable(BATCH_DATA_KEY_DET);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because getBatchFilterData and the adapters use this field, so filtering needs
        // the view to exist first.
        context = getActivity();

        transactionLinear = view.findViewById(R.id.abd_transactionLinear);
        transactionHeaderCard = view.findViewById(R.id.abd_transactionHeaderCard);
        textViewBatch = view.findViewById(R.id.abd_batch);
        textViewTrans = view.findViewById(R.id.abd_trans_id);
        textViewTotalAmount = view.findViewById(R.id.abd_tot_amount);
        textViewTip = view.findViewById(R.id.abd_val_tip);
        textViewFee = view.findViewById(R.id.abd_val_fee);
        textViewWithOutTip = view.findViewById(R.id.abd_val_with_out_tip);
        textViewWithOutFee = view.findViewById(R.id.abd_val_with_out_fee);
        recyclerViewBatch = view.findViewById(R.id.abd_summary_batch);
        noTransactionLayout = view.findViewById(R.id.abc_noTransactionLayout);
        respMsgTxt = view.findViewById(R.id.lnt_respMsgTxt);
        respDescriptionTxt = view.findViewById(R.id.lnt_respDescriptionTxt);
        tipAdjustLinear = view.findViewById(R.id.abd_tipAdjustLinear);
        withFeeTagTextView = view.findViewById(R.id.abd_fee_tv);
        withOutFeeTagTextView = view.findViewById(R.id.abd_with_out_fee_tv);

        CommonAppPreference preferences=new CommonAppPreference(getContext());
        // When the "trueCashDiscount" preference is on (default false), the fee labels read as
        // discount labels; the amounts are unchanged.
        boolean trueCashDiscount=preferences.getBoolean("trueCashDiscount",false);
        if (trueCashDiscount) {
            withFeeTagTextView.setText(getResources().getString((R.string.discount)));
            withOutFeeTagTextView.setText(getResources().getString(R.string.without_discount));
        }

        initRecycleView();
        // First draw uses the unfiltered batch from the arguments.
        setDetailsData(batchData);
    }

    /**
     * filterData must be non-null; it is stored even when no request follows. Order of checks:
     * untipped, then tipped, then card or transaction types, then tag alone. With untipped and
     * tipped both set, only the untipped request runs. If nothing matches, no request is sent and
     * the screen is unchanged.
     */
    public void setFilterData(DAO dao, FilterData filterData) {
        this.filterData = filterData;
        if (batchData != null) {
            if (batchData.getBatch_details() != null && batchData.getBatch_details().size() > 0) {

                boolean isFilerUntip = filterData.isUnTippedSelected();
                boolean isFilerTip = filterData.isTippedSelected();
                ArrayList<String> txnTypeList = filterData.getTxnList();
                ArrayList<String> cardTypeList = filterData.getCardList();
                String filerTag = filterData.getTagLabel();

                String profileData_id =
                        batchData.getProfileCode();

                // Lists are comma-joined, so ["A","B"] gives "A,B" and an empty list gives an
                // empty string.
                String txnTypes = TextUtils.join(",", txnTypeList).trim();
                String cardTypes = TextUtils.join(",", cardTypeList).trim();

                Utils.logPrint('E', "--filter-profileCode--" + profileData_id);
                Utils.logPrint('E', "--filter-isUnTippedSelected--" + isFilerUntip);
                Utils.logPrint('E', "--filter-isTippedSelected--" + isFilerTip);
                Utils.logPrint('E', "--filter-TxnType--" + txnTypes);
                Utils.logPrint('E', "--filter-CardType--" + cardTypes);
                Utils.logPrint('E', "--filter-tagLabel--" + filerTag);

                if (isFilerUntip) {
                    // Only this branch passes true, so only untipped results show the tip-adjust
                    // row; the tag label is always passed in the tip-type slot.
                    getBatchFilterData(dao, FILTER_UN_TIP, "", "", filerTag, profileData_id, true);
                } else if (isFilerTip) {
                    getBatchFilterData(dao, FILTER_TIP, "", "", filerTag, profileData_id, false);
                } else if (Utils.checkStringValue(txnTypes) || Utils.checkStringValue(cardTypes)) {
                    getBatchFilterData(dao, FILTER_CARD_TXN, cardTypes, txnTypes, filerTag, profileData_id, false);
                } else if (Utils.checkStringValue(filerTag)) {
                    getBatchFilterData(dao, ALL_TXN, "", "", filerTag, profileData_id, false);
                }
            } else {
                // A batch without rows skips the request and shows the unfiltered empty message.
                showNoTransactionLayout(false);
            }
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void stopScreenTimeOutThread() {
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread:Batch detail frag ");
        new ScreenTimeOut();
        // Stops the idle timer through the shared ScreenTimeOut instance.
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
    }
    /**
     * On an idle timeout the host activity finishes with RESULT_FIRST_USER.
     */
    @Override
    public void timeOut() {
        this.closePage(Activity.RESULT_FIRST_USER);
    }

    // Static entry point for SwitchingBatchCallBack.
    public static void invokeBatchFilterCallback(BatchDetailsFragment f, AlertDialog loaderDialog, boolean isFilerUntip, Object object) { f.onBatchFilterResult(loaderDialog, isFilerUntip, object); }
}
