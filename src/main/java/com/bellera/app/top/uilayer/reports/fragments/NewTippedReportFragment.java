/*
 * Shows a tipped batch report as a scrolling list of header and item rows, and can swap it for a
 * list filtered by tag that is fetched from the server. newInstance stores the with-fee and
 * without-fee batch data and the batch type in the argument Bundle. onCreateView reads them back,
 * and onViewCreated binds the views and renders them through setDetailsData, which rebuilds the
 * shared viewItemsModelArrayList and sets a new adapter. setFilterData resets the filter fields
 * and, for a non-empty tag, getFilterReports runs getTippedBatchReport; its callback either
 * renders the matching profiles or shows the empty-state layout. closeFilterSelection drops the
 * filter and re-renders the unfiltered data, and getBatchData prefers the filtered pair whenever
 * one is set.
 */
package com.bellera.app.top.uilayer.reports.fragments;

import ReportTypes.SpinBuffer;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.FilterData;
import com.bellera.app.top.business.models.batch_report.RPBatchData;
import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.business.models.batch_report.RPBatchSummaryData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.adapters.NewTipGroupAdapter;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.reports.TippedReportHeader;
import com.bellera.app.top.uilayer.reports.ViewItemsModel;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

public class NewTippedReportFragment extends Fragment {

    /**
     * getDefaultTagName returns this label in place of a blank tag or one equal to "unknown".
     */
    private final static String DEFAULT_TAG_LABEL = "NO TAG";
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them;
     * the two must stay in step.
     */
    private static final String BATCH_DATA_KEY_DET = "BATCH_DATA_KEY_DET";
    private static final String BATCH_DATA_WITHOUT_FEE_KEY_DET = "BATCH_DATA_WITHOUT_FEE_KEY_DET";
    private static final String BATCH_TYPE = "BATCH_TYPE";
    /**
     * Set from getActivity() in onViewCreated and null before that; the adapter and the toast in
     * the filter callback use it.
     */
    private Context context = null;
    private LinearLayout transactionLinear;
    private LinearLayout detailsListHeader;
    RecyclerView recyclerViewBatch;
    private LinearLayout noTransactionLayout;
    private AppCompatTextView respMsgTxt;
    private AppCompatTextView respDescriptionTxt;
    private DAO dao;
    /**
     * Read from the arguments; getFilterReports treats it as a closed batch only when it equals
     * "closedBatch", ignoring case.
     */
    private String batchType;
    private AppDatabase database;
    /**
     * Unfiltered pair taken from the arguments; closeFilterSelection and getBatchData fall back to
     * these once no filter pair is set.
     */
    private RPBatchData rpBatchData = null;
    private RPBatchData rpBatchDataWithOutFee = null;
    /**
     * Filtered pair; setFilterData replaces both with fresh empty objects before fetching, and the
     * fetch callback overwrites them with the profiles coded "01" and "02".
     */
    private RPBatchData rpBatchFilterData = null;
    private RPBatchData rpBatchFilterDataWithOutFee = null;
    private FilterData filterData = null;
    /**
     * Summary rows whose tags match the filter label, filled by setRpBatchFilterData and emptied
     * by setFilterData before each new filter.
     */
    private ArrayList<RPBatchSummaryData> filter_batch_summary_group = new ArrayList<>();
    private ArrayList<RPBatchSummaryData> filter_batch_summary_group_with_fee = new ArrayList<>();
    private ArrayList<BatchDetailsData> filter_batch_details = new ArrayList<>();
    private ArrayList<RPBatchData> rpBatchDataList = new ArrayList<>();
    /**
     * Rows the adapter displays; setDetailsData clears and refills this same list object on every
     * render.
     */
    private ArrayList<ViewItemsModel> viewItemsModelArrayList = new ArrayList<>();
    /**
     * Header and item rows for a filtered batch, appended by setRpBatchFilterDataObject and
     * emptied by setFilterData.
     */
    private ArrayList<ViewItemsModel> viewItemsModelArrayListWithFilter = new ArrayList<>();
    /**
     * Header objects are reused across renders, so each render overwrites the fields of an
     * instance that may already sit in a list.
     */
    private TippedReportHeader tippedReportHeader = new TippedReportHeader();
    private TippedReportHeader tippedReportHeaderWithFilter = new TippedReportHeader();
    private TippedReportHeader tippedReportHeaderWithOutFee = new TippedReportHeader();
    private TippedReportHeader tippedReportHeaderWithOutFeeWithFilter = new TippedReportHeader();


