package orion.acquila.libra.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the SDK reports about the device and the app it runs in. */
public class DeviceInfo4 {
    private static DeviceInfo4 instance;

    protected DeviceInfo4() {
    }

    public static synchronized DeviceInfo4 getInstance() {
        if (instance == null) {
            instance = new DeviceInfo4();
        }
        return instance;
    }

    private static Context context() {
        return SoftPosSession.appContext;
    }

    /** The device's id for this app; hashed, it does not give the id itself away. */
    public String getAndroidId(boolean hashed) {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return hashed && id != null ? sha256(id.getBytes()) : id;
    }

    public String getSecureId() {
        return getAndroidId(true);
    }

    public String getTerminalId() {
        return getAndroidId(false);
    }

    public String getSessionId() {
        return getSecureId();
    }

    public boolean isCharging() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The share of the internal storage still free, in percent. */
    public int getMemoryUsage() {
        return freePercent(Environment.getDataDirectory());
    }

    /** EXTERNAL: the share of the external storage still free; MEMORY: the share of the memory in use (percent). */
    public int getStorageUsage(StorageType type) {
        if (type == StorageType.EXTERNAL) {
            File external = context().getExternalFilesDir(null);
            return external == null ? 0 : freePercent(external);
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        return memory.totalMem == 0 ? 0 : (int) ((memory.totalMem - memory.availMem) * 100 / memory.totalMem);
    }

    private static int freePercent(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getTotalBytes() == 0 ? 0 : (int) (stat.getAvailableBytes() * 100 / stat.getTotalBytes());
    }

    private static PackageInfo packageInfo(int flags) {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAppVersion() {
        return packageInfo(0).versionName;
    }

    public List<String> getRequestedPermissions() {
        String[] permissions = packageInfo(PackageManager.GET_PERMISSIONS).requestedPermissions;
        return permissions == null ? new ArrayList<>() : Arrays.asList(permissions);
    }

    /** SHA-256 of the app's signing certificate. */
    public String getSignature() {
        Signature[] signatures = packageInfo(PackageManager.GET_SIGNATURES).signatures;
        return signatures == null || signatures.length == 0 ? null : sha256(signatures[0].toByteArray());
    }

    private static String sha256(byte[] data) {
        try {
            return ByteCodec.bytesToHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
