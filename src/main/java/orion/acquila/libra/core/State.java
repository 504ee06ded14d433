package orion.acquila.libra.core;

/** Where a StateHandler stands: ready or not, and which recovery an error response asks for. */
public enum State {
    NOT_READY, READY, REAUTHENTICATE, RENEW_KEYS, REFRESH_TOKEN, PIN_APP_RECOVERY, REGISTER_DEVICE, IGNORE, REPORT_ERROR;
}