    /**
     * Nulling these makes getBatchData, isFilteredTippedReport, getFilterData and
     * getTippedType-based rendering fall back to the unfiltered state.
     */
    private void clearFilterData(boolean isClear) {
        rpBatchFilterData = null;
        rpBatchFilterDataWithOutFee = null;
        filterData = null;
    }//End of clearFilterData

    /**
     * Hides the empty-state layout only if it is currently VISIBLE, so it does nothing when the
     * layout is GONE or INVISIBLE.
     */
    private void enableTransactionLayout(boolean isVisible) {
        if (noTransactionLayout.getVisibility() == View.VISIBLE) {
            noTransactionLayout.setVisibility(View.GONE);
        }
    }//End of enableTransactionLayout

    public static String getDefaultTagName(final String tagName) {

        /*This method is used to get the default tag name as "NO TAG"
         * if the tag is not present or the tag is "unknown" */
        if (Utils.checkStringValue(tagName)) {
            // The comparison ignores case, so "UNKNOWN" or "Unknown" also map to the default
            // label, while any other accepted text is returned unchanged.
            if (tagName.equalsIgnoreCase("unknown")) {
                return DEFAULT_TAG_LABEL;
            }else {
                return tagName;
            }
        } else {
            return DEFAULT_TAG_LABEL;
        }
    }//End of getDefaultTagName


    /**
     * Subtracts before formatting, so the sign of the result survives; for 100.0 and 15.0 the
     * value 85.0 goes to Utils.getFormattedDoubleNumber.
     */
    private String getDifferenceAmountInString(Double totalAmount, Double secondAmount) {
        return Utils.getFormattedDoubleNumber(totalAmount - secondAmount);
    }

    /**
     * Adds getTotalFee over every row and returns 0.0 for an empty list; fees of 1.5 and 2.0 give
     * 3.5.
     */
    private double getFilterBatchTotalFee(ArrayList<RPBatchSummaryData> filter_batch_summary_group_with_fee) {
        double totalFee = 0.00d;
        for (int i = 0; i < filter_batch_summary_group_with_fee.size(); i++) {
            totalFee = totalFee + filter_batch_summary_group_with_fee.get(i).getTotalFee();
        }
        return totalFee;
    }

    /**
     * Adds getSum over every row in list order and returns 0.0 for an empty list.
     */
    private double getFilterBatchTotalSum(ArrayList<RPBatchSummaryData> sumsList) {
        double total = 0.00d;
        for (int i = 0; i < sumsList.size(); i++) {
            total = total + sumsList.get(i).getSum();
        }
        return total;
    }//End of getFilterBatchTotalSum

    /**
     * Adds getTotalTip over every row; tips of 4.0, 0.5 and 1.5 give 6.0.
     */
    private double getFilterBatchTotalTip(ArrayList<RPBatchSummaryData> filter_batch_summary_group) {
        double totalTips = 0.00d;
        for (int i = 0; i < filter_batch_summary_group.size(); i++) {
            totalTips = totalTips + filter_batch_summary_group.get(i).getTotalTip();
        }
        return totalTips;
    }//End of getFilterBatchTotalTip

    //To get the filter batch details number of transactions using the filter data
    private int getFilterBatchTotalTransactions(ArrayList<RPBatchSummaryData> filter_batch_summary_group) {
        // Counts add as ints, so rows with 3 and 4 transactions give 7, and an empty list gives 0.
        int transaction_no = 0;
        for (int i = 0; i < filter_batch_summary_group.size(); i++)
            transaction_no = transaction_no + filter_batch_summary_group.get(i).getTransaction_no();
        return transaction_no;
    }//End of getFilterBatchTotalTransactions

