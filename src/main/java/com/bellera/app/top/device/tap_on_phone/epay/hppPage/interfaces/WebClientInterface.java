/*
 * Page-lifecycle callbacks that WebClient raises and HPPPageViewModel turns into LiveData states.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces;

public interface WebClientInterface {
    void onPageLoaded();
    void onPageStarted();
    void onPageRedirect(String pageURL);
    void onLoadFailed();
}
