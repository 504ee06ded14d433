/*
 * Loads a tipped batch report and opens the report screen for it. getTippedBatchReport shows a
 * loader and asks BatchManager for the data. In the callback it dismisses the loader before
 * deciding: a profile with transactions launches UIBatchReportActivity through
 * intentToReportPageTipped. An empty profile, an error response or a handling exception shows a
 * toast and tells the ResponseListener through onFetchFail. The stored activity is shared by all
 * these steps for resources, toasts and starting the report screen.
 */
package com.bellera.app.top.uilayer.reports;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Response;

public class ReportManager {

    private Activity activity;

    /**
     * Set only by the two-argument constructor and notified by getTippedBatchReport on every
     * failure path.
     */
    private ResponseListener responseListener = null;
    public ReportManager(Activity activity, ResponseListener responseListener)
    {
        this.activity = activity;
        this.responseListener = responseListener;
    }

    public ReportManager(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Packs the profile, tip type and an open-or-closed batch marker into extras under fixed keys
     * and starts the report screen for a result; the context argument only builds the intent,
     * while the stored activity starts it.
     */
    private void intentToReportPageTipped(Context context, RPBatchProfiles trendModels,
                                          String reportType,boolean closedFlag)
    {
        Intent objIntent = new Intent(context,UIBatchReportActivity.class);
        objIntent.putExtra("intentBatchTipped",trendModels);
        objIntent.putExtra("tipType",reportType);
        if (closedFlag)
        {
            objIntent.putExtra("intentBatchType","closedBatch");
        }
        else
        {
            objIntent.putExtra("intentBatchType","openBatch");
        }

        // The result returns to the stored activity's onActivityResult tagged with request code 2.
        activity.startActivityForResult(objIntent, 2);
    }

    public void getTippedBatchReport(final String reportType,
                                     DAO dao,
                                     final boolean closeBatchFlag,
                                     String dateValue,
                                     String endBatch)
    {
        // The loader is shown before the fetch starts and is dismissed first thing in the
        // callback, whatever the outcome.
        final AlertDialog alertDialog = Utils.showLoader(activity,dateValue,activity.getResources().getString(R.string.please_wait_msg));
        BatchManager.getTippedBatchData(activity, dao, reportType, closeBatchFlag, endBatch, new BatchCallBack() {

            @Override
            public void getData(Object object) {
                // Dismiss errors are only logged, so the result is still handled and the listener
                // still notified.
                try {
                        alertDialog.dismiss();
                } catch ( IllegalArgumentException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch ( NullPointerException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }

                // Set right after each listener call, before code that can still throw, such as
                // the Response cast or reading the error body.
                boolean failNotified = false;
                try {
                    if(object instanceof RPBatchProfiles)
                    {
                        RPBatchProfiles rpBatchProfiles = (RPBatchProfiles) object;

                        // A profile reporting zero transactions counts as a failure: for example,
                        // total_transactions 0 gives onFetchFail and a no-transactions toast,
                        // while 3 opens the report.
                        if(rpBatchProfiles.getTotal_transactions()>0)
                        {
                            intentToReportPageTipped(activity,rpBatchProfiles,reportType,closeBatchFlag);
                        }
                        else
                        {
                            responseListener.onFetchFail();
                            failNotified = true;
                            Toast.makeText(activity,activity.getResources().getString(R.string.no_trans_report),Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Anything that is not a profile is treated as a Retrofit Response; a null
                        // object passes the cast and shows the unknown-error toast.
                        responseListener.onFetchFail();
                        failNotified = true;
                        Response txnDetailses = (Response) object;
                        if(txnDetailses != null && txnDetailses.errorBody()!=null) {
                            // The error body text is read once and parsed; its message entry, when
                            // present, becomes the toast text.
                            SpinBuffer SpinBuffer = new SpinBuffer(txnDetailses.errorBody().string());
                            if (SpinBuffer.values.containsKey("message")) {
                                String message = SpinBuffer.getString("message");
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity,
                                        activity.getResources().getString(R.string.unknown_error_occurred),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(activity,
                                    activity.getResources().getString(R.string.unknown_error_occurred),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception above lands here, including reading the error body.
                    // onFetchFail runs here only if it has not already run in this fetch.
                    if (!failNotified) {
                        responseListener.onFetchFail();
                    }
                    Toast.makeText(activity,activity.getResources().getString(R.string.unabletoparseresponse),Toast.LENGTH_SHORT).show();
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }
}
