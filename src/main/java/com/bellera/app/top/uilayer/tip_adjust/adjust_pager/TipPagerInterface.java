/*
 * Lets a pager ask for its page count, base elevation and each page's CardView.
 */
package com.bellera.app.top.uilayer.tip_adjust.adjust_pager;

import androidx.cardview.widget.CardView;

public interface TipPagerInterface {

    int MAX_ELEVATION_FACTOR = 1;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
