/*
 * Receives a device location together with a separate timestamp value.
 */
package orion.acquila.libra.core;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location, long timestamp);
}
