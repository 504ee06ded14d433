/*
 * Adapts the activity to both listener interfaces: a countdown result goes to
 * dispatchCommunicationStatus and a row choice goes to dispatchChoice, each called on the held
 * activity.
 */
package com.bellera.app.top.uilayer.spin.user_choice;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;

public final class UserChoiceBridge implements CommunicationListener, UserChoiceListener {
    public final UIUserChoiceListActivity activity;

    public UserChoiceBridge(UIUserChoiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void communicationStatus(Boolean isError) {
        UIUserChoiceListActivity.dispatchCommunicationStatus(activity, isError);
    }

    @Override
    public void getStatus(Object choice) {
        UIUserChoiceListActivity.dispatchChoice(activity, choice);
    }
}
