package com.bellera.app.top.uilayer.interfaces;

public interface ChildClickListener {

    void onChildClicked(int position, String key);
}
