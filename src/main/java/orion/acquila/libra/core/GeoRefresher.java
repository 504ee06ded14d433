/*
 * Refreshes the location through the gateway's locator when run, but only if SoftPosInfo reports
 * geo coordinates and the fixed run code reaches the refresh branch.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.SoftPosInfo;

public class GeoRefresher implements Runnable {
    final SoftPosGateway gateway;

    public GeoRefresher(SoftPosGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public void run() {
        handle(54011);
    }

    private Object handle(int code, Object... args) {
        // The code is reduced modulo a runtime value from SeededRandom; only remainder 992
        // triggers the refresh, and every path returns null.
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) == 992 && SoftPosInfo.isGeoCoordinates()) {
            SoftPosGateway.locatorOf(this.gateway).refreshLocation();
        }

        return null;
    }

    public Object dispatch(int code, Object... args) {
        return this.handle(code, args);
    }
}
