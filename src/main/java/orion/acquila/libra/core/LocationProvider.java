package orion.acquila.libra.core;

import android.location.Location;

public interface LocationProvider {
    void start();

    void stop();

    boolean isRunning();

    boolean isEnabled();

    void setListener(LocationCallback cb);

    Location getLastLocation();

    Location getCurrentLocation();
}
