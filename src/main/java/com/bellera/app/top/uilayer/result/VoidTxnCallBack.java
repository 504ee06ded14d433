/*
 * Receives the result of the void request that UIDeclineScreen sends for a partially approved
 * transaction and reports it back to that screen. A VoidApiResponse with code "00" marks the local
 * transaction voided and clears the screen's in-progress flags. Any other code, a result of
 * another type, or a failure goes to handleVoidFailure, which also clears those flags and sends a
 * failure report.
 */
package com.bellera.app.top.uilayer.result;

import android.os.AsyncTask;

import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.utility.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;

class VoidTxnCallBack implements RetrofitUpdateCallBack {

    final UIDeclineScreen _this;

    public VoidTxnCallBack(UIDeclineScreen _this)  {
        this._this = _this;
    }

    @Override
    public void getCall(Call<ResponseBody> call) {
    }

    @Override
    public void onSuccess(int requestId, Object resultObj) {
        // Response code 00 means the void was approved; mark the transaction voided locally
        if (resultObj instanceof VoidApiResponse)   {
            VoidApiResponse response = (VoidApiResponse) resultObj;

            if (response.getResponseCode().equalsIgnoreCase("00")) {
                Utils.logPrint('I', "Partial approved txn void success");
                // The database update runs on AsyncTask's shared background executor, so
                // handleVoidSuccess runs without waiting for it to finish.
                AsyncTask.execute(this::updateVoidTxnNow);
                _this.handleVoidSuccess();
            } else {
                _this.handleVoidFailure("Void declined: " + response.getResponseMessage());
            }
        } else {
            _this.handleVoidFailure("Invalid response format.");
        }
    }

    static void runVoidTxnCallback(VoidTxnCallBack callBack) {
        callBack.updateVoidTxnNow();
    }

    private void updateVoidTxnNow() {
        _this.updateVoidTxn();
    }

    @Override
    public void onFailure(int requestId, Object error) {
        _this.handleVoidFailure("Void Failure. Code: " + requestId + ", Error: " + error.toString());
    }
}
