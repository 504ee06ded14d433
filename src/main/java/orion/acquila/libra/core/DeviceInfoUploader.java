/*
 * Builds a device description and sends it through an asynchronous nonce request when run on a
 * thread. run passes a fixed selector to dispatch, which hands it to doUpload. doUpload continues
 * only when that selector modulo (SeededRandom.getIntValue() ^ 0xf9edff39) equals 992. The
 * response is handled by a NonceResponseCallback that holds this uploader.
 */
package orion.acquila.libra.core;

import android.os.Build;

import com.pelriren.softpos.utils.SoftPosInfo;

public class DeviceInfoUploader implements Runnable {
    final IntegrityChecker6 callback;
    final ErrorSink listener;
    
    public DeviceInfoUploader(IntegrityChecker6 callback, ErrorSink listener2) {
        this.callback = callback;
        listener = listener2;
    }
    @Override
    public void run() {
        dispatch(81137, new Object[0]);
    }
    private Object doUpload(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        // The fingerprint is filled only while a session key exists; otherwise it stays unset.
        if (AppConfig2.getSessionKey() != null) {
            deviceInfo.setFingerprint(DeviceInfo4.getInstance().getSessionId());
        }
        deviceInfo.setAcquirerId(SoftPosInfo.getAcquirerId());
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setSafetynetSupported(IntegrityChecker6.isActive(callback));
        // The request is only enqueued here, so doUpload returns before any response arrives.
        ApiCalls.getNonce2(deviceInfo).enqueue(new NonceResponseCallback(this));
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return doUpload(selector, args);
    }
}
