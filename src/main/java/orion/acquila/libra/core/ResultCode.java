package orion.acquila.libra.core;

// The registration steps RegisterEventHandler runs; INITIAL and OK are the states of a packet probe.
public enum ResultCode {
    START_REGISTRATION, CHECK_FALLBACK, RECONNECT, STOPPED, SUCCESS, FLUSH, INITIAL, OK;

    // the step each relay reports under its own name: after the POS check the session is renewed, after the
    // integrity token the pending entries are flushed, a ready PIN app completes the registration, a reset stops it
    public static final ResultCode CANCELLED = RECONNECT;
    public static final ResultCode COMPLETED = FLUSH;
    public static final ResultCode DONE = SUCCESS;
    public static final ResultCode ERROR = STOPPED;
}
