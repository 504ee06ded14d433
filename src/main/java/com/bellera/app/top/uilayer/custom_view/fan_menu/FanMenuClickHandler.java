/*
 * Routes a click on one fan menu view to the matching FanMenuView handler, chosen by the index
 * fixed at construction.
 */
package com.bellera.app.top.uilayer.custom_view.fan_menu;

import android.view.View;

public final class FanMenuClickHandler implements View.OnClickListener {
    public final int itemIndex;
    public final FanMenuView menuView;

    public FanMenuClickHandler(FanMenuView menuView, int itemIndex) {
        this.itemIndex = itemIndex;
        this.menuView = menuView;
    }

    @Override
    public final void onClick(View v) {
        // Indices 0 and 1 reach the close image and background handlers, and 2 to 4 reach items
        // one to three. Every other value reaches item four, including the 5 that FanMenuView
        // passes for it.
        switch (itemIndex) {
            case 0:
                FanMenuView.dispatchCloseImageClick(menuView, v);
                return;
            case 1:
                FanMenuView.dispatchBackgroundClick(menuView, v);
                return;
            case 2:
                FanMenuView.dispatchItemOneClick(menuView, v);
                return;
            case 3:
                FanMenuView.dispatchItemTwoClick(menuView, v);
                return;
            case 4:
                FanMenuView.dispatchItemThreeClick(menuView, v);
                return;
            default:
                FanMenuView.dispatchItemFourClick(menuView, v);
                return;
        }
    }
}
