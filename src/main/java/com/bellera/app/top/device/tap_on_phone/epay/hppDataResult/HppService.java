/*
 * Drives a hosted payment page flow inside an AppCompatActivity, and init must run first. init
 * gets an HPPDataViewModel from the activity's store and hands it the HppData, token and invoice
 * number. It also observes the view model's response, progress and error streams for the
 * activity's lifecycle. showHppPage then stores the listener and asks for the page data; a
 * response with a message and a URL opens HppWebViewActivity. handleCallbackResult turns the
 * Intent that comes back into one listener call.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.HPPTransactionListener;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.htpp_data.HPPRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels.HPPDataViewModel;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels.HPPViewModelFactory;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.HppWebViewActivity;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;

import androidx.appcompat.app.AppCompatActivity;

public class HppService {

    private AppCompatActivity activity;
    private HPPDataViewModel viewModel = null;
    /**
     * Stays null until showHppPage, so results that arrive earlier reach no one; every listener
     * call checks for null first.
     */
    private HPPTransactionListener hppTransactionListener = null;

    /**
     * HPP olayını initalize ettiğimiz servis yapısı
     */
    public HppService(AppCompatActivity _activity){
        activity = _activity;
    }


    /**
     * Responsetan gelen hpp linkini webview olacak şekilde acıyoruz
     */
    private void getLinkFromTheRespData(Context context, HppData hppData, HPPRespData data){
        if(data!= null) {
            // With a message present, the information field is read as the page URL; a null
            // message sends the whole response to sendTransactionError instead, and a null
            // response does nothing.
            if (data.getMessage() != null) {
                String message = data.getMessage();
                String hppUrl = data.getInformation();
                if(HPPUtils.checkStringValue(hppUrl)){
                    Intent intent = new Intent(context, HppWebViewActivity.class);
                    intent.putExtra("hpp_url",hppUrl);
                    intent.putExtra("hppData",hppData);
                    // Starts the page under request code 21, passing the URL and the original
                    // HppData as extras.
                    activity.startActivityIfNeeded(intent, 21);
                }
            }else{
                viewModel.sendTransactionError(data);
            }
        }
    }


    /**
     * Web viewden dönen result datayı yakaladığımız callback methodu
     */
    public void handleCallbackResult(Intent data) {

        ResultData resultData =  (ResultData) data.getSerializableExtra("resultData");

        if(resultData != null){
            String statusCode = resultData.getStatusCode();

            if(HPPUtils.checkStringValue(statusCode)){
                // Status "200" is success, and "11" becomes ErrorData(11, "Transaction Cancelled")
                // whatever message came back.
                if(statusCode.equalsIgnoreCase("200")){
                    if(hppTransactionListener != null){
                        hppTransactionListener.onTransactionSuccess(resultData);
                    }
                }else if(statusCode.equalsIgnoreCase("11")){
                    //Kullanıcının işlemi iptal etmesi.
                    // 11 kodu ile dönüyor kullanıcı transaction iptal ettiğinde
                    if(hppTransactionListener != null){

                        ErrorData errorData = new ErrorData(Integer.parseInt("11"), "Transaction Cancelled");

                        hppTransactionListener.onTransactionError(errorData);
                    }
                }else{
                    if(hppTransactionListener != null){
                        // Any other status is parsed as an int, so "500" with message "Timeout"
                        // gives ErrorData(500, "Timeout"); a non-numeric code such as "E5" makes
                        // parseInt throw NumberFormatException.
                        ErrorData errorData = new ErrorData(Integer.parseInt(resultData.getStatusCode()), resultData.getStatusMessage());
                        hppTransactionListener.onTransactionError(errorData);
                    }
                }
            }else{
                // A status that checkStringValue rejects goes to onTransactionFailed with the
                // result; a missing resultData extra gives onTransactionFailed(null).
                if(hppTransactionListener != null){
                    hppTransactionListener.onTransactionFailed(resultData);
                }
            }
        }else{
            if(hppTransactionListener != null){
                hppTransactionListener.onTransactionFailed(null);
            }
        }
    }

    /**
     * Must run before showHppPage; otherwise viewModel is null and the request is never sent.
     */
    public void init(HppData hppData){
        final Context context = activity;
        HPPViewModelFactory viewModelFactory = new HPPViewModelFactory(context);
        // The view model lives in the activity's ViewModelStore, so repeated init calls on the
        // same activity get the same instance.
        viewModel = (HPPDataViewModel) new ViewModelProvider(activity.getViewModelStore(), viewModelFactory).get(HPPDataViewModel.class);
        viewModel.init(hppData);
        // Observers follow the activity lifecycle: they receive changes only while it is started
        // and drop out when it is destroyed.
        viewModel.getHppLiveData().observe(activity, new Observer<HPPRespData>() {
            @Override
            public void onChanged(HPPRespData hppRespData) {
                getLinkFromTheRespData(context,hppData,hppRespData);
            }
        });
        viewModel.getProgressObservable().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if(show){
                    if(hppTransactionListener != null){
                        hppTransactionListener.onShowProgress(true);
                    }
                }else{
                    if(hppTransactionListener != null){
                        hppTransactionListener.onShowProgress(false);
                    }
                }
            }
        });
        viewModel.getErrorDataObservable().observe(activity, new Observer<ErrorData>() {
            @Override
            public void onChanged(ErrorData errorData) {
                if(hppTransactionListener != null){
                    hppTransactionListener.onTransactionError(errorData);
                }
            }
        });

        //ACCESS TOKEN DEĞERI OLARAK HPPDATADAKI ACCES TOKEN TI KULLANIYORUZ
        viewModel.setAccessToken(hppData.getAccessToken());
        // Both setup calls only prepare the view model; nothing is requested until showHppPage
        // calls getHppData.
        viewModel.setInvoiceNumberToPayload();
    }

    public void showHppPage(HPPTransactionListener hppTransactionListener){
        // Stored before the request so the observers registered in init find it when the response
        // arrives.
        this.hppTransactionListener = hppTransactionListener;
        if(viewModel != null)
            viewModel.getHppData();
    }
}
