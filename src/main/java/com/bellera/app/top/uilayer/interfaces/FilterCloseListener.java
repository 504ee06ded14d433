package com.bellera.app.top.uilayer.interfaces;

import com.bellera.app.top.business.models.FilterData;

public interface FilterCloseListener {

    void onFilterApplied(FilterData filterData);

    void onFilterClosed();

    void onFilterCleared(boolean isEmptyFilter);
}
