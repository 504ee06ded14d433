package orion.acquila.libra.core;

/** SecurityReport under the name ReflectiveBootstrap2 uses for it. */
public class DeviceId extends SecurityReport {
}
