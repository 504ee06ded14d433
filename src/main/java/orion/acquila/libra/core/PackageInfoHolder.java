/*
 * Holds static state for a list of PackageInfo entries, an update time, a 5000 ms timeout and a
 * lock, and cannot be instantiated.
 */
package orion.acquila.libra.core;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoHolder {
    private static final int timeoutMillis = 5000;
    private static List<PackageInfo> packageInfos = new ArrayList<>();
    private static long lastUpdateTime;
    private static final Object lock = new Object();

    private PackageInfoHolder() {
    }

}
