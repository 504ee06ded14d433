package com.bellera.app.top.uilayer.custom_view.fan_menu;

public interface FanMenuListener {

    void onItemClicked(int index);

    void onClosed(boolean backAllowed);
}
