/*
 * Fetches tip-adjust transaction details from the server. getTipAdjustDataFromServer checks
 * connectivity, shows a loader and hands a FetchResultCallback to getReprintRequest, which builds
 * a tipadjust request buffer and passes it to that callback. runTipAdjustFetch reaches the private
 * fetch, which posts the buffer with the stored tpn. The loader is dismissed before any result is
 * reported. The caller's StatusUpdateInterface then receives a parsed TransactionFetchModel, or
 * null on a network failure, a missing body or a parse error.
 */
package com.bellera.app.top.uilayer.tip_adjust.adjust_pager;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.webservice.FetchResultCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import androidx.appcompat.app.AlertDialog;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TipAdjustManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static TipAdjustManager tipAdjust;

    /**
     * Static entry to the private fetch. Its parameters are the ones given to FetchResultCallback,
     * plus the request object to send.
     */
    public static void runTipAdjustFetch(TipAdjustManager tipAdjustManager, Context context, DAO dao, CommonAppPreference commonAppPreference, AlertDialog loaderDialog, StatusUpdateInterface statusUpdateInterface, Object requestData) {
         tipAdjustManager.fetchTipAdjustData(context, dao, commonAppPreference, loaderDialog, statusUpdateInterface, requestData);

    }

    public static TipAdjustManager getInstance() {
        if (tipAdjust == null) {
            tipAdjust = new TipAdjustManager();
        }
        return tipAdjust;
    }

    /**
     * Builds the tip-adjust query: txnType "tipadjust", with batch number, invoice number and
     * masked PAN left empty, then passes it to the callback. If a put throws, the buffer filled so
     * far is still delivered, so the callback is reached on both paths.
     */
    private void getReprintRequest(StatusUpdateInterface statusUpdateInterface) {
        SpinBuffer spinBuffer = new SpinBuffer();
        try {
            spinBuffer.put("", "tpnBatchNumber");
           spinBuffer.put("tipadjust", "txnType");
           spinBuffer.put("", "invoiceNumber");
            spinBuffer.put("", "maskedPan");
            Utils.logPrint('I',"Req "+spinBuffer.toString());
            statusUpdateInterface.getData(spinBuffer);

        }catch (Exception execption){
            Utils.logPrint('E',Utils.stackTraceToString(execption));
            statusUpdateInterface.getData(spinBuffer);
        }
    }


    private void fetchTipAdjustData(Context context, final DAO dao, final CommonAppPreference commonAppPreference, final AlertDialog loaderDialog, final StatusUpdateInterface statusUpdateInterface, Object requestData) {
        // Only a SpinBuffer request is sent. Any other object returns here with no network call,
        // no callback and no loader dismissal.
        if (requestData instanceof SpinBuffer) {
            SpinBuffer spinBuffer = (SpinBuffer) requestData;
            new NetworkCall();
            // The tpn is read from preferences, defaulting to an empty string, and the buffer is
            // sent in its string form.
            NetworkCall.getInstance(context).getTxnDetailsApi(context, dao, commonAppPreference.getString("tpn", ""), spinBuffer.toString(), new RetrofitCallBack() {
                @Override
                public void onFailure(int requesttype, Object errorcode) {
                    // The loader is dismissed before reporting; any error there is only logged, so
                    // the callback below still runs.
                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    } catch (NullPointerException e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                    // A network failure reports null, the same signal used for every unusable
                    // response.
                    statusUpdateInterface.getData(null);
                }

                @Override
                public void onSuccess(int codes, Object response) {
                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    } catch (NullPointerException e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }

                    // Only a Retrofit Response with a non-null body is parsed: the body is read as
                    // a string and mapped by Gson to TransactionFetchModel. A read or parse error,
                    // a null body or any other response type reports null.
                    if (response instanceof Response) {
                        Response responseObject = (Response) response;
                        if (responseObject.body() != null) {
                            try {
                                Gson gson = new Gson();
                                String countryList = ((ResponseBody) responseObject.body()).string();
                                TransactionFetchModel transactionFetchModel = gson.fromJson(countryList, TransactionFetchModel.class);
                                statusUpdateInterface.getData(transactionFetchModel);
                            } catch (Exception e) {
                                statusUpdateInterface.getData(null);
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }

                        } else {
                            statusUpdateInterface.getData(null);
                        }

                    } else {
                        statusUpdateInterface.getData(null);
                    }

                }


            });
        }
    }

    /**
     * Entry point for fetching tip-adjust data. The context must be an Activity, because the
     * loader is shown on it. When offline, only a toast is shown and statusUpdateInterface is
     * never called.
     */
    public void getTipAdjustDataFromServer(Context context, DAO dao, StatusUpdateInterface statusUpdateInterface) {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        if (Utils.isNetWorkConnected()) {
            AlertDialog loaderDialog = Utils.showLoader((Activity) context, context.getString(R.string.fetching_trans), context.getResources().getString(R.string.please_wait_msg));
            getReprintRequest(new FetchResultCallback(this,context,dao,commonAppPreference,loaderDialog,statusUpdateInterface,3));
        } else {
            com.pelriren.softpos.SoftPosHelpers.showToast(context.getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
    }
}