    private void getFilterReports(String tagLabel) {

        // checkStringValue is tested first so that equalsIgnoreCase only runs on a value Utils
        // accepts.
        boolean isCloseBatch = Utils.checkStringValue(batchType) && batchType.equalsIgnoreCase("closedBatch");
        String title = getContext().getResources().getString(R.string.report_filter_fetch);

        // The tipped type of the unfiltered data fills the batchType argument and the closed-batch
        // flag fills isOpenDate; the callback below runs only when getTippedBatchReport received
        // profiles with more than zero total transactions.
        getTippedBatchReport(getTippedType(), dao, isCloseBatch, title, tagLabel, new StatusCallBack() {
            @Override
            public void getStatus(Object statusObject) {
                try {
                    // A response of another shape, or a null profile list, throws here and lands
                    // in the catch, which logs it and shows the unable-to-fetch toast.
                    RPBatchProfiles rpBatchProfiles = (RPBatchProfiles) statusObject;
                    ArrayList<RPBatchData> profilesArrayList = new ArrayList<RPBatchData>(rpBatchProfiles.getBatch_profiles());

                    int transactionCount = 0;
                    int transactionCountWithoutFee = 0;

                    // Only codes "01" and "02" are kept; if a code appears twice the later profile
                    // wins, and its transaction count replaces the earlier one.
                    for (int i = 0; i < profilesArrayList.size(); i++) {
                        if (profilesArrayList.get(i).getProfileCode().equalsIgnoreCase("01")) {
                            rpBatchFilterData = profilesArrayList.get(i);
                            transactionCount = rpBatchFilterData.getTransaction_no();
                        } else if (profilesArrayList.get(i).getProfileCode().equalsIgnoreCase("02")) {
                            rpBatchFilterDataWithOutFee = profilesArrayList.get(i);
                            transactionCountWithoutFee = rpBatchFilterDataWithOutFee.getTransaction_no();
                        }
                    }//End of For loop

                    Utils.logPrint('E', "transactionCount::" + transactionCount);

                    // setFilterData already made both fields non-null empty objects, so the null
                    // checks alone cannot tell whether a profile arrived; the transaction counts
                    // decide whether anything is shown.
                    if ( (rpBatchFilterData != null && transactionCount > 0) || (rpBatchFilterDataWithOutFee != null && transactionCountWithoutFee > 0) ) {
                        setDetailsData(rpBatchFilterData, rpBatchFilterDataWithOutFee);
                    }else {
                        // Only the empty-state messages change here; the list adapter keeps
                        // whatever it last showed.
                        showNoTransactionLayout(true);
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    Toast.makeText(context, context.getString(R.string.unable_to_fetch_reports), Toast.LENGTH_LONG).show();
                }
            }
        });
    }//End of getFilterReports

    /**
     * Any exception is only logged, so the header can be left partly filled with values from an
     * earlier render.
     */
    private void getTippedReportObject(TippedReportHeader tippedReportHeaderData, String batchNumber, String profileName, String amount, String tip, String fee, String withOutFee, String withOutTip, String profileCode) {
        try {
            // The label is the batch string resource, a space, and the batch number, or "1" when
            // Utils.checkStringValue rejects the number.
            tippedReportHeaderData.setBatch(getResources().getString(R.string.batch) + " " + (Utils.checkStringValue(batchNumber) ? batchNumber : "1"));
            // The profile name is upper-cased for display, and "-" is used when it is rejected.
            tippedReportHeaderData.setProfileName((Utils.checkStringValue(profileName) ? profileName.toUpperCase() : "-"));
            tippedReportHeaderData.setTotalAmount(amount);
            tippedReportHeaderData.setTotalTip(tip);
            tippedReportHeaderData.setTotalFee(fee);
            tippedReportHeaderData.setTotalWithOutTip(withOutTip);
            tippedReportHeaderData.setTotalWithOutFee(withOutFee);
            tippedReportHeaderData.setProfileCode(profileCode);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }//End of Method getTippedReportObject

    /**
     * Vertical and not reversed; onViewCreated calls this before the first adapter is set.
     */
    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewBatch.setLayoutManager(linearLayoutManager);
    }

    /**
     * putSerializable requires Serializable values, so RPBatchData must implement it; either batch
     * argument may be null, and onCreateView then leaves that field null.
     */
    public static NewTippedReportFragment newInstance(RPBatchData rpBatchData,RPBatchData rpBatchDataWithOutFee,String batchType) {

        Bundle args = new Bundle();
        args.putSerializable(BATCH_DATA_KEY_DET, rpBatchData);
        args.putSerializable(BATCH_DATA_WITHOUT_FEE_KEY_DET, rpBatchDataWithOutFee);
        args.putSerializable(BATCH_TYPE,batchType);

        NewTippedReportFragment tippedReportFragment = new NewTippedReportFragment();
        tippedReportFragment.setArguments(args);
        return tippedReportFragment;
    }

    //To set the batch details transactions to the list view
    private void setDetailsData(RPBatchData rpBPData,RPBatchData rpBatchDataWithOutFee){
        viewItemsModelArrayList.clear();
        showNoTransactionLayout(false);
        if(rpBPData != null)
            setViewModelArrayList(rpBPData, tippedReportHeader);
        if(rpBatchDataWithOutFee != null)
            setViewModelArrayList(rpBatchDataWithOutFee, tippedReportHeaderWithOutFee);
        setDetailsGroupAdapterNew(viewItemsModelArrayList,"tip");
    }//End of setDetailsData

    /**
     * The tipped type always comes from the unfiltered data via getTippedType, and is "" when
     * neither unfiltered profile is set, even while a filter is shown.
     */
    private void setDetailsGroupAdapterNew(ArrayList<ViewItemsModel> tips,String type) {
        String tippedType = getTippedType();
        NewTipGroupAdapter adapter = new NewTipGroupAdapter(context,tips,tippedType,type);
        recyclerViewBatch.setAdapter(adapter);
    }

    /**
     * Collects the summary rows whose comma-separated tagValue contains tagLabel exactly, matching
     * case and spaces: "Bar,Patio" matches "Patio", but "Bar, Patio" yields " Patio", which does
     * not. The break stops a row from being added twice when the label repeats. Rows are scanned
     * only when the profile reports more than zero transactions, and any exception is only logged.
     */
    private void setRpBatchFilterData(String tagLabel, RPBatchData rpBatchFilterData, TippedReportHeader tippedReportHeader, ArrayList<RPBatchSummaryData> filter_batch_summary_group, RPBatchData rpBatchFilterDataWithOutFee) {
        try {
            //Check if the transaction number is greater than zero. Because to display only when the transaction exists
            if (rpBatchFilterData.getTransaction_no() > 0) {
                //To get the batch_summary_group from the already created batch and this batch summary group
                //is used as a filter data now in the if condition match with the selected tag value.
                ArrayList<RPBatchSummaryData> batch_sum_group = rpBatchFilterData.getBatch_summary_group();

                for (int i = 0; i < batch_sum_group.size(); i++) {
                    String tagValue = batch_sum_group.get(i).getTagValue();
                    if (Utils.checkStringValue(tagValue)) {
                        String[] splitTags = tagValue.split(",");
                        Utils.logPrint('E', "setRpBatchFilterData::" + Arrays.toString(splitTags));
                        for (String tag: splitTags) {
                            if (tag.equals(tagLabel)) {
                                filter_batch_summary_group.add(batch_sum_group.get(i));
                                break;
                            }
                        }
                    }
                }
            }
            // The list is not cleared here, so rows left from an earlier call also count;
            // setFilterData is where it is emptied.
            if (filter_batch_summary_group.size() > 0) {
                setRpBatchFilterDataObject(tippedReportHeader, rpBatchFilterData, filter_batch_summary_group, rpBatchFilterDataWithOutFee);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    //To set the filter tag details to the batch profile data object based on the filter batch summary data
    private void setRpBatchFilterDataObject(TippedReportHeader tippedReportHeader, RPBatchData rpBatchFilterData, ArrayList<RPBatchSummaryData> filter_batch_summary_group, RPBatchData rpBatchFilterDataWithOutFee) {
        // Totals pass through Utils.getDecimalFormatNumber before they are formatted for display.
        double totalSumFilter = Utils.getDecimalFormatNumber(getFilterBatchTotalSum(filter_batch_summary_group));

        double totalTipsFilter = Utils.getDecimalFormatNumber(getFilterBatchTotalTip(filter_batch_summary_group));
        double totalFeeFilter = Utils.getDecimalFormatNumber(getFilterBatchTotalFee(filter_batch_summary_group));

        String formatTip = BreakUpManager.getInstance().prepareDisplayAmount(totalTipsFilter);
        String formatFee = BreakUpManager.getInstance().prepareDisplayAmount(totalFeeFilter);

        //To get the amount to fees like updating "-/+"
        String differenceAmountTip = getDifferenceAmountInString(totalSumFilter, totalTipsFilter);
        String tipSymbol = Constants.DEFAULT_AMOUNT;

        if (Utils.checkStringValue(differenceAmountTip)) {
            tipSymbol = Utils.checkAmountIsNegativeSign(differenceAmountTip);
        }
        // The fee symbol is derived the same way, from the sum minus the fees.
        String differenceAmountFee = getDifferenceAmountInString(totalSumFilter, totalFeeFilter);
        String feeSymbol = Constants.DEFAULT_AMOUNT;
        if (Utils.checkStringValue(differenceAmountFee)) {
            feeSymbol = Utils.checkAmountIsNegativeSign(differenceAmountFee);
        }

        String batchTotalAmountString = BreakUpManager.getInstance().prepareDisplayAmount(totalSumFilter);
        String batchNumber = rpBatchFilterData.getBatch_number();
        String profileName = rpBatchFilterData.getProfile_name();
        String batchProfileCode = rpBatchFilterData.getProfileCode();

        // The without-fee object takes the batch metadata of the filtered profile and the matched
        // rows, so its transaction count becomes their total; rows with 3 and 4 give 7.
        rpBatchFilterDataWithOutFee.setTransaction_no(getFilterBatchTotalTransactions(filter_batch_summary_group));
        rpBatchFilterDataWithOutFee.setBatch_number(rpBatchFilterData.getBatch_number());
        rpBatchFilterDataWithOutFee.setProcessorData(rpBatchFilterData.getProcessorData());
        rpBatchFilterDataWithOutFee.setProfile_name(rpBatchFilterData.getProfile_name());
        rpBatchFilterDataWithOutFee.setTippedType(rpBatchFilterData.getTippedType());
        rpBatchFilterDataWithOutFee.setBatch_summary_group(filter_batch_summary_group);
        rpBatchFilterDataWithOutFee.setProfileCode(batchProfileCode);

        // feeSymbol fills the withOutFee parameter and tipSymbol fills withOutTip.
        getTippedReportObject(tippedReportHeader, batchNumber, profileName, batchTotalAmountString, formatTip, formatFee, feeSymbol, tipSymbol, batchProfileCode);

        // These rows go to the filtered list, not to viewItemsModelArrayList, which the adapter
        // shows.
        viewItemsModelArrayListWithFilter.add(new ViewItemsModel("Header", tippedReportHeader));
        viewItemsModelArrayListWithFilter.add(new ViewItemsModel("Item", filter_batch_summary_group));
    }//End of Method setRpBatchFilterDataObject

    /**
     * Formats the batch total, tip, fee, without-fee and without-tip amounts with
     * Utils.getFormattedDoubleNumber, fills the shared header, and appends rows only when the
     * summary group is non-empty; an empty group only hides the empty-state layout. A null summary
     * group throws here, since nothing catches it.
     */
    private void setViewModelArrayList(RPBatchData rpBatchData, TippedReportHeader tippedReportHeader) {
        String batchNumber = rpBatchData.getBatch_number();
        String profileName = rpBatchData.getProfile_name();
        String batchTotalAmountString = Utils.getFormattedDoubleNumber(rpBatchData.getBatch_total());
        String batchTotalTipAmountString = Utils.getFormattedDoubleNumber(rpBatchData.getTip());
        String batchTotalFeeAmountString = Utils.getFormattedDoubleNumber(rpBatchData.getFee());
        String batchTotalAmountWithoutFeeString = Utils.getFormattedDoubleNumber(rpBatchData.getWithout_fee());
        String batchTotalAmountWithoutTipString = Utils.getFormattedDoubleNumber(rpBatchData.getWithout_tip());
        String batchProfileCode = rpBatchData.getProfileCode();

        getTippedReportObject(tippedReportHeader, batchNumber, profileName, batchTotalAmountString, batchTotalTipAmountString, batchTotalFeeAmountString, batchTotalAmountWithoutFeeString, batchTotalAmountWithoutTipString,batchProfileCode);
        //To check if the size of the transaction is greater than zero before adding to view
        if (rpBatchData.getBatch_summary_group().size() > 0) {
            viewItemsModelArrayList.add(new ViewItemsModel("Header", tippedReportHeader));
            viewItemsModelArrayList.add(new ViewItemsModel("Item", rpBatchData.getBatch_summary_group()));
        } else {
            showNoTransactionLayout(false);
        }
    }//End of Method setViewModelArrayList

    /**
     * Changes visibility only when it differs from the request, and the texts are set only on the
     * GONE to VISIBLE step; an INVISIBLE layout is left alone. Exceptions, such as calls made
     * before onViewCreated binds the views, are logged and swallowed.
     */
    private void showNoTransactionLayout(boolean isOn) {
        try {
            if (isOn) {
                if (noTransactionLayout.getVisibility() == View.GONE) {
                    noTransactionLayout.setVisibility(View.VISIBLE);
                    respMsgTxt.setText(getResources().getString(R.string.no_tag_details_filter));
                    respDescriptionTxt.setText(getResources().getString(R.string.no_tag_details_filter_des));
                }
            } else {
                if (noTransactionLayout.getVisibility() == View.VISIBLE) {
                    noTransactionLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Sets the layout to GONE outside any try, so this must only run after onViewCreated has bound
     * the views.
     */
    public void closeFilterSelection() {
        clearFilterData(true);
        noTransactionLayout.setVisibility(View.GONE);
        //To set the off line details data to the views in the UI
        setDetailsData(rpBatchData,rpBatchDataWithOutFee);
    }//End of closeFilterSelection()

    //To get the BATCH DATA Based on the filter option selection
    public Pair<Object, Object> getBatchData() {

        Utils.logPrint('E', "rpBatchFilterData "+rpBatchFilterData);
        Utils.logPrint('E', "rpBatchFilterDataWithOutFee "+rpBatchFilterDataWithOutFee);
        Utils.logPrint('E', "rpBatchData "+rpBatchData);
        Utils.logPrint('E', "rpBatchDataWithOutFee "+rpBatchDataWithOutFee);

        if(rpBatchFilterData != null || rpBatchFilterDataWithOutFee != null){
            return Pair.create(rpBatchFilterData,rpBatchFilterDataWithOutFee);
        }else if (rpBatchData != null || rpBatchDataWithOutFee != null){
            return Pair.create(rpBatchData,rpBatchDataWithOutFee);
        }
        return null;
    }//End of getBatchData


    //To get the total number of transactions in a batch details
    public int getBatchTransactionCount() {
        if (rpBatchData != null) {
            return rpBatchData.getTransaction_no();
        } else {
            return 0;
        }
    }//End of getBatchTransactionCount

    //This method is used to get the instance of the Filter data
    public FilterData getFilterData() {
        return filterData;
    }

    /**
     * Shows a loader, then dismisses it as the first step of the callback; dismiss failures are
     * only logged so that the response is still handled. statusCallBack is invoked only for
     * RPBatchProfiles with more than zero total transactions, and a zero total shows the
     * empty-state layout instead.
     */
    public void getTippedBatchReport(String batchType, DAO dao, boolean isOpenDate, String title, String tagLabel, StatusCallBack statusCallBack) {
        final AlertDialog alertDialog = Utils.showLoader(getActivity(),title,getContext().getResources().getString(R.string.please_wait_msg));
        BatchManager.getTippedBatchData(getContext(), dao, batchType, isOpenDate, tagLabel, new BatchCallBack() {
            @Override
            public void getData(Object responseData) {
                try {
                    alertDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (NullPointerException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                try {
                    if (responseData instanceof RPBatchProfiles) {
                        RPBatchProfiles batchData = (RPBatchProfiles) responseData;
                        //To check if the total transactions are greater than zero to display the details else it show Empty layout
                        if (batchData.getTotal_transactions() > 0) {
                            statusCallBack.getStatus(batchData);
                        } else {
                            showNoTransactionLayout(true);
                        }
                    } else {
                        // Any other result is treated as a retrofit Response, and a different type
                        // throws into the catch below.
                        Response response = (Response) responseData;
                        if (response != null && response.errorBody() != null) {
                            // string() consumes the error body, which is then parsed with
                            // SpinBuffer; when its map has a "message" key, that text is shown in
                            // the toast.
                            String errorBody = response.errorBody().string();
                            SpinBuffer jsonObject = new SpinBuffer(errorBody);
                            if (jsonObject.map.containsKey("message")) {
                                String messageData = jsonObject.getString("message");
                                Toast.makeText(getActivity(), messageData, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();


                        } else {
                            Toast.makeText(getActivity(), getContext().getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // getContext() returns null once the fragment is detached, so the toast is
                    // skipped in that case while the error is still logged.
                    if (getContext() != null) {
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.unabletoparseresponse), Toast.LENGTH_SHORT).show();
                    }
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }

    /**
     * Prefers rpBatchData, falls back to rpBatchDataWithOutFee, and returns "" when both are null;
     * the filtered pair is never consulted.
     */
    public String getTippedType() {
        if(rpBatchData != null){
            return rpBatchData.getTippedType();
        }else if(rpBatchDataWithOutFee != null){
            return rpBatchDataWithOutFee.getTippedType();
        }else {
            return "";
        }
    }

    //To check if the filtering data is obtained using the web service returns true else false
    public boolean isFilteredTippedReport() {
        // Becomes true as soon as setFilterData runs, because it installs empty objects, and stays
        // true until closeFilterSelection, whatever the fetch returns.
        return rpBatchFilterData != null || rpBatchFilterDataWithOutFee != null;
    }//End of Method isFilteredTippedReport()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_tipped_report, container, false);

        // Without arguments, all three fields stay null and setDetailsData later renders an empty
        // list.
        if(getArguments() != null){
            rpBatchData = (RPBatchData) getArguments().getSerializable(BATCH_DATA_KEY_DET);
            rpBatchDataWithOutFee = (RPBatchData) getArguments().getSerializable(BATCH_DATA_WITHOUT_FEE_KEY_DET);

            // Read with getSerializable because newInstance stored the String with
            // putSerializable.
            batchType = (String) getArguments().getSerializable(BATCH_TYPE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // context and dao must be set before any filter fetch, since getFilterReports and its
        // callback use them.
        context = getActivity();
        database = AppDatabase.getDatabase(requireContext());
        dao = database.dao();

        transactionLinear = view.findViewById(R.id.abd_transactionLinear);
        detailsListHeader = view.findViewById(R.id.frd_detailsListHeader);
        //To list the batch details
        recyclerViewBatch = view.findViewById(R.id.tipped_report_recyclerview);
        recyclerViewBatch.setScrollbarFadingEnabled(true);

        //To display the no transaction details layout
        noTransactionLayout = view.findViewById(R.id.ftr_noTransactionLayout);
        respMsgTxt = view.findViewById(R.id.lnt_respMsgTxt);
        respDescriptionTxt = view.findViewById(R.id.lnt_respDescriptionTxt);

        // Views are bound first because setDetailsData touches noTransactionLayout and
        // recyclerViewBatch.
        initRecycleView();
        setDetailsData(rpBatchData, rpBatchDataWithOutFee);
    }

    /**
     * Clears the earlier filter state and installs empty filter objects before fetching;
     * filterData must not be null because getTagLabel is called on it. A tag label rejected by
     * Utils.checkStringValue shows the empty-state layout without a request.
     */
    public void setFilterData(FilterData filterData) {
        showNoTransactionLayout(false);
        viewItemsModelArrayListWithFilter.clear();
        filter_batch_summary_group.clear();
        filter_batch_summary_group_with_fee.clear();
        rpBatchFilterData = null;
        rpBatchFilterData = new RPBatchData();
        rpBatchFilterDataWithOutFee = null;
        rpBatchFilterDataWithOutFee = new RPBatchData();
        this.filterData = filterData;
        String tagLabel = filterData.getTagLabel();
        if (Utils.checkStringValue(tagLabel)) {
            getFilterReports(tagLabel);
        } else {
            showNoTransactionLayout(true);
        }
    }//End of setFilterData
}//End Of NewTippedReportFragment
