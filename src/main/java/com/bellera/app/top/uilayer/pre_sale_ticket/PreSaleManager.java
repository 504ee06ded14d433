/*
 * Answers pre-sale questions for the UI from the local database and the pre-sale web service,
 * reporting back through StatusCallBack.getStatus. The feature checks and the local list loads run
 * a query in a BackgroundDBTask and deliver its result in onPostExecute, so the context passed in
 * must be an Activity. The filtered list is the one multi-step flow: getPreSaleListFilter picks
 * the tag's pending tickets, and getPreSaleListFilterStatus queries the server for them one at a
 * time. updateLocalDb writes settled results back, and getPreSaleListFilterFinal reloads the tag's
 * tickets and closes the loader. The field currentIndex carries the position through that chain.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.PreSaleTxnFetchModel;
import com.bellera.app.top.business.models.PreSaleTxnListModel;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class PreSaleManager {
    /**
     * Position in the pending list for the running status chain. getPreSaleListFilter resets it
     * and only updateLocalDb advances it. The whole instance shares it, so a second filter started
     * before the first finishes resets the same counter.
     */
    int currentIndex = 0;

    /**
     * Delivers a Boolean: the TransactionManager verdict on the stored TransactionInfo, or false
     * when the background step returns anything other than a Boolean.
     */
    public void isPreSaleEnabled(Context context, DAO dao, StatusCallBack statusCallBack) {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                TransactionInfo transactionInfoData = dao.getTransactionInfo();
                TransactionManager transactionManager = new TransactionManager(context);
                return transactionManager.isPreSaleEnabled(transactionInfoData);
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof Boolean) {
                    statusCallBack.getStatus((boolean) result);
                    return;
                } else {
                    statusCallBack.getStatus(false);
                }
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * Delivers a String naming which of pre-sale and send-payment-link are enabled, or "" when
     * neither is; for example pre-sale on and link off gives "PRE-SALE". A non-String result is
     * reported as the boolean false, so callers may receive either type.
     */
    public void isPreSaleAndSendPaymentLinkIsEnabled(Context context, DAO dao, StatusCallBack statusCallBack) {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                TransactionInfo transactionInfoData = dao.getTransactionInfo();
                TransactionManager transactionManager = new TransactionManager(context);
                // BOTH is checked first because the single-feature branches below would otherwise
                // catch the case where both features are on.
                if (transactionManager.isPreSaleEnabled(transactionInfoData) && transactionManager.isSentPaymentLinkEnabled(transactionInfoData)) {
                    return "BOTH";
                } else if (transactionManager.isPreSaleEnabled(transactionInfoData)) {
                    return "PRE-SALE";
                } else if (transactionManager.isSentPaymentLinkEnabled(transactionInfoData)) {
                    return "SEND PAYMENT LINK";
                } else {
                    return "";
                }
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof String) {
                    statusCallBack.getStatus((String) result);
                    return;
                } else {
                    statusCallBack.getStatus(false);
                }
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * Delivers true only when the stored Integration has a QR_CODE value that passes
     * Utils.checkStringValue and equals "1" ignoring case; a missing row or any other value gives
     * false.
     */
    public void isQREnabled(Context context, DAO dao, StatusCallBack callBack) {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                return dao.getIntegData();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof Integration) {
                    Integration integData = (Integration) result;
                    if (Utils.checkStringValue(integData.getQR_CODE())) {
                        callBack.getStatus(integData.getQR_CODE().equalsIgnoreCase("1"));
                    } else {
                        callBack.getStatus(false);
                    }
                } else {
                    callBack.getStatus(false);
                }
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * Delivers the stored AUTH_TOKEN only when QR is enabled by the same rule as isQREnabled; a
     * null dao, a missing Integration row or disabled QR gives the empty string.
     */
    public void getAuthToken(Context context, DAO dao, StatusCallBack statusCallBack) {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                if (dao != null) {
                    return dao.getIntegData();
                } else {
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof Integration) {
                    Integration integData = (Integration) result;
                    if (Utils.checkStringValue(integData.getQR_CODE())
                            && integData.getQR_CODE().equalsIgnoreCase("1")) {
                        statusCallBack.getStatus(integData.getAUTH_TOKEN());
                    } else {
                        statusCallBack.getStatus("");
                    }
                } else {
                    statusCallBack.getStatus("");
                }
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * Remote mode fetches the device's pre-sale list from the server behind a loader, and local
     * mode reads every stored ticket. Each finished path delivers an ArrayList, empty on any
     * failure. With no network, remote mode only shows an alert and never invokes the callback.
     */
    public void getPreSaleList(Context context, boolean isLocal, DAO dao, StatusCallBack statusCallBack) {
        if (!isLocal) {
            if (Utils.isNetWorkConnected()) {
                AlertDialog alertDialog = Utils.showLoader((Activity) context, "",
                        context.getResources().getString(R.string.please_wait_msg));

                ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
                NetworkCall networkCall = new NetworkCall();
                networkCall.getPreSaleTxnList(context, BaseActivity.getDeviceTPNNumber(), dao,
                        new RetrofitCallBack() {
                            @Override
                            public void onSuccess(int htttpCallFrom, Object response) {
                                // Dismissed first, so every branch below, including the catch,
                                // leaves the loader closed.
                                alertDialog.dismiss();
                                if (response instanceof Response) {
                                    Response<ResponseBody> data = (Response<ResponseBody>) response;
                                    if (data.body() != null) {
                                        // A read or parse error lands in the catch before the list
                                        // is filled, so the list delivered there is empty; this
                                        // includes Gson returning null for an empty body, which
                                        // makes getData throw.
                                        try {
                                            String res = data.body().string();
                                            Gson gson = new Gson();
                                            PreSaleTxnListModel paymentModel =
                                                    gson.fromJson(res, PreSaleTxnListModel.class);
                                            transactionList.clear();
                                            // A response with no data array delivers an empty list
                                            // rather than failing.
                                            if (paymentModel.getData() != null)
                                                transactionList.addAll(paymentModel.getData());
                                            statusCallBack.getStatus(transactionList);
                                            Utils.logPrint('I', "transactionList.size "+ transactionList.size());
                                        } catch (Exception ex) {
                                            statusCallBack.getStatus(transactionList);
                                            Utils.logPrint('E', Utils.stackTraceToString(ex));
                                        }
                                    } else {
                                        statusCallBack.getStatus(transactionList);
                                    }
                                } else {
                                    statusCallBack.getStatus(transactionList);
                                }
                            }

                            @Override
                            public void onFailure(int htttpCallFrom, Object throwable) {
                                // A network failure still delivers the empty list so the caller
                                // can finish, then shows the could-not-init toast.
                                alertDialog.dismiss();
                                statusCallBack.getStatus(transactionList);
                                SoftPosHelpers.showToast(context.getResources(),
                                        R.string.could_not_init_txn,
                                        context, Toast.LENGTH_SHORT);
                            }
                        });
            } else {
                Utils.showNetWorkNotAvailableAlert(context);
            }

        } else {
            // Local mode needs no network check; the loader stays up until the database read
            // finishes.
            AlertDialog alertDialog = Utils.showLoader((Activity) context, "",
                    context.getResources().getString(R.string.please_wait_msg));

            ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
            BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    return dao.getAllPreSaleTickets();
                }

                @Override
                public void onPostExecute(Object object) {
                    // Anything other than a List, such as null, leaves the list empty.
                    if (object instanceof List)
                        transactionList.addAll((List<PreSaleTicket>) object);
                    alertDialog.dismiss();
                    statusCallBack.getStatus(transactionList);
                }
            };
            backgroundDBTask.execute();
        }
    }

    /**
     * Only local mode does anything; with isLocal false the callback is never invoked. It loads
     * the chosen tag's tickets and keeps those whose response message is "Pending" in any case and
     * that pass SoftPosHelpers.logAndCheck. The server status check then starts from index 0.
     */
    public void getPreSaleListFilter(Context context, DAO dao, boolean isLocal, String tag,
                                     StatusCallBack statusCallBack) {
        if (isLocal) {
            AlertDialog alertDialog = Utils.showLoader((Activity) context, "",
                    context.getResources().getString(R.string.please_wait_msg));
            ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
            ArrayList<PreSaleTicket> transactionListFinal = new ArrayList<>();
            BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    return dao.fetchSpecifiedTagList(tag);
                }

                @Override
                public void onPostExecute(Object object) {
                    if (object instanceof List)
                        transactionList.addAll((List<PreSaleTicket>) object);
                    for (int i = 0; i < transactionList.size(); i++) {
                        PreSaleTicket preSaleTicket = transactionList.get(i);
                        String responseMessage = preSaleTicket.getResponseMessage();
                        if (SoftPosHelpers.logAndCheck("Status msg = ",
                                responseMessage, 'E', responseMessage)) {
                            if (responseMessage.equalsIgnoreCase("Pending")) {
                                transactionListFinal.add(preSaleTicket);
                            }
                        }
                    }
                    // Reset before the chain starts, since the counter keeps its last value from
                    // any earlier run.
                    currentIndex = 0;
                    getPreSaleListFilterStatus(context, dao, transactionListFinal, alertDialog, statusCallBack, tag);
                }
            };
            backgroundDBTask.execute();
        }
    }

    // Queries the server status of each pending ticket in turn (tracked by currentIndex),
    // then reloads the tag's list from the local database.
    private void getPreSaleListFilterStatus(Context context, DAO dao, ArrayList<PreSaleTicket> transactionList, AlertDialog alertDialog, StatusCallBack statusCallBack,
                                            String tag) {
        Utils.logPrint('E', "pre-sale-txn-" + transactionList.size());
        Utils.logPrint('E', "pre-sale-txn-i " + currentIndex);
        // The chain ends in getPreSaleListFilterFinal once currentIndex reaches the size; with
        // three pending tickets it queries indexes 0, 1 and 2 and reloads at index 3. An empty
        // list goes straight to the reload.
        if (transactionList.size() > 0) {
            if (currentIndex < transactionList.size()) {
                // Ticket, index and reference code are captured as locals so the asynchronous
                // callbacks work on this step's ticket.
                PreSaleTicket preSaleTxn = transactionList.get(currentIndex);
                int position = currentIndex;
                String invoice = transactionList.get(currentIndex).getRefCode();
                NetworkCall networkCall = new NetworkCall();
                networkCall.getPreSaleTxnStatus(context, BaseActivity.getDeviceTPNNumber(), transactionList.get(currentIndex).getRefCode(), dao,
                        new RetrofitUpdateCallBack() {
                            @Override
                            public void onSuccess(int htttpCallFrom, Object response) {
                                SoftPosHelpers.appendAndLog(new StringBuilder("pre-sale-txn-"), invoice, 'E');
                                Response<ResponseBody> data = (Response<ResponseBody>) response;
                                try {
                                    if (data.body() != null) {
                                        String res = data.body().string();
                                        Gson gson = new Gson();
                                        PreSaleTxnFetchModel paymentModel =
                                                gson.fromJson(res, PreSaleTxnFetchModel.class);
                                        // A settled status goes to updateLocalDb, which advances
                                        // the chain. An empty body, a null model or status, an
                                        // exception or a network failure instead stops the chain
                                        // here: the loader closes and the pending subset is
                                        // delivered, the remaining tickets are not queried and
                                        // nothing is reloaded from the database.
                                        if (paymentModel != null && paymentModel.getStatus() != null) {
                                            // Exceptions thrown synchronously by updateLocalDb,
                                            // such as from a null data object, are caught below
                                            // and also end the chain.
                                            updateLocalDb(context, dao, preSaleTxn, paymentModel, alertDialog, statusCallBack, position, tag, transactionList);
                                        } else {
                                            alertDialog.dismiss();
                                            statusCallBack.getStatus(transactionList);
                                        }
                                    } else {
                                        alertDialog.dismiss();
                                        statusCallBack.getStatus(transactionList);
                                    }
                                } catch (Exception ex) {
                                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                                    alertDialog.dismiss();
                                    statusCallBack.getStatus(transactionList);
                                }
                            }

                            @Override
                            public void onFailure(int htttpCallFrom, Object throwable) {
                                alertDialog.dismiss();
                                statusCallBack.getStatus(transactionList);
                            }

                            @Override
                            public void getCall(Call<ResponseBody> call) {
                            }
                        });
            } else {
                getPreSaleListFilterFinal(context, tag, statusCallBack, alertDialog, dao);
            }
        } else {
            getPreSaleListFilterFinal(context, tag, statusCallBack, alertDialog, dao);
        }
    }

    /**
     * Copies the server's result fields onto the stored ticket; paymentModel.getData() must be
     * non-null or the first line throws.
     */
    private void setDataIntoObject(PreSaleTicket preSaleTicket, PreSaleTxnFetchModel paymentModel) {
        preSaleTicket.setResponseMessage(paymentModel.getData().getResponseMessage());
        preSaleTicket.setTotalAmount(paymentModel.getData().getTotalAmount());
        preSaleTicket.setAmount(paymentModel.getData().getAmount());
        preSaleTicket.setTips(paymentModel.getData().getTips());
        preSaleTicket.setCustomFee(paymentModel.getData().getCustomFee());
        preSaleTicket.setLocalTax(paymentModel.getData().getLocalTax());
        preSaleTicket.setStateTax(paymentModel.getData().getStateTax());
        preSaleTicket.setCardType(paymentModel.getData().getCardType());
        preSaleTicket.setCardLast4Digit(paymentModel.getData().getCardLast4Digit());
        preSaleTicket.setTransactionNumber(paymentModel.getData().getTransactionNumber());
        preSaleTicket.setTransactionId(paymentModel.getData().getTransactionId());
        preSaleTicket.setBatchNumber(paymentModel.getData().getBatchNumber());
        preSaleTicket.setRrn(paymentModel.getData().getRrn());
        preSaleTicket.setResponseApprovalCode(paymentModel.getData().getResponseApprovalCode());
        preSaleTicket.setResponseCode(paymentModel.getData().getResponseCode());
    }

    private void updateLocalDb(Context context,
                               DAO dao,
                               PreSaleTicket preSale,
                               PreSaleTxnFetchModel paymentModel,
                               AlertDialog alertDialog,
                               StatusCallBack statusCallBack,
                               int position,
                               String tag,
                               ArrayList<PreSaleTicket> transactionList) {
        // responseMsg takes the top-level status, but only when the data object's response message
        // passes Utils.checkStringValue; otherwise it stays empty.
        String responseMsg = "";
        if (Utils.checkStringValue(paymentModel.getData().getResponseMessage())) {
            responseMsg = paymentModel.getStatus();
        }
        // An empty or "Pending" status means nothing has settled, so the ticket is skipped without
        // a database write and the next index is queried; for example status "Pending" at index 1
        // moves on to index 2.
        if (!Utils.checkStringValue(responseMsg) || responseMsg.equalsIgnoreCase("Pending")) {
            Utils.logPrint('E', "pre-sale-txn-else" + position + transactionList.size());
            currentIndex++;
            getPreSaleListFilterStatus(context, dao, transactionList, alertDialog, statusCallBack, tag);
        } else {
            // A settled status is written to the stored ticket found by reference code; if no
            // stored ticket matches, nothing is written but the chain still advances.
            BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    Utils.logPrint('E', "pre-sale-txn-doinbg");
                    PreSaleTicket preSaleTicket = dao.findPreSaleTicket(preSale.getRefCode());
                    if (preSaleTicket != null) {
                        setDataIntoObject(preSaleTicket, paymentModel);
                        dao.updatePreSaleTicket(preSaleTicket);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object object) {
                    Utils.logPrint('E', "pre-sale-txn-doinPostExecute" + position + transactionList.size());
                    // Advanced only after the write finishes, so the next query does not start
                    // while this update is running.
                    currentIndex++;
                    getPreSaleListFilterStatus(context, dao, transactionList, alertDialog, statusCallBack, tag);
                }
            };
            backgroundDBTask.execute();
        }
    }

    /**
     * Reloads the tag's tickets from the database so the caller sees any statuses the chain wrote,
     * then closes the loader opened by getPreSaleListFilter; alertDialog must be non-null. A
     * non-List result delivers an empty list.
     */
    public void getPreSaleListFilterFinal(Context context,
                                          String tag,
                                          StatusCallBack statusCallBack,
                                          AlertDialog alertDialog,
                                          DAO dao) {
        ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                return dao.fetchSpecifiedTagList(tag);
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof List) {
                    transactionList.addAll((List<PreSaleTicket>) object);
                }
                alertDialog.dismiss();
                statusCallBack.getStatus(transactionList);
            }
        };
        backgroundDBTask.execute();
    }
}
