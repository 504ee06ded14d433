package orion.acquila.libra.core;

/** DeviceInfo4 under the name TaskRunner uses. */
public final class DeviceInfoProvider extends DeviceInfo4 {
    private DeviceInfoProvider() {
    }
}
