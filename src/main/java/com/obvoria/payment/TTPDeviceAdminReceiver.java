package com.obvoria.payment;

import android.app.admin.DeviceAdminReceiver;

/**
 * Empty device admin receiver; it handles no callbacks itself.
 */
public final class TTPDeviceAdminReceiver extends DeviceAdminReceiver {

}
