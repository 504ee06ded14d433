package com.bellera.app.top.uilayer.interfaces;

import com.bellera.app.top.business.models.DeviceDetails;

public interface DeviceInfoCallBack {

    void onDeviceDetails(DeviceDetails deviceDetails);
}
