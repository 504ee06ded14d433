/*
 * Callback that PanelView invokes when its panel layout is clicked.
 */
package com.bellera.app.top.uilayer.custom_view.panel_view;

public interface PanelViewListener {

    void onPanelClicked();
}
