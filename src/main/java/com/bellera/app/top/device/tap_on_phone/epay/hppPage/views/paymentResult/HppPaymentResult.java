/*
 * Requests a payment's result through HPPDataViewModel, then reacts to each HppResultRespData it
 * publishes by notifying a PaymentResultInterface and, for final answers, filling the activity's
 * status screen. getPaymentResult must run first. It stores the activity and listener that the
 * other methods read, takes the view model from the activity's ViewModelStore and subscribes to
 * its live data with the activity as lifecycle owner. Only then does it ask for the data. Each
 * emission is sorted into pending, failure, approved, declined or connection error. Approved and
 * declined results go through showPaymentStatusLayout, which toggles the success or decline views
 * and plays one-shot GIFs through Glide.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.request.target.Target;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.HppResultRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels.HPPDataViewModel;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels.HPPViewModelFactory;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces.PaymentResultInterface;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;
import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import androidx.lifecycle.ViewModelProvider;

public class HppPaymentResult {

    /**
     * Null until getPaymentResult runs; the layout methods read their views through it and need it
     * set.
     */
    private AppCompatActivity activity = null;
    private HPPDataViewModel hppResultViewModel = null;
    private PaymentResultInterface paymentResultInterface = null;
    /**
     * Kept from the last status layout so that isStatusLinearVisible can check it.
     */
    private RelativeLayout statusRelative = null;

    /*** Set Bottom Line txt ***/
    private void setBottomLineTxt(AppCompatTextView bottomTxtView, int stringId) {
        bottomTxtView.setText(activity.getResources().getString(stringId));
    }

    /*** Payment Status Layout ***/
    private void showPaymentStatusLayout(RespData respData, boolean isTransSuccess) {
        statusRelative = activity.findViewById(R.id.ahpp_statusRelative);
        AppCompatImageView confettiImageView = activity.findViewById(R.id.ahpp_confettiImageView);
        AppCompatTextView amountTxt = activity.findViewById(R.id.ahpp_amountTxt);
        AppCompatImageView statusImageView = activity.findViewById(R.id.ahpp_statusImageView);
        LinearLayout cardInfoLinear = activity.findViewById(R.id.ad_cardInfoLinear);
        AppCompatImageView cardTypeImg = activity.findViewById(R.id.ahpp_cardTypeImg);
        AppCompatTextView invoiceTxt = activity.findViewById(R.id.ahpp_invoiceTxt);
        AppCompatTextView cardNumTxt = activity.findViewById(R.id.ahpp_cardNumTxt);
        LinearLayout successBottomLinear = activity.findViewById(R.id.ahpp_successBottomLinear);
        CardView SMSCardView = activity.findViewById(R.id.ahpp_SMSCardView);
        CardView EmailCardView = activity.findViewById(R.id.ahpp_EmailCardView);
        CardView printCardView = activity.findViewById(R.id.ahpp_printCardView);
        CardView noReceiptCardView = activity.findViewById(R.id.ahpp_noReceiptCardView);
        AppCompatImageView treeImageView = activity.findViewById(R.id.ahpp_treeImageView);
        AppCompatTextView bottomTxtView = activity.findViewById(R.id.ahpp_bottomTxtView);
        LinearLayout declineBottomLinear = activity.findViewById(R.id.ahpp_declineBottomLinear);
        AppCompatTextView approvalMessageTxt = activity.findViewById(R.id.ahpp_approvalMessageTxt);
        AppCompatTextView successMessageTxt = activity.findViewById(R.id.ahpp_successMessageTxt);
        AppCompatButton doneButton = activity.findViewById(R.id.ahpp_doneButton);
        if (statusRelative.getVisibility() == View.GONE) {
            statusRelative.setVisibility(View.VISIBLE);
        }
        // The response is handed to the view model before the setter calls that write the amount,
        // card and message texts into the views.
        hppResultViewModel.setRespData(respData);
        hppResultViewModel.setAmountToTxtView(amountTxt);  // Set Amount to Txt View
        if (isTransSuccess) {
            if (cardInfoLinear.getVisibility() == View.GONE) {
                cardInfoLinear.setVisibility(View.VISIBLE);
            }
            showStatusAnimView(confettiImageView, R.raw.poper);
            hppResultViewModel.setCardTypeToImageView(cardTypeImg); // Set Card Type to Image View---
            hppResultViewModel.setCardNumberAndInvoiceNumber(cardNumTxt, invoiceTxt);  // Set Card Number & Invoice Number
            if (paymentResultInterface != null) {
                // The listener runs after the card details are filled but before the bottom
                // section is switched, so the success bottom views are still in their previous
                // state here.
                paymentResultInterface.onTransactionSuccess(respData);
            }
            if (successBottomLinear.getVisibility() == View.GONE) {
                successBottomLinear.setVisibility(View.VISIBLE);
            }
            if (declineBottomLinear.getVisibility() == View.VISIBLE) {
                declineBottomLinear.setVisibility(View.GONE);
            }
            // treeImageView is reused on both paths: it holds the tree animation here and the sad
            // smiley on decline.
            showStatusAnimView(treeImageView, R.raw.tree_anim);
            setBottomLineTxt(bottomTxtView, R.string.save_earth_txt);
        } else {
            // getColor(int) is the older Resources overload with no theme argument.
            amountTxt.setTextColor(activity.getResources().getColor(R.color.red));
            showStatusAnimView(statusImageView, R.raw.failure);
            if (cardInfoLinear.getVisibility() == View.VISIBLE) {
                cardInfoLinear.setVisibility(View.GONE);
            }
            hppResultViewModel.setApprovalMessageAndSuccessMsgTxt(approvalMessageTxt, successMessageTxt); // Set Approval and Success Message Txt---
            if (paymentResultInterface != null) {
                // The same callback as the observer's Failure branch, but here it carries the
                // response data after the declined layout is partly set.
                paymentResultInterface.onTransactionFailed(respData);
            }
            if (successBottomLinear.getVisibility() == View.VISIBLE) {
                successBottomLinear.setVisibility(View.GONE);
            }
            if (declineBottomLinear.getVisibility() == View.GONE) {
                declineBottomLinear.setVisibility(View.VISIBLE);
            }
            showStatusAnimView(treeImageView, R.raw.sad_smiley);
            setBottomLineTxt(bottomTxtView, R.string.txn_declined_message);
            // Only the declined path wires the done button, and its handler does nothing.
            doneButton.setOnClickListener(view -> onDoneClick(view));
        }
    }

    /*** Show Status Anim View ***/
    private synchronized void showStatusAnimView(AppCompatImageView animImageView,int rawResponse){
        if(animImageView.getVisibility() == View.GONE){
            animImageView.setVisibility(View.VISIBLE);
        }
        Preconditions.checkNotNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // Both caches are skipped, so each call decodes the raw GIF again.
        Glide.with(activity)
                .asGif()
                .load(rawResponse)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Play the animation only once
                        resource.setLoopCount(1);
                        // Returning false still lets Glide set the drawable into the view after
                        // its loop count is changed.
                        return false;
                    }
                })
                .into(animImageView);
    }

    /*** Done button has no action ***/
    public static void onDoneClick(View view) {
    }

    /*** Get Payment Result ***/
    public void getPaymentResult(AppCompatActivity activity, HppData hppData, PaymentResultInterface paymentResultInterface) {
        // Must be the first call; it sets the activity and listener that the layout methods use.
        this.activity = activity;
        this.paymentResultInterface = paymentResultInterface;
        HPPViewModelFactory factory = new HPPViewModelFactory(activity);
        // ViewModelProvider returns the instance already held in this store for HPPDataViewModel.
        // Repeat calls within one activity therefore share one view model, and init runs on it
        // again.
        hppResultViewModel = (new ViewModelProvider(activity.getViewModelStore(), factory)).get(HPPDataViewModel.class);
        hppResultViewModel.init(hppData);
        // With the activity as lifecycle owner, changes are delivered only while the activity is
        // at least started, and the observer is removed when it is destroyed.
        hppResultViewModel.getHppResultRespLiveData().observe(activity, new Observer<HppResultRespData>() {
            @Override
            public void onChanged(HppResultRespData hppResultRespData) {
                HPPUtils.logPrint("-HppResultRespData--" + new Gson().toJson(hppResultRespData));
                // Status is compared ignoring case, so "pending" or "PENDING" take this branch.
                // Any other status, or one that checkStringValue rejects, falls through to the
                // data checks below.
                if (HPPUtils.checkStringValue(hppResultRespData.getStatus())
                        && hppResultRespData.getStatus().equalsIgnoreCase("Pending")) {
                    HPPUtils.logPrint("-HppResultRespData--Pending");
                    if (paymentResultInterface != null) {
                        paymentResultInterface.onTransactionPending();
                    }
                } else if (HPPUtils.checkStringValue(hppResultRespData.getStatus())
                        && hppResultRespData.getStatus().equalsIgnoreCase("Failure")) {
                    HPPUtils.logPrint("-HppResultRespData--Failure");
                    if (paymentResultInterface != null) {
                        paymentResultInterface.onTransactionFailed(hppResultRespData.getData());
                    }
                } else {
                    // With no pending or failure status, a non-null data object decides the
                    // outcome. Response code "200" shows the approved layout. Otherwise, an error
                    // message accepted by checkStringValue shows the declined one. If neither
                    // holds, nothing happens.
                    if (hppResultRespData.getData() != null) {
                        String responseCode = hppResultRespData.getData().getResponseCode();
                        if (HPPUtils.checkStringValue(responseCode)
                                && responseCode.equalsIgnoreCase("200")) {
                            showPaymentStatusLayout(hppResultRespData.getData(), true);
                        } else if (HPPUtils.checkStringValue(hppResultRespData.getData().getErrResponseMessage())) {
                            showPaymentStatusLayout(hppResultRespData.getData(), false);
                        }
                    } else if (hppResultRespData.getConnectionError() != null) {
                        int errCode = hppResultRespData.getConnectionError().getCode();
                        String errMsg = hppResultRespData.getConnectionError().getMessage();
                        ErrorData errorData = new ErrorData(errCode, errMsg);
                        if(paymentResultInterface != null){
                            paymentResultInterface.onStatusCheckFailed(errorData);
                        }
                    }
                }
            }
        });
        // Requested after observe, so the observer is already in place when this request's result
        // is published.
        hppResultViewModel.getHppResultData();
    }

    /**
     * Returns false before any status layout has been shown, because statusRelative is only
     * assigned there.
     */
    public boolean isStatusLinearVisible(){
        if(statusRelative!=null && statusRelative.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }
}
