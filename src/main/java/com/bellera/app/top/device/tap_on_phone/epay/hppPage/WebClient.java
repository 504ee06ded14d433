/*
 * Hooks a WebView's navigation and error callbacks and forwards a few of them to an optional
 * WebClientInterface, leaving the rest to default WebViewClient handling. Page start becomes
 * onPageStarted, the first visible commit becomes onPageLoaded, and a failure with a known error
 * code becomes onLoadFailed. Each main navigation that the host does not block is reported through
 * onPageRedirect with its full URL. URLs under HPPPageViewModel.GOOGLE_POLICES_PAGE are blocked
 * before any callback, and the remaining events are only logged or passed to super.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces.WebClientInterface;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.viewmodels.HPPPageViewModel;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;

public class WebClient extends WebViewClient {
    /**
     * May be null; every use is guarded, so a client built with null only logs and applies default
     * handling.
     */
    private WebClientInterface webClientInterface;

    public WebClient(WebClientInterface webClientInterface) {
        this.webClientInterface = webClientInterface;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // onPageCommitVisible, not onPageFinished, ends the loading state, so the progress
        // indicator hides once new content is drawn rather than after every subresource finishes.
        if(webClientInterface != null) {
            webClientInterface.onPageLoaded();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        HPPUtils.logPrint("-onPageStarted-"+url);
        if(webClientInterface != null) {
            webClientInterface.onPageStarted();
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        int errorCode = error.getErrorCode();
        HPPUtils.logPrint("-onReceivedError-"+errorCode);
        // This overload has no main-frame check, so a failing subresource also reports
        // onLoadFailed; only ERROR_UNKNOWN is excluded from the callback, though it is still
        // logged.
        if (errorCode != ERROR_UNKNOWN) {
            if(webClientInterface != null){
                webClientInterface.onLoadFailed();
            }
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        HPPUtils.logPrint("-onReceivedHttpError-");
        // HTTP error statuses such as 404 or 500 are logged only and never reach the interface, so
        // they do not count as a failed load.
        Log.e("WebViewHttpError", "HTTP Error Status Code: "+ errorResponse.getStatusCode());
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        HPPUtils.logPrint("-onReceivedSslError-");
        // No override of the decision: super's default handling cancels the load on an SSL error,
        // and the interface is not told.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        HPPUtils.logPrint("-onUnhandledKeyEvent-"+event.getKeyCode());
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
       return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // WebView calls this for navigations the page starts itself, not for the initial loadUrl,
        // so the first HPP URL is never reported as a redirect.
        Uri uri = request.getUrl();

        if (uri != null) {
            String pageURL = uri.toString();
            HPPUtils.logPrint("-shouldOverrideUrlLoading-URI-" + uri);

            if (HPPUtils.checkStringValue(pageURL)){
                // Returning true stops the WebView from opening the policies page, and because
                // this check runs first, such URLs never reach onPageRedirect.
                if(pageURL.startsWith(HPPPageViewModel.GOOGLE_POLICES_PAGE)){
                    return true;
                }
            }

            if (webClientInterface != null) {
                webClientInterface.onPageRedirect(uri.toString());
            }
            // All other URLs are reported and then left to the default return, so the WebView
            // still loads them itself.
            return super.shouldOverrideUrlLoading(view, request);
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
