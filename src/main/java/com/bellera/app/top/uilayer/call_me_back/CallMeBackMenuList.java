package com.bellera.app.top.uilayer.call_me_back;

/**
 * One row of the call-me-back menu: the support category's name and its colour.
 */
public class CallMeBackMenuList {
    private final String name;
    private final int colorCode;

    public CallMeBackMenuList(String name, int colorCode) {
        this.name = name;
        this.colorCode = colorCode;
    }

    public String getName() {
        return name;
    }

    public int getColorCode() {
        return colorCode;
    }
}
