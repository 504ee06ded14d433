/*
 * Creates payment links and refreshes the status of links already sent, reporting results through
 * SendLinkInterface and StatusCallBack callbacks. To send a link, the code reads the auth token
 * from the DAO on a background task, checks connectivity, assigns a fresh invoice number and
 * fetches the portal base URL. It then builds the nested SpinBuffer request and posts it, turning
 * the response's "information" field or its first error message into a success or failure
 * callback. To refresh, it loads the tickets for a tag, keeps those marked "Pending" and checks
 * each one's status over the network in turn. The shared ticketIndex field drives this sequence,
 * and the DB row is rewritten for any ticket whose status is no longer pending. A final DB read is
 * then handed to the caller.
 */
package com.bellera.app.top.uilayer.send_link.business;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.PreSaleTxnFetchModel;
import com.bellera.app.top.business.models.send_link.SendLink;
import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.Fragments.ItemListManager;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.send_link.interfaces.SendLinkInterface;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SendLinkManager {

    /**
     * Cursor into the pending list during a status refresh. getSendLinkListFilter resets it to 0
     * and updateLocalDb advances it after each ticket. Two refreshes must not overlap on one
     * instance, because both would read and move this single index.
     */
    int ticketIndex = 0;

    /**
     * Entry point for sending a link. Every path ends in exactly one callback: it goes on to
     * sendPaymentLink only when the stored token is non-empty and the network is up; otherwise, or
     * on an exception, it calls onInvalidToken.
     */
    public void getAuthToken(Activity activity, Context context, FeeManager feeManager, SendLink sendLink, DAO dao, SendLinkInterface sendLinkInterface) {
        try {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Getting authToken").append(", ");
            }
            // The token arrives asynchronously. An empty string means either that no Integration
            // row exists or that its token is blank.
            getAuthToken(context, dao, new StatusCallBack() {
                @Override
                public void getStatus(Object result) {
                    if (result instanceof String) {
                        String authToken = (String) result;
                        // Connectivity is checked only after the token read returns, so an offline
                        // device still does the DB read before the alert is shown.
                        if (Utils.isNetWorkConnected()) {
                            if (Utils.checkStringValue(authToken)) {
                                if (Utils.isLogRequired()) {
                                    UICardPresentScreen.logCatList.append("Got authToken").append(", ");
                                }
                                sendPaymentLink(activity, context, feeManager, sendLink, authToken, dao, sendLinkInterface);
                            } else {
                                if (Utils.isLogRequired()) {
                                    UICardPresentScreen.logCatList.append("AuthToken empty").append(", ");
                                }
                                sendLinkInterface.onInvalidToken();
                            }
                        } else {
                            if (Utils.isLogRequired()) {
                                UICardPresentScreen.logCatList.append("Notwork not available").append(", ");
                            }
                            // An offline device shows the alert and also reports onInvalidToken,
                            // so the caller receives the same callback as for a missing token.
                            Utils.showNetWorkNotAvailableAlert(context);
                            sendLinkInterface.onInvalidToken();
                        }

                    } else {
                        if (Utils.isLogRequired()) {
                            UICardPresentScreen.logCatList.append("AuthToken object not found").append(", ");
                        }
                        sendLinkInterface.onInvalidToken();
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the lookup land here. Exceptions raised later
            // inside the callback are not covered by this catch.
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Exception received:").append(e.getMessage()).append(", ");
            }
            sendLinkInterface.onInvalidToken();
        }

    }

    /**
     * Reads the Integration record off the main thread and hands callBack either its AUTH_TOKEN or
     * "". The context is cast to Activity, so a non-Activity context throws ClassCastException. A
     * null dao yields "" rather than an error.
     */
    public void getAuthToken(Context context, DAO dao, StatusCallBack callBack) {

        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                if (dao != null) {
                    return dao.getIntegData();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object data) {
                // Anything other than an Integration, including null, collapses to "", so callers
                // only ever see a String.
                if (data instanceof Integration) {
                    Integration integration = (Integration) data;
                    if (Utils.checkStringValue(integration.getAUTH_TOKEN())) {
                        callBack.getStatus(integration.getAUTH_TOKEN());
                    } else {
                        callBack.getStatus("");
                    }
                } else {
                    callBack.getStatus("");
                }
            }
        }.execute();
    }

    /**
     * Tag values are currently sent unchanged.
     */
    private String getEncodedTagValue(String originalString) {
        return originalString;
    }

    private void getSendLinkListFilterStatus(Context context, DAO dao, ArrayList<PreSaleTicket> transactionList, AlertDialog alertDialog, StatusCallBack callBack, String tag) {
        // Called once per ticket. Each network reply either recurses through updateLocalDb with
        // ticketIndex advanced, or stops the walk early.
        Utils.logPrint('E', "pre-sale-txn-" + transactionList.size());
        Utils.logPrint('E', "pre-sale-txn-i " + ticketIndex);
        // Both the empty-list case and the past-the-end case finish the same way, by re-reading
        // the tag's tickets from the DB. For a list of 3, the calls run with ticketIndex 0, 1 and
        // 2, and the call with index 3 finishes.
        if (transactionList.size() > 0) {
            if (ticketIndex < transactionList.size()) {
                // The ticket, its position and its ref code are captured now, because ticketIndex
                // may change before the asynchronous reply arrives.
                PreSaleTicket preSaleTicket = transactionList.get(ticketIndex);
                int position = ticketIndex;
                String invoice = transactionList.get(ticketIndex).getRefCode();
                new NetworkCall().getPreSaleTxnStatus(context, BaseActivity.getDeviceTPNNumber(), transactionList.get(ticketIndex).getRefCode(), dao, new RetrofitUpdateCallBack() {
                    @Override
                    public void getCall(Call<ResponseBody> call) {

                    }

                    @Override
                    public void onSuccess(int flag, Object object) {
                        Utils.logPrint('E', "pre-sale-txn-" + invoice);
                        Response<ResponseBody> response = (Response<ResponseBody>) object;
                        try {
                            if (response.body() != null) {
                                // The body is parsed into PreSaleTxnFetchModel. Only a model with
                                // a non-null status moves the walk forward.
                                PreSaleTxnFetchModel responseModel = new Gson().fromJson(response.body
                                        ().string(), PreSaleTxnFetchModel.class);
                                if (responseModel != null && responseModel.getStatus() != null) {
                                    updateLocalDb(context, dao, preSaleTicket, responseModel, alertDialog, callBack, position, tag, transactionList);
                                } else {
                                    // A missing status, a missing body or a parse exception ends
                                    // the walk early. The caller then gets the in-memory pending
                                    // list instead of a fresh DB read, and tickets after this one
                                    // are not checked.
                                    alertDialog.dismiss();
                                    callBack.getStatus(transactionList);
                                }
                            } else {
                                alertDialog.dismiss();
                                callBack.getStatus(transactionList);
                            }
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                            alertDialog.dismiss();
                            callBack.getStatus(transactionList);
                        }
                    }

                    @Override
                    public void onFailure(int flag, Object object) {
                        // A network failure also ends the walk early and returns the in-memory
                        // pending list.
                        alertDialog.dismiss();
                        callBack.getStatus(transactionList);
                    }
                });
            } else {
                getSendLinkListFilterFinal(context, tag, callBack, alertDialog, dao);
            }
        } else {
            getSendLinkListFilterFinal(context, tag, callBack, alertDialog, dao);
        }
    }

    /**
     * Builds the request object from the current sale state kept in BaseActivity, the fee
     * settings, the SendLink form and the portal URL. Throughout, put takes the value first and
     * the key second. An exception partway through is logged, and the partly filled object is
     * still returned and sent.
     */
    private SpinBuffer getSendLinkRequest(FeeManager feeManager, SendLink sendLink, String portalUrl, Context applicationContext) {
        SpinBuffer requestModel = new SpinBuffer();
        SpinBuffer authModel = new SpinBuffer();
        SpinBuffer requestParamModel = new SpinBuffer();
        SpinBuffer notifyModel = new SpinBuffer();
        SpinBuffer preferencesModel = new SpinBuffer();
        SpinBuffer cusModel = new SpinBuffer();
        SpinBuffer customField = new SpinBuffer();
        // Each money value is scaled by 100 and rounded, so a string of "19.99" gives
        // 1998.9999999999998, which Math.round turns into 1999, sent as "1999".
        String actualAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getActualAmount()) * 100));
        String cardTotalAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getCardTotalAmount()) * 100));
        // The total fee comes from BreakUpManager instead of BaseActivity. It is converted to a
        // String and scaled the same way.
        String totalFee = String.valueOf(Math.round(Utils.getDoubleValue(String.valueOf(BreakUpManager.getInstance().getTotalFee())) * 100));
        String tipAmount = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getTipAmount()) * 100));
        String localTax = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getLocalTax()) * 100));
        String stateTax = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getStateTax()) * 100));
        String baseFee = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getBaseFee()) * 100));
        String tipFee = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getTipFee()) * 100));
        String localTaxFee = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getLocalTaxFee()) * 100));
        String stateTaxFee = String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getStateTaxFee()) * 100));

        // The item list, its totals and the cash discount value are read from preferences. They
        // are used further down only when all three are non-empty.
        CommonAppPreference appPreference = new CommonAppPreference(applicationContext);
        String itemsList = appPreference.getString("itemsList", "");
        String itemsListTotalData = appPreference.getString("itemsListTotalData", "");
        String cashDiscountValue = appPreference.getString("cashDiscountValue", "");

        try {
            // The invoice number set by sendPaymentLink just before this call becomes the
            // transaction reference.
            authModel.put(BaseActivity.getDeviceTPNNumber(), "merchantId");
            authModel.put(BaseActivity.getInvoiceNumber(), "transactionReferenceId");

            requestParamModel.putInt(1, "transactionType");
            requestParamModel.putBoolean("tipsInputPrompt", true);
            // Choosing the amount. With true cash discount on and the fee removed, the actual
            // amount is sent, plus a savings message if one is set. With the fee kept, the card
            // total is sent. With true cash discount off, the actual amount is always sent.
            if (feeManager.isTrueCashDiscountEnabled()) {
                if (BaseActivity.isFeeRemovedByMerchant()) {
                    requestParamModel.put(actualAmount, "amount");
                    if (Utils.checkStringValue(BaseActivity.getPrintSaveMsg())) {
                        requestParamModel.put(BaseActivity.getPrintSaveMsg(), "savingsMsg");
                    }
                } else {
                    requestParamModel.put(cardTotalAmount, "amount");
                }
            } else {
                requestParamModel.put(actualAmount, "amount");
            }
            requestParamModel.put("", "feeAmount");
            // calculateFee and feeRemoved are always opposites, both taken from the merchant's
            // fee-removal flag.
            requestParamModel.putBoolean("calculateFee", !BaseActivity.isFeeRemovedByMerchant());
            requestParamModel.put("", "feeLabel");
            requestParamModel.putBoolean("feeRemoved", BaseActivity.isFeeRemovedByMerchant());
            // The link's expiry in days and its reference come straight from the SendLink form.
            requestParamModel.putInt(sendLink.getExpiryDays(), "expiry");
            requestParamModel.put(sendLink.getReference(), "invoiceRefCode");
            requestParamModel.putBoolean("invoiceTxn", true);

            // Tax handling has three branches. With a fee available, fee type "4" and the fee
            // kept, the server calculates tax and the tax fields are blank. Otherwise, if the
            // merchant removed tax, explicit amounts are sent and calculateTax is false. In every
            // other case the server calculates tax.
            if (feeManager.feeIsAvailable() && feeManager.getFeeType().equalsIgnoreCase("4") && !BaseActivity.isFeeRemovedByMerchant()) {

                requestParamModel.putBoolean("calculateTax", true);
                requestParamModel.put("", "lTaxAmount");
                requestParamModel.put("", "lTaxLabel");
                requestParamModel.put("", "gTaxAmount");
                requestParamModel.put("", "gTaxLabel");

            } else {
                if (BaseActivity.isTaxRemovedByMerchant()) {
                    requestParamModel.putBoolean("calculateTax", false);

                    // A tax amount and its label go out only when Utils.isValidAmount accepts the
                    // cents string. The matching per-tax fee is added only when it is accepted
                    // too. Otherwise the amount and label are sent blank.
                    if (Utils.isValidAmount(localTax)) {
                        requestParamModel.put(localTax, "lTaxAmount");
                        requestParamModel.put(BaseActivity.getLocalTaxLabel(), "lTaxLabel");
                        if (Utils.isValidAmount(localTaxFee)) {
                            requestParamModel.put(localTaxFee, "lTaxFee");
                        }

                    } else {
                        requestParamModel.put("", "lTaxAmount");
                        requestParamModel.put("", "lTaxLabel");
                    }

                    if (Utils.isValidAmount(stateTax)) {
                        requestParamModel.put(stateTax, "gTaxAmount");
                        requestParamModel.put(BaseActivity.getStateTaxLabel(), "gTaxLabel");
                        if (Utils.isValidAmount(stateTaxFee)) {
                            requestParamModel.put(stateTaxFee, "gTaxFee");
                        }

                    } else {
                        requestParamModel.put("", "gTaxAmount");
                        requestParamModel.put("", "gTaxLabel");
                    }
                } else {
                    requestParamModel.putBoolean("calculateTax", true);
                    requestParamModel.put("", "lTaxAmount");
                    requestParamModel.put("", "lTaxLabel");
                    requestParamModel.put("", "gTaxAmount");
                    requestParamModel.put("", "gTaxLabel");
                }
            }

            // Under true cash discount, the discount value sent is the scaled total fee from
            // BreakUpManager.
            if (feeManager.isTrueCashDiscountEnabled()) {
                String tF = String.valueOf(Math.round((Utils.getDoubleValue(baseFee) + Utils.getDoubleValue(tipFee) + Utils.getDoubleValue(localTaxFee) + Utils.getDoubleValue(stateTaxFee)) * 100));
                requestParamModel.put(totalFee, "discountValue");
            }


            // Each of the three reference tags is added as its own nested object, and only when
            // both its label and its value are non-empty. A tag with just one of the two is left
            // out.
            if (Utils.checkStringValue(BaseActivity.getTagLabel1()) && Utils.checkStringValue(BaseActivity.getTagValue1())) {
                SpinBuffer txRefTagModel1 = new SpinBuffer();
                txRefTagModel1.put(BaseActivity.getTagLabel1(), "tagLabel");
                txRefTagModel1.put(getEncodedTagValue(BaseActivity.getTagValue1()), "tagValue");
                requestParamModel.put(txRefTagModel1, "txReferenceTag1");
            }
            if (Utils.checkStringValue(BaseActivity.getTagLabel2()) && Utils.checkStringValue(BaseActivity.getTagValue2())) {
                SpinBuffer txRefTagModel2 = new SpinBuffer();
                txRefTagModel2.put(BaseActivity.getTagLabel2(), "tagLabel");
                txRefTagModel2.put(getEncodedTagValue(BaseActivity.getTagValue2()), "tagValue");
                requestParamModel.put(txRefTagModel2, "txReferenceTag2");
            }
            if (Utils.checkStringValue(BaseActivity.getTagLabel3()) && Utils.checkStringValue(BaseActivity.getTagValue3())) {
                SpinBuffer txRefTagModel3 = new SpinBuffer();
                txRefTagModel3.put(BaseActivity.getTagLabel3(), "tagLabel");
                txRefTagModel3.put(getEncodedTagValue(BaseActivity.getTagValue3()), "tagValue");
                requestParamModel.put(txRefTagModel3, "txReferenceTag3");
            }


            // The server is told to report the outcome by POST to the portal's invoice-update
            // path, with the V2 auth header. SMS and redirect notices are turned off, and their
            // fields are blank.
            notifyModel.putBoolean("notifyBySMS", false);
            notifyModel.put("", "mobileNumber");
            notifyModel.putBoolean("notifyByPOST", true);

            notifyModel.put(ApiPath.getV2PortalAuthHeader(), "authHeader");
            notifyModel.put(portalUrl + ApiPath.getUpdateInvoice(), "postAPI");

            notifyModel.putBoolean("notifyByRedirect", false);
            notifyModel.put("", "returnUrl");
            notifyModel.put("", "failureUrl");
            notifyModel.put("", "cancelUrl");

            // These flags ask for a payment link with AVS verification and an e-receipt, and no
            // e-receipt prompt. Only the email and mobile number from the form identify the
            // customer.
            preferencesModel.putInt(1, "integrationType");
            preferencesModel.putBoolean("avsVerification", true);
            preferencesModel.putBoolean("eReceipt", true);
            preferencesModel.putBoolean("sendPaymentLink", true);

            preferencesModel.putBoolean("eReceiptInputPrompt", false);

            preferencesModel.put("", "customerName");
            preferencesModel.put(sendLink.getEmail(), "customerEmail");
            preferencesModel.put(sendLink.getPhoneNumber(), "customerMobile");

            cusModel.put("", "logoUrl");
            cusModel.put("", "themeColor");
            cusModel.put(sendLink.getDescription(), "description");
            cusModel.put("", "payNowButtonText");
            cusModel.put("", "buttonColour");
            cusModel.put("", "cancelButtonText");

            // The five sub-objects are attached under their top-level keys. customField is added
            // afterwards so that item details can go into it first.
            requestModel.put(authModel, "merchantAuthentication");
            requestModel.put(requestParamModel, "transactionRequest");
            requestModel.put(notifyModel, "notificationOption");
            requestModel.put(preferencesModel, "preferences");
            requestModel.put(cusModel, "personalization");

            // Item details are built only when all three preference strings are present and the
            // ItemListManager result is non-null. customField is still attached when it stays
            // empty.
            if (Utils.checkStringValue(itemsList) && Utils.checkStringValue(itemsListTotalData) && Utils.checkStringValue(cashDiscountValue)) {
                SpinBuffer itemDetails = ItemListManager.getInstance().getItemsListObjectForSignUpload(itemsList, itemsListTotalData, cashDiscountValue);
                if (itemDetails != null) {
                    customField.put(itemDetails, NetWorkConstants.itemDetails);
                }
            }
            requestModel.put(customField, "customField");
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        return requestModel;
    }


    /**
     * Turns the portal URL into the request body, shows a progress dialog and posts the link.
     * object must be a String. Any other type throws ClassCastException, which is caught below and
     * reported as send_link_fail_resp.
     */
    private void dispatchSendPaymentLink(FeeManager feeManager, SendLink sendLink, Context context, Activity activity, NetworkCall networkCall, String authToken, SendLinkInterface sendLinkInterface, Object object) {
        try {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Send link api calling").append(", ");
            }
            String sendLinkRequestModel = getSendLinkRequest(feeManager, sendLink, (String) object, context).toString();

            // The dialog is closed in both network callbacks before the interface is notified.
            ProgressDialog txnProgressDialog = new ProgressDialog(context);
            txnProgressDialog.initDialog(activity, context);
            txnProgressDialog.setDialogMessage(context.getResources().getString(R.string.SENDING_TRANSACTION));
            // networkCall was created in sendPaymentLink. Its postSendLink is given the auth token
            // and the serialized request.
            networkCall.postSendLink(context, authToken, sendLinkRequestModel, new RetrofitCallBack() {
                @Override
                public void onFailure(int flag, Object object) {
                    txnProgressDialog.closeProgressDialog();
                    if (object != null) {
                        try {

                            sendLinkInterface.onSendLinkFailure(context.getResources()
                                    .getString(R.string.send_link_fail_resp));
                        } catch (Exception e) {
                            sendLinkInterface.onSendLinkFailure(context.getResources()
                                    .getString(R.string.send_link_fail_resp));
                        }
                    } else {
                        sendLinkInterface.onSendLinkFailure(context.getResources()
                                .getString(R.string.send_link_fail_resp));
                    }
                }

                @Override
                public void onSuccess(int flag, Object object) {
                    txnProgressDialog.closeProgressDialog();
                    if (object != null) {
                        Response<ResponseBody> response = (Response<ResponseBody>) object;
                        try {
                            if (response.body() != null) {
                                // On success, the body's "information" string is the result. An
                                // empty or missing value is reported as a failure with an empty
                                // message.
                                SpinBuffer sendLinkResponse = new SpinBuffer(response.body().string());
                                String information = sendLinkResponse.optString("information", "");
                                if (Utils.checkStringValue(information)) {
                                    sendLinkInterface.onSendLinkSuccess(information);
                                } else {
                                    sendLinkInterface.onSendLinkFailure("");
                                }

                            } else {
                                // With no normal body, the error body is read. The message of the
                                // first entry in its "errors" array is used when present.
                                // Otherwise the generic send_link_fail_resp text is reported.
                                if (response.errorBody() != null) {
                                    try {
                                        SpinBuffer errorJsonObject = new SpinBuffer(response
                                                .errorBody().string());
                                        SpinBuffer errorMessageObject;
                                        Utils.logPrint('E', "response" + errorJsonObject.toString());
                                        DailyStatus errorsArray = null;
                                        // opt may return any type, so only a DailyStatus is
                                        // treated as the error list. Any other value falls through
                                        // to the generic message.
                                        Object errorsObject = errorJsonObject.opt("errors");
                                        if (errorsObject instanceof DailyStatus)
                                        {
                                            errorsArray = (DailyStatus) errorsObject;
                                        }
                                        if (errorsArray != null && errorsArray.items.size()>0) {
                                            Object firstError = errorsArray.get(0);
                                            errorMessageObject = firstError instanceof SpinBuffer ?(SpinBuffer) firstError : null;
                                            String errorMessage = errorMessageObject.optString("message", "");
                                            Utils.logPrint('E', "errorMessage" + errorMessage);
                                            if (Utils.checkStringValue(errorMessage)) {
                                                sendLinkInterface.onSendLinkFailure(errorMessage);
                                            } else {
                                                sendLinkInterface.onSendLinkFailure(context.getResources()
                                                        .getString(R.string.send_link_fail_resp));
                                            }
                                        } else {
                                            sendLinkInterface.onSendLinkFailure(context.getResources()
                                                    .getString(R.string.send_link_fail_resp));
                                        }

                                    } catch (Exception e) {
                                        sendLinkInterface.onSendLinkFailure(context.getResources()
                                                .getString(R.string.send_link_fail_resp));
                                    }
                                } else {
                                    // A response with neither a body nor an error body is reported
                                    // as could_not_init_txn. So are a null response and an
                                    // exception while reading the body.
                                    sendLinkInterface.onSendLinkFailure(context.getResources()
                                            .getString(R.string.could_not_init_txn));
                                }
                            }
                        } catch (Exception e) {
                            sendLinkInterface.onSendLinkFailure(context.getResources()
                                    .getString(R.string.could_not_init_txn));
                        }
                    } else {
                        sendLinkInterface.onSendLinkFailure(context.getResources()
                                .getString(R.string.could_not_init_txn));
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions thrown before the request is posted, such as while building it or opening
            // the dialog, are reported as send_link_fail_resp.
            sendLinkInterface.onSendLinkFailure(context.getResources().getString(R.string.send_link_fail_resp));
        }
    }

    /**
     * A new 9-digit invoice number is stored before each send, so every link gets its own
     * transaction reference. It is then read back by getSendLinkRequest.
     */
    private void sendPaymentLink(Activity activity, Context context, FeeManager feeManager, SendLink sendLink, String authToken, DAO dao, SendLinkInterface sendLinkInterface) {
        BaseActivity.setInvoiceNumber(Utils.get9DigitRandomNumber());
        // This instance is kept for the post. The portal URL fetch below uses a separate
        // NetworkCall, and its result is passed on as object.
        NetworkCall networkCall = new NetworkCall();
        // the callback receives the portal base url
        new NetworkCall().getPortalBaseUrl(context, dao, object -> dispatchSendPaymentLink(feeManager, sendLink, context, activity, networkCall, authToken, sendLinkInterface, object));
    }

    public void getFilteredListFromWebService(String tag) {

    }

    /**
     * When isFromWebService is true, all stored send links are loaded from the DAO behind a loader
     * and returned as a list, which is empty if the DAO returns no List. When it is false, the
     * only action is an offline alert, and callBack is not called.
     */
    public void getSendLinkList(Context context, boolean isFromWebService, DAO dao, StatusCallBack callBack) {
        if (isFromWebService) {
            AlertDialog alertDialog = Utils.showLoader((Activity) context, "", context
                    .getResources().getString(R.string.please_wait_msg));
            ArrayList<Object> transactionList = new ArrayList<>();
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    return dao.getAllSendPaymentLinks();
                }

                @Override
                public void onPostExecute(Object data) {
                    // The loader is dismissed and the callback fires even when the DAO returns
                    // something other than a List.
                    if (data instanceof List) {
                        transactionList.addAll((Collection<?>) data);
                    }
                    alertDialog.dismiss();
                    callBack.getStatus(transactionList);
                }
            }.execute();
        } else {
            if (!Utils.isNetWorkConnected()) {
                Utils.showNetWorkNotAvailableAlert(context);
            }
        }
    }

    /**
     * Starts a status refresh for one tag. Only tickets whose response message is "Pending",
     * compared ignoring case, are sent to the sequential network check. When isFromWebService is
     * false, nothing happens and callBack is never invoked.
     */
    public void getSendLinkListFilter(Context context, DAO dao, boolean isFromWebService, String tag, StatusCallBack callBack) {
        if (isFromWebService) {
            AlertDialog alertDialog = Utils.showLoader((Activity) context, "", context
                    .getResources().getString(R.string.please_wait_msg));
            ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {

                    return dao.fetchSpecifiedTagList(tag);
                }

                @Override
                public void onPostExecute(Object data) {
                    if (data != null && data instanceof List) {
                        transactionList.addAll((List<PreSaleTicket>) data);
                    }
                    ArrayList<PreSaleTicket> filterList = new ArrayList<>();
                    for (int i = 0; i < transactionList.size(); i++) {
                        PreSaleTicket ticket = transactionList.get(i);
                        String statusMsg = ticket.getResponseMessage();
                        Utils.logPrint('E', "Status msg = " + statusMsg);
                        if (Utils.checkStringValue(statusMsg) && statusMsg.equalsIgnoreCase("Pending")) {
                            filterList.add(ticket);
                        }
                    }
                    // The index is reset after filtering and before the walk starts, so each
                    // refresh begins at the first pending ticket.
                    ticketIndex = 0;
                    getSendLinkListFilterStatus(context, dao, filterList, alertDialog, callBack, tag);
                }
            }.execute();
        }
    }

    /**
     * Re-reads the tag's tickets after every status update has been written, dismisses the loader
     * and returns the fresh list. A non-List result gives an empty list.
     */
    public void getSendLinkListFilterFinal(Context context, String tag, StatusCallBack callBack, AlertDialog alertDialog, DAO dao) {
        ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {

                return dao.fetchSpecifiedTagList(tag);
            }

            @Override
            public void onPostExecute(Object data) {
                if (data != null && data instanceof List) {
                    transactionList.addAll((List<PreSaleTicket>) data);
                }
                alertDialog.dismiss();
                callBack.getStatus(transactionList);
            }
        }.execute();
    }


    /**
     * Copies the fetched amounts, tax, card details, identifiers and response codes onto the
     * ticket. It assumes responseModel.getData() is non-null.
     */
    private void setDataIntoObject(PreSaleTicket preSale, PreSaleTxnFetchModel responseModel) {

        preSale.setResponseMessage(responseModel.getData().getResponseMessage());

        preSale.setTotalAmount(responseModel.getData().getTotalAmount());
        preSale.setAmount(responseModel.getData().getAmount());
        preSale.setTips((responseModel.getData().getTips()));
        preSale.setCustomFee(responseModel.getData().getCustomFee());
        preSale.setLocalTax(responseModel.getData().getLocalTax());
        preSale.setStateTax(responseModel.getData().getStateTax());

        preSale.setCardType(responseModel.getData().getCardType());
        preSale.setCardLast4Digit(responseModel.getData().getCardLast4Digit());

        preSale.setTransactionNumber(responseModel.getData().getTransactionNumber());
        preSale.setTransactionId(responseModel.getData().getTransactionId());
        preSale.setBatchNumber(responseModel.getData().getBatchNumber());
        preSale.setRrn(responseModel.getData().getRrn());
        preSale.setResponseApprovalCode(responseModel.getData().getResponseApprovalCode());
        preSale.setResponseCode(responseModel.getData().getResponseCode());
    }

    /**
     * Decides whether to persist one fetched status, then advances ticketIndex and resumes the
     * walk. The status is read only when the data's response message is non-empty. An empty
     * message leaves statusMsg blank, and the ticket is then skipped without a DB write.
     */
    private void updateLocalDb(Context context, DAO dao, PreSaleTicket preSale, PreSaleTxnFetchModel responseModel, AlertDialog alertDialog, StatusCallBack callBack, int position, String tag, ArrayList<PreSaleTicket> transactionList) {
        String statusMsg = "";
        if (Utils.checkStringValue(responseModel.getData().getResponseMessage())) {
            statusMsg = responseModel.getStatus();

        }
        // The DB is written only for a status other than "Pending". Tickets that are still pending
        // are skipped.
        if (Utils.checkStringValue(statusMsg) && !statusMsg.equalsIgnoreCase("Pending")) {
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    Utils.logPrint('E', "pre-sale-txn-doinbg");
                    // The stored row is looked up again by ref code on the background thread and
                    // updated in place. A missing row is skipped without error.
                    PreSaleTicket p = dao.findPreSaleTicket(preSale.getRefCode());
                    if (p != null) {
                        setDataIntoObject(p, responseModel);
                        dao.updatePreSaleTicket(p);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object data) {
                    Utils.logPrint('E', "pre-sale-txn-doinPostExecute" + position + transactionList.size());
                    // The index advances only after the DB write finishes, so the next network
                    // check never overlaps this update.
                    ticketIndex++;
                    getSendLinkListFilterStatus(context, dao, transactionList, alertDialog, callBack, tag);
                }
            }.execute();
        } else {
            Utils.logPrint('E', "pre-sale-txn-else" + position + transactionList.size());
            // The index advances the same way when nothing is written, so the walk never stalls on
            // a pending ticket.
            ticketIndex++;
            getSendLinkListFilterStatus(context, dao, transactionList, alertDialog, callBack, tag);
        }
    }

    public void isSendLinkEnabled(Context context, StatusCallBack callBack) {
    }

    // Static entry point for DispatchingCallBack.
    public static void dispatchSendPaymentLink(SendLinkManager m, FeeManager feeManager, SendLink sendLink, Context context, Activity activity, NetworkCall networkCall, String authToken, SendLinkInterface sendLinkInterface, Object portalBaseUrl) { m.dispatchSendPaymentLink(feeManager, sendLink, context, activity, networkCall, authToken, sendLinkInterface, portalBaseUrl); }
}
