package com.bellera.app.top.uilayer.interfaces;

import com.bellera.app.top.business.models.FilterData;

public interface FilterListener {

    void onTipAdjustedSelected(FilterData filterData);

    void onTipAdjustedViewed(boolean isTipUntipped);
}
