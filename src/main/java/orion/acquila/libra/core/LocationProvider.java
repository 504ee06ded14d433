package orion.acquila.libra.core;

import android.content.Context;
import android.location.Location;

public interface LocationProvider {
    void start();

    void stop();

    boolean hasLocation();

    boolean isEnabled();

    void setListener(LocationCallback cb);

    Location getLastLocation();

    Location getCurrentLocation();

    static LocationProvider from(Context context) {
        return new LocationTracker2(context, RequestMode.PREFERRED);
    }

    // A recent fix of this provider.
    default boolean hasPrimaryLocation() {
        return hasLocation();
    }

    default Location getPrimaryLocation() {
        return getLastLocation();
    }

    // The location service's last known location, when it can be read.
    default boolean hasSecondaryProvider() {
        return isEnabled();
    }

    default Location getSecondaryLocation() {
        return getCurrentLocation();
    }
}
