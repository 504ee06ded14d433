package com.bellera.app.top.uilayer.spin.user_choice;

public interface UserChoiceListener {

    void getStatus(Object object);
}
