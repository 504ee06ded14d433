package orion.acquila.libra.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.pelriren.softpos.utils.SoftPosInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * The device side the SDK reads: the location permissions, the last location from the primary (GPS) and the
 * secondary (network) provider, and the device data a registration sends.
 */
public class SoftPosGateway {
    private final Context context;
    private Location primaryLocation;
    private Location secondaryLocation;
    private byte[] ksn;
    private String savedState;

    public SoftPosGateway(Context context) {
        this.context = context;
    }

    // The gateway keeps its locations itself.
    public static SoftPosGateway locatorOf(SoftPosGateway gateway) {
        return gateway;
    }

    public boolean checkPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // The location permissions not granted yet.
    public ArrayList<String> getLogs() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}) {
            if (!checkPermission(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public boolean isReady() {
        return getLogs().isEmpty();
    }

    @SuppressLint("MissingPermission")
    public void refreshLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !isReady()) {
            return;
        }
        primaryLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        secondaryLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isPrimaryReady() {
        return primaryLocation != null;
    }

    public boolean isSecondaryReady() {
        return secondaryLocation != null;
    }

    public boolean isLocationReady() {
        return isPrimaryReady() || isSecondaryReady();
    }

    public void clear() {
        primaryLocation = null;
        secondaryLocation = null;
    }

    public String getSerial() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getTerminalId() {
        return DeviceInfoProvider.getInstance().getTerminalId();
    }

    public DeviceInfo6 getDeviceDetails() {
        DeviceInfo6 device = new DeviceInfo6();
        device.setDeviceUniqueId(getSerial());
        device.setManufacturer(Build.MANUFACTURER);
        device.setModel(Build.MODEL);
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setOsFmBuild(Build.DISPLAY);
        device.setDeviceFingerprint(Build.FINGERPRINT);
        return device;
    }

    public UiPackageInfo buildDeviceInfo() {
        UiPackageInfo info = new UiPackageInfo();
        info.setPackageName(context.getPackageName());
        try {
            info.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            info.setAppVersion(null);
        }
        info.setUiName(SoftPosInfo.getUiName());
        info.setUiVersion(SoftPosInfo.getUiVersion());
        info.setPinAppVersion(SoftPosInfo.getPinAppVersion());
        return info;
    }

    // The attestation answer as sent on, with the device's location when it is asked for and known.
    public AttestationResponse createTransactionData(String jwt, String nonce) {
        AttestationResponse attestation = new AttestationResponse();
        attestation.setJwt(jwt);
        attestation.setAttestationNonce(nonce);
        attestation.setLocation(getLocation());
        return attestation;
    }

    // The device's last known location when it is asked for and known.
    public GeoLocation getLocation() {
        Location known = primaryLocation != null ? primaryLocation : secondaryLocation;
        GeoLocation location = new GeoLocation();
        if (SoftPosInfo.isGeoCoordinates() && known != null) {
            location.setLatitude(known.getLatitude());
            location.setLongitude(known.getLongitude());
        }
        return location;
    }

    public AttestationResponse buildAttestationData(String jwt, String nonce) {
        return createTransactionData(jwt, nonce);
    }

    // The SHA-256 of the value, in hex.
    public String computeFingerprint(String value) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // The SDK's stored key data of the given kind; the key store that holds it is not in the sources.
    public String getMessage(int kind) {
        return null;
    }

    // What the host sends under the SDK's keys is opened and checked with keys the native engine injected into its
    // key store, which is not in the sources: nothing sent under them opens or verifies here.
    public AppConfig2 decrypt(String data, String dataKsn) throws KeyException {
        throw new KeyException("no key for KSN " + dataKsn);
    }

    public AppConfig2 resolve(TerminalCapabilities capabilities, String keyData) throws KeyException {
        throw new KeyException("no key for the terminal configuration");
    }

    public boolean verify(VerifyRequest keys) {
        return false;
    }

    public void saveKsn(byte[] ksn) {
        this.ksn = ksn;
    }

    // The saved (encrypted) session; new keys leave none.
    public void save(String state) {
        savedState = state;
    }

    public void updateState(String state) {
        savedState = state;
    }
}
