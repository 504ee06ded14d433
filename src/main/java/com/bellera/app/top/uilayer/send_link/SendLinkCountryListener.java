/*
 * Lets one object serve as both the country picker's change listener and a list item click
 * listener. It forwards each event to a static SendLinkActivity handler.
 */
package com.bellera.app.top.uilayer.send_link;

import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;

import com.hbb20.CountryCodePicker;

public final class SendLinkCountryListener implements CountryCodePicker.OnCountryChangeListener, ListItemClickListener {

    public final SendLinkActivity activity;

    public SendLinkCountryListener(SendLinkActivity sendLinkActivity) {
        this.activity = sendLinkActivity;
    }

    @Override
    public void onCountrySelected() {
        SendLinkActivity.onCountryChanged(this.activity);
    }

    @Override

    public void onItemClicked(int position, Object item) {
        // Position and item are passed through unchanged.
        SendLinkActivity.onDomainSelected(this.activity, position, item);
    }
}
