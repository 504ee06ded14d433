/*
 * Runnable that delivers a map and a JSON string to an event sender: mode 0 goes through
 * HttpServerService and any other mode through MainActivity.
 */
package com.obvoria.payment;

import java.util.Map;

public final class MapTask implements Runnable {
    public final Map map;
    public final String json;
    public final int mode;

    /**
     * Arguments are stored as given; only mode selects the receiver.
     */
    public MapTask(Map map, String json, int mode) {
        this.mode = mode;
        this.map = map;
        this.json = json;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HttpServerService.sendEventToFlutter2(map, json);
                break;
            default:
                MainActivity.postEvent(map, json);
                break;
        }
    }
}
