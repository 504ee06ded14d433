/*
 * Runs the hosted payment page in a WebView and turns the gateway's results into ResultData for
 * the caller. The host passes in its WebView with setWebView, then calls loadUrlInToWebView. A
 * WebClient then turns page events into one of four String states posted on webViewStateLiveData,
 * which the host observes to show or hide progress, check payment status, or report a load
 * failure. The remaining public methods are pure mappers from RespData, ErrorData or a
 * cancellation into ResultData, and clearWebView releases the view at teardown.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.viewmodels;

import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.WebClient;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces.WebClientInterface;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;

public class HPPPageViewModel extends ViewModel {
    /**
     * Used only to resolve colour and string resources for the toolbar title.
     */
    private Context context = null;
    /**
     * Stays null until setWebView; loadUrlInToWebView dereferences it without a check, so
     * setWebView must come first.
     */
    private WebView webView = null;
    /**
     * Untyped LiveData whose values are the four String constants below.
     */
    private MutableLiveData webViewStateLiveData = new MutableLiveData();
    public static final String PAGE_LOAD_FAILED = "PAGE_LOAD_FAILED";
    public static final String GET_PAYMENT_STATUS = "GET_PAYMENT_STATUS";
    public static final String SHOW_PROGRESS = "SHOW_PROGRESS";
    public static final String HIDE_PROGRESS = "HIDE_PROGRESS";

    public static final String GOOGLE_POLICES_PAGE = "https://www.google.com/intl/en/policies/";

    public HPPPageViewModel(Context context) {
        this.context = context;
    }

    /**
     * hppData must be non-null; a request with no transaction request leaves the title view
     * unchanged.
     */
    public void setTransactionTitleInToolBar(AppCompatTextView txtTxnTitle,HppData hppData){
        if(hppData.getTransactionRequest() != null){
            int transactionType = hppData.getTransactionRequest().getTransactionType();

            String transTitle = getTxnTitleName(transactionType);

            int transTitleColor = getTxnTitleColor(transactionType);

            txtTxnTitle.setTextColor(transTitleColor);
            txtTxnTitle.setText(transTitle);
        }
    }

    // 3 is a pre-auth, 4 a refund, anything else a sale
    private int getTxnTitleColor(int transactionType){
        int txnTitleColor;
        switch (transactionType) {
            case 3:
                txnTitleColor = context.getResources().getColor(R.color.blue_dark1);
                break;
            case 4:
                txnTitleColor = context.getResources().getColor(R.color.red);
                break;
            default:
                txnTitleColor = context.getResources().getColor(R.color.primary);
                break;
        }
        return txnTitleColor;
    }

    /**
     * Uses the same type codes as getTxnTitleColor, so text and colour stay paired; for example,
     * type 4 gives R.string.REFUND in R.color.red.
     */
    private String getTxnTitleName(int transactionType){
        String transactionTitle;
        switch (transactionType) {
            case 3:
                transactionTitle = context.getResources().getString(R.string.PRE_AUTH);
                break;
            case 4:
                transactionTitle = context.getResources().getString(R.string.REFUND);
                break;
            default:
                transactionTitle = context.getResources().getString(R.string.sale);
                break;
        }
        return transactionTitle;
    }

    public MutableLiveData getWebViewStateLiveData() {
        return webViewStateLiveData;
    }

    /**
     * The status code is the raw gateway response code, and the message is chosen by
     * getResponseMessage according to whether an approval or a failure is being reported.
     */
    public ResultData getTransactionResultData(RespData respData, boolean isApprovedMessage) {
        ResultData resultData = new ResultData();
        resultData.setStatusCode(respData.getResponseCode());
        resultData.setStatusMessage(getResponseMessage(respData, isApprovedMessage));
        resultData.setRespData(respData);
        return resultData;
    }

    /**
     * Fixed code "11" with no RespData, so consumers get a null RespData for a cancellation.
     */
    public ResultData getResultDataForCancelled() {
        ResultData resultData = new ResultData();
        resultData.setStatusCode("11");
        resultData.setStatusMessage("Transaction Cancelled");
        return resultData;
    }

    public ResultData getTransactionErrorData(ErrorData errorData){
        ResultData resultData = new ResultData();
        // Concatenating with "" turns the error code into a String, whatever its type.
        resultData.setStatusCode("" + errorData.getErrorCode());
        resultData.setStatusMessage(errorData.getErrorMessage());
        resultData.setRespData(null);
        return resultData;
    }

    /**
     * For an approval, the approval code is used if present, else "Transaction Success". For a
     * failure the order is errResponseMessage, then responseMessage, then the approval code, then
     * "TransactionFailure"; for example, a blank errResponseMessage with responseMessage
     * "Declined" yields "Declined".
     */
    private String getResponseMessage(RespData respData,boolean isApprovedMessage){
        String responseMessage = "";
        if(isApprovedMessage){
            responseMessage = getGatewayMessage(respData,isApprovedMessage);
        }
        else{
            String errResponseMessage=respData.getErrResponseMessage();

            String gatewayMessage=respData.getResponseMessage();
            if(HPPUtils.checkStringValue(errResponseMessage)){
                responseMessage = errResponseMessage;
            }
            else if(HPPUtils.checkStringValue(gatewayMessage)){
                responseMessage = gatewayMessage;
            }else{
                responseMessage = getGatewayMessage(respData,isApprovedMessage);
            }

        }
        return responseMessage;
    }

    /**
     * A usable approval code always wins over the fixed text, in both outcomes.
     */
    private String getGatewayMessage(RespData respData,boolean isApprovedMessage){
        String gatewayMessage = "";
        String responseApprovalCode=respData.getResponseApprovalCode();
        if(HPPUtils.checkStringValue(responseApprovalCode)){
            gatewayMessage = responseApprovalCode;
        }
        else{
            if(isApprovedMessage){
                gatewayMessage = "Transaction Success";
            }
            else{
                gatewayMessage = "TransactionFailure";
            }
        }
        return gatewayMessage;
    }

    public void loadUrlInToWebView(String hppURL) {
        // A URL that fails HPPUtils.checkStringValue makes the whole call a no-op: no client is
        // attached and no state is posted.
        if(HPPUtils.checkStringValue(hppURL)){
            WebClient webClient = new WebClient(new WebClientInterface() {
                @Override
                public void onPageLoaded() {
                    webViewStateLiveData.setValue(HIDE_PROGRESS);
                }

                @Override
                public void onPageStarted() {
                    webViewStateLiveData.setValue(SHOW_PROGRESS);
                }

                @Override
                public void onPageRedirect(String pageURL) {
                    // Needs exact string equality with the URL first loaded, so a navigation back
                    // to that page triggers the status check, but one differing only by a query or
                    // trailing slash does not.
                    if (HPPUtils.checkStringValue(pageURL) && pageURL.equals(hppURL)) {
                        webViewStateLiveData.setValue(GET_PAYMENT_STATUS);
                    }
                }

                @Override
                public void onLoadFailed() {
                    webViewStateLiveData.setValue(PAGE_LOAD_FAILED);
                }
            });
            // A new WebClient is built on every call and replaces any earlier one, so only the
            // latest hppURL is compared in onPageRedirect.
            webView.setWebViewClient(webClient);
            // The payment page needs JavaScript, while file and file-URL access stay disabled and
            // content access stays enabled.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.loadUrl(hppURL);
            // Posted right away so progress shows before the first callback; onPageStarted posts
            // SHOW_PROGRESS again, so observers can see it twice. setValue requires the main
            // thread.
            webViewStateLiveData.setValue(SHOW_PROGRESS);
        }
    }

    public void clearWebView() {
        if (webView != null) {
            // true also deletes the disk cache. After destroy the field still points to the
            // destroyed view, so a new setWebView is needed before loading again.
            webView.clearCache(true);
            webView.destroy();
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
