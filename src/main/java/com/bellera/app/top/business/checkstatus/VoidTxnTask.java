package com.bellera.app.top.business.checkstatus;

import android.content.Context;

import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Voids the transaction found unanswered by the status check: sends a void for the RRN, date and
 * time, txn code and TPN held in BaseActivity, with the auth token of the stored integration. An
 * approved void ("00") marks the transaction voided; anything else is reported as VOID_FAIL.
 */
final class VoidTxnTask implements Runnable {
    private final StatusCheckManager manager;
    private final DAO dao;
    private final Context context;

    VoidTxnTask(StatusCheckManager manager, DAO dao, Context context) {
        this.manager = manager;
        this.dao = dao;
        this.context = context;
    }

    @Override
    public void run() {
        Integration integration = dao.getIntegData();
        String authToken = integration != null ? integration.getAUTH_TOKEN() : "";
        String dateTime = (BaseActivity.getCurrentDate() + BaseActivity.getCurrentTime()).replace("-", "").replace(":", "").replace(" ", "");
        VoidTxnRequest request = new VoidTxnRequest(new VoidTxnRequest.TxDetail(BaseActivity.getTxnCode(), dateTime, BaseActivity.getDeviceTPNNumber()),
                new VoidTxnRequest.DeviceInfo(1), new VoidTxnRequest.ResponseData(BaseActivity.getRRNCode()));
        String requestData = new Gson().toJson(request);
        NetworkCall.getInstance(context).voidTxn(context, authToken, request, new RetrofitUpdateCallBack() {
            @Override
            public void onSuccess(int type, Object response) {
                if (response instanceof VoidApiResponse && "00".equals(((VoidApiResponse) response).getResponseCode())) {
                    manager.updateVoidTxn(context);
                } else {
                    manager.sendVoidFailSos(context, dao, requestData, new Gson().toJson(response));
                }
            }

            @Override
            public void onFailure(int type, Object error) {
                manager.sendVoidFailSos(context, dao, requestData, String.valueOf(error));
            }

            @Override
            public void getCall(Call<ResponseBody> call) {
            }
        });
    }
}
