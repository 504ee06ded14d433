package com.bellera.app.top.uilayer.interfaces;

public interface StatusListener {

    void status(Object object);
}
