package com.bellera.app.top.uilayer.interfaces;

public interface CommunicationListener {

    void communicationStatus(Boolean status);
}
