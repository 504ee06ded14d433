/*
 * Tracks device location through Android's LocationManager. The constructor obtains the manager by
 * a reflective call on the Context and picks a provider name by RequestMode; every public method
 * then routes through handleCall. Starting registers this object for updates only when it is not
 * already requesting, after checking whether geo coordinates are enabled and whether either of two
 * permissions is granted. onLocationChanged caches each fix with its arrival time and forwards it
 * to the listener. Readers treat a cached fix as fresh for at most 60 seconds, and stopping
 * removes the update registration and drops the listener.
 */
package orion.acquila.libra.core;

import androidx.core.content.ContextCompat;

import reflection.ReflectionHelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocationTracker2 implements LocationListener, LocationProvider {

    private Context context;
    private LocationManager locationManager;
    /**
     * Provider name fixed in the constructor; the start path's requestLocationUpdates calls and
     * the getLastKnownLocation lookups use it.
     */
    private String provider;
    /**
     * True from the first start until stop. It blocks repeated registration and also gates stop,
     * so calling stop before start does nothing.
     */
    private boolean requesting;
    /**
     * Receives each new fix; stop clears it, and the listener path stores it only after start has
     * run.
     */
    private LocationCallback listener;

    /**
     * Wall-clock millis from System.currentTimeMillis when lastLocation arrived; 0 together with a
     * null lastLocation means no fix has arrived since the last start.
     */
    private long lastLocationTime;
    private Location lastLocation;

    /**
     * Resolves the LocationManager and the provider name eagerly, so construction fails outright
     * if any step throws instead of returning a partly built tracker.
     */
    public  LocationTracker2(Context context, RequestMode requestMode){
        try {
            this.context = context;

            // Each loop below fills a fixed-size int array one character at a time through
            // CharMapper, mixing in a key derived from a provider value, and then builds a String
            // from the filled prefix. The array length bounds how many characters a loop may
            // produce.
            short argumentKey = (short) (SeedProvider.getIntValue() ^ 0x4ba5);
            int[] argumentChars = new int[8];
            CharCursor argumentCursor = new CharCursor("");
            int argumentLength = 0;
            while (argumentCursor.hasNext()) {
                int c = argumentCursor.next();
                CharMapper mapper = CharMapper.of(c);
                int charCode = mapper.toCode(c);
                short[] masks = MaskTable.keys;
                short mask = masks[argumentLength % masks.length];
                argumentChars[argumentLength] =
                        mapper.fromCode((mask ^ (argumentKey + argumentKey + argumentLength)) + charCode);
                argumentLength++;
            }
            String argument = new String(argumentChars, 0, argumentLength);

            short classKey = (short) ~(KeyProvider.getIntValue() ^ 0x4b27);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int c = classCursor.next();
                CharMapper mapper = CharMapper.of(c);
                int charCode = mapper.toCode(c);
                classChars[classLength] = mapper.fromCode(classKey + classKey + classLength + charCode);
                classLength++;
            }
            // Loads a class named by the assembled characters; the later getMethod lookup is made
            // on this type.
            Class<?> targetClass = ReflectionHelper.loadClass(0, classLength, classChars);

            short parameterKey = (short) ~(MaskProvider.getIntValue() ^ 0x6d96);
            int[] parameterChars = new int[16];
            CharCursor parameterCursor = new CharCursor("");
            int parameterLength = 0;
            while (parameterCursor.hasNext()) {
                int c = parameterCursor.next();
                CharMapper mapper = CharMapper.of(c);
                int charCode = mapper.toCode(c);
                int doubledKey = parameterKey + parameterKey;
                parameterChars[parameterLength] = ReflectionHelper.decodeChar(doubledKey & parameterLength,
                        doubledKey | parameterLength, charCode, mapper);
                parameterLength++;
            }
            // Single-element parameter type list, so the lookup matches a one-argument method that
            // takes the assembled argument string.
            Class<?>[] parameterTypes = {ReflectionHelper.loadClass(0, parameterLength, parameterChars)};
            Object[] arguments = {argument};

            int methodSeed = SaltProvider.getIntValue();
            int methodSeed2 = SaltProvider.getIntValue();
            // Looks up a public method whose name is assembled from two SaltProvider values;
            // getMethod throws NoSuchMethodException if nothing matches.
            Method method = targetClass.getMethod(StringDecoder.decode("",
                    (short) (methodSeed ^ 0x48bb), (short) (methodSeed2 ^ 0x78c7)), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                // Invokes the method on context with the single argument. Its result must be a
                // LocationManager, or the cast below throws ClassCastException.
                result = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps InvocationTargetException so callers see the exception the invoked
                // method raised, not the reflection wrapper.
                throw e.getCause();
            }
            locationManager = (LocationManager) result;

            // PREFERRED and every other RequestMode each assemble a different provider name; the
            // start path later compares this name against the names it builds.
            if (requestMode == RequestMode.PREFERRED) {
                short base = (short) (MaskProvider.getIntValue() ^ 0xffff9b44);
                short step = (short) (MaskProvider.getIntValue() ^ 0xffffa27e);
                int[] providerChars = new int[7];
                CharCursor providerCursor = new CharCursor("");
                int providerLength = 0;
                while (providerCursor.hasNext()) {
                    int c = providerCursor.next();
                    CharMapper mapper = CharMapper.of(c);
                    int charCode = mapper.toCode(c);
                    providerChars[providerLength] = mapper.fromCode(charCode - ((providerLength * step) ^ base));
                    providerLength++;
                }
                provider = new String(providerChars, 0, providerLength);
            } else {
                short base = (short) (SaltProvider.getIntValue() ^ 0x7157);
                short offset = (short) (SaltProvider.getIntValue() ^ 0x1d31);
                int[] providerChars = new int[3];
                CharCursor providerCursor = new CharCursor("");
                int providerLength = 0;
                while (providerCursor.hasNext()) {
                    int c = providerCursor.next();
                    CharMapper mapper = CharMapper.of(c);
                    int charCode = mapper.toCode(c);
                    providerChars[providerLength] = mapper.fromCode(base + providerLength + charCode + offset);
                    providerLength++;
                }
                provider = new String(providerChars, 0, providerLength);
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping it or declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isEnabled(){
        return (Boolean) handleCall(108584);
    }

    @Override
    public void setListener(LocationCallback listener){
        handleCall(12411, listener);
    }

    @Override
    public Location getLastLocation(){
        return (Location) handleCall(34515);
    }

    @Override
    public boolean hasLocation(){
        return (Boolean) handleCall(92579);
    }

    @Override
    public void onLocationChanged(Location location) {
        handleCall(55033, location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        handleCall(48893, provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        handleCall(78486, provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        handleCall(20558, provider, status, extras);
    }

    @Override
    public void start(){
        handleCall(15851);
    }

    @Override
    public void stop(){
        handleCall(59017);
    }

    @Override
    public Location getCurrentLocation() {
        return (Location) handleCall(103658);
    }

    /**
     * Picks a case from the remainder of code modulo SeededRandom.getIntValue() XOR 0xf9edff39.
     * Cases read args by position, and unmatched remainders return null.
     */
    private Object handleCall(int code, Object...args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)){
            // Start path: it does nothing while a registration is already active.
            case 1055: {
                boolean geoCoordinates = SoftPosInfo.isGeoCoordinates();
                if(!requesting) {
                    // Geo coordinates stay in use only if at least one of two runtime-assembled
                    // permissions is granted. The second is checked only when the first is denied,
                    // and only both denied turns the flag off.
                    if(geoCoordinates) {
                        short permissionKey = (short) (ShiftProvider.getIntValue() ^ 0xffff926b);
                        int[] permissionChars = new int[39];
                        CharCursor permissionCursor = new CharCursor("");
                        int permissionLength = 0;
                        while (permissionCursor.hasNext()) {
                            int c = permissionCursor.next();
                            CharMapper mapper = CharMapper.of(c);
                            int charCode = mapper.toCode(c);
                            permissionChars[permissionLength] = mapper.fromCode(
                                    permissionKey + permissionKey + permissionKey + permissionLength + charCode);
                            permissionLength++;
                        }
                        if(ContextCompat.checkSelfPermission(context,
                                new String(permissionChars, 0, permissionLength)) !=
                                PackageManager.PERMISSION_GRANTED) {
                            short fallbackBase = (short) (OffsetProvider.getIntValue() ^ 0xffffad2c);
                            short fallbackStep = (short) (OffsetProvider.getIntValue() ^ 0xffffce2d);
                            int[] fallbackChars = new int[41];
                            CharCursor fallbackCursor = new CharCursor("");
                            int fallbackLength = 0;
                            while (fallbackCursor.hasNext()) {
                                int c = fallbackCursor.next();
                                CharMapper mapper = CharMapper.of(c);
                                int charCode = mapper.toCode(c);
                                short[] masks = MaskTable.keys;
                                short mask = masks[fallbackLength % masks.length];
                                int shifted = fallbackLength * fallbackStep + (fallbackBase + fallbackBase);
                                fallbackChars[fallbackLength] = mapper.fromCode((mask ^ shifted) + charCode);
                                fallbackLength++;
                            }
                            if(ContextCompat.checkSelfPermission(context,
                                    new String(fallbackChars, 0, fallbackLength)) !=
                                    PackageManager.PERMISSION_GRANTED){
                                geoCoordinates = false;
                            }
                        }
                    }
                    // Marked as requesting before any provider check, so a start that registers
                    // nothing still counts as active until stop.
                    requesting = true;

                    if(geoCoordinates){
                        short preferredKey = (short) ~(KeyProvider.getIntValue() ^ 0x9e0);
                        int[] preferredChars = new int[3];
                        CharCursor preferredCursor = new CharCursor("");
                        int preferredLength = 0;
                        while (preferredCursor.hasNext()) {
                            int c = preferredCursor.next();
                            CharMapper mapper = CharMapper.of(c);
                            int charCode = mapper.toCode(c);
                            int tripledKey = preferredKey + preferredKey + preferredKey;
                            preferredChars[preferredLength] =
                                    ReflectionHelper.decodeChar(tripledKey, preferredLength, charCode, mapper);
                            preferredLength++;
                        }
                        String preferredProvider = new String(preferredChars, 0, preferredLength);
                        // Registers only when the constructor's provider equals this name,
                        // ignoring case, and the manager reports it enabled. Updates come at most
                        // every 20000 ms with a 0 m minimum distance, and the cache is reset so an
                        // older fix is not read as current.
                        if(provider.equalsIgnoreCase(preferredProvider)
                                && locationManager.isProviderEnabled(preferredProvider)) {
                            locationManager.requestLocationUpdates(provider, 20000L, 0.0F, this);
                            lastLocation = null;
                            lastLocationTime = 0L;
                            return null;
                        }
                    }

                    // Reached when geo coordinates are off, permissions were denied, or the first
                    // name did not match or was disabled. It tries a second provider name under
                    // the same match-and-enabled rule.
                    short otherKey = (short) (SeededRandom.getIntValue() ^ 0xffff8f0f);
                    int[] otherChars = new int[7];
                    CharCursor otherCursor = new CharCursor("");
                    int otherLength = 0;
                    while (otherCursor.hasNext()) {
                        int c = otherCursor.next();
                        CharMapper mapper = CharMapper.of(c);
                        int charCode = mapper.toCode(c);
                        otherChars[otherLength] = mapper.fromCode((otherKey ^ otherLength) + charCode);
                        otherLength++;
                    }
                    String otherProvider = new String(otherChars, 0, otherLength);
                    if(provider.equalsIgnoreCase(otherProvider) && locationManager.isProviderEnabled(otherProvider)){
                        locationManager.requestLocationUpdates(provider, 20000L, 0.0F, this);
                    }
                    // The cache is cleared whether or not updates were requested on this path.
                    lastLocation = null;
                    lastLocationTime = 0L;
                    return null;
                }
                return null;
            }
            case 80:
                // A fix counts only within 60000 ms of arrival. One received at 100000 ms reads
                // true at 150000 ms (50000 elapsed) and false at 170000 ms (70000 elapsed).
                return lastLocation != null &&
                        (System.currentTimeMillis() - lastLocationTime) <= 60000L;
            case 81: {
                LocationCallback callback = (LocationCallback) args[0];
                // start runs before the listener is stored. If a request is already active, start
                // changes nothing, and either way the new callback replaces the old one.
                start();
                listener = callback;
                return null;
            }
            case 1224:
                // Same 60-second window as case 80, but this case returns the fix itself, or null
                // once it is stale or absent.
                if (lastLocation == null || System.currentTimeMillis() - lastLocationTime > 60000L) {
                    return null;
                }
                return lastLocation;
            case 781: {
                Location location = (Location) args[0];
                long now = System.currentTimeMillis();
                // The listener gets the fix and its arrival time before the cache is updated; the
                // same timestamp is then stored with the fix.
                if(listener != null)
                    listener.onLocation(location, now);

                lastLocation = location;
                lastLocationTime = now;
                return null;
            }
            case 1066:
                // Only an active request is removed. Stop clears the listener but keeps
                // lastLocation and its time, so the freshness checks still see the last fix.
                if(requesting){
                    locationManager.removeUpdates(this);
                    requesting = false;
                    listener = null;
                }
                return null;
            case 806: {
                // The provider and status callbacks read their arguments and take no action.
                String disabledProvider = (String) args[0];
                return null;
            }
            case 807: {
                String enabledProvider = (String) args[0];
                return null;
            }
            case 830: {
                String statusProvider = (String) args[0];
                int status =  (int) args[1];
                Bundle extras = (Bundle) args[2];
                return null;
            }
            case 86: {
                // Unlike case 1224, this case returns a cached fix regardless of its age.
                if (lastLocation != null) {
                    return lastLocation;
                }
                if(SoftPosInfo.isGeoCoordinates()){
                    short permissionKey = (short) (OffsetProvider.getIntValue() ^ 0xffffde29);
                    int[] permissionChars = new int[39];
                    CharCursor permissionCursor = new CharCursor("");
                    int permissionLength = 0;
                    while (permissionCursor.hasNext()) {
                        int c = permissionCursor.next();
                        CharMapper mapper = CharMapper.of(c);
                        int charCode = mapper.toCode(c);
                        permissionChars[permissionLength] = mapper.fromCode(permissionKey + permissionLength + charCode);
                        permissionLength++;
                    }
                    // Same two-permission rule as the start path: the fallback is checked only
                    // when the first permission is denied, and both denied returns null.
                    if(ContextCompat.checkSelfPermission(context, new String(permissionChars, 0, permissionLength)) !=
                            PackageManager.PERMISSION_GRANTED){
                        short fallbackBase = (short) (KeyProvider.getIntValue() ^ 0xffffd905);
                        short fallbackStep = (short) ~(KeyProvider.getIntValue() ^ 0x58cd);
                        int[] fallbackChars = new int[41];
                        CharCursor fallbackCursor = new CharCursor("");
                        int fallbackLength = 0;
                        while (fallbackCursor.hasNext()) {
                            int c = fallbackCursor.next();
                            CharMapper mapper = CharMapper.of(c);
                            int charCode = mapper.toCode(c);
                            fallbackChars[fallbackLength] =
                                    mapper.fromCode(((fallbackLength * fallbackStep) ^ fallbackBase) + charCode);
                            fallbackLength++;
                        }
                        if (ContextCompat.checkSelfPermission(context, new String(fallbackChars, 0, fallbackLength)) !=
                                PackageManager.PERMISSION_GRANTED){
                            return null;
                        }
                    }
                    // Asks the manager for its cached fix for the chosen provider, which may be
                    // null.
                    return locationManager.getLastKnownLocation(provider);
                }
                return null;
            }
            case 104: {
                // Availability is true when any fix is cached. Otherwise it needs geo coordinates
                // on, one of two permissions granted, and a non-null last known location from the
                // provider.
                boolean available = true;
                if (lastLocation == null) {
                    if (SoftPosInfo.isGeoCoordinates()) {
                        int permissionSeed = OffsetProvider.getIntValue();
                        if (ContextCompat.checkSelfPermission(context,
                                TextDecoder.decode("", (short) (permissionSeed ^ 0xffff9aee),
                                        (short) (OffsetProvider.getIntValue() ^ 0xffffda57))) !=
                                PackageManager.PERMISSION_GRANTED) {
                            int fallbackSeed = SaltProvider.getIntValue();
                            if (ContextCompat.checkSelfPermission(context,
                                    StringUnmasker.decode("", (short) (fallbackSeed ^ 0x7cfa))) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                // Both permissions denied answers false at once, without
                                // consulting the manager.
                                return false;
                            }
                        }
                        if (locationManager.getLastKnownLocation(provider) == null)
                            available = false;
                    } else {
                        available = false;
                    }
                }
                return available;
            }
        }

        return null;
    }
    /**
     * Public access to the same code-driven switch, for callers that hold a raw code.
     */
    public Object dispatch(int code, Object...args) {
        return handleCall(code, args);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
